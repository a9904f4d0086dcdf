/*
 * Fallback object encoder that fails for any value, throwing EncodingException with the value's
 * class name.
 */
package u6;

import com.google.firebase.encoders.EncodingException;

public final class f_2 implements r6.c_2 {
    @Override
    public void a(Object o, Object context) {
        throw new EncodingException(
                "Couldn't find encoder for type " + o.getClass().getCanonicalName());
    }
}
