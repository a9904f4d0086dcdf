/*
 * Context that e_2.d() prepares before each value encoder call: c is the field, b the skip flag,
 * and a records that a value was written. A second d() or e() call in the same use throws
 * EncodingException. Strings go back through e_2.d(), and booleans go through e_2.e() as 1 or 0.
 */
package u6;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;

public final class h_2 implements r6.f_2 {
    public final e_2 d;
    public boolean a = false;
    public r6.b_2 c;
    public boolean b = false;

    public h_2(e_2 context) {
        this.d = context;
    }

    @Override
    public r6.f_2 d(String s) throws IOException {
        if (a) throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        a = true;
        d.d(c, s, b);
        return this;
    }

    @Override
    public r6.f_2 e(boolean value) throws IOException {
        if (a) throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        a = true;
        d.e(c, value ? 1 : 0, b);
        return this;
    }
}
