/*
 * Holds the object encoders, value encoders and fallback encoder, and writes one object to a byte
 * stream by handing them to a new e_2 on each call.
 */
package u6;

import com.google.firebase.encoders.EncodingException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class g_2 {
    public final Map<Class<?>, r6.c_2<?>> a;
    public final Map<Class<?>, r6.e_2<?>> b;
    public final r6.c_2<Object> c;

    public g_2(
            HashMap objectEncoders,
            HashMap valueEncoders,
            f_2 fallbackEncoder) {
        this.a = objectEncoders;
        this.b = valueEncoders;
        this.c = fallbackEncoder;
    }

    /**
     * A null object writes nothing. At the top level only an object encoder registered for the
     * exact class is used; value encoders and the fallback are not consulted here, so anything
     * else throws EncodingException.
     */
    public void a(Object obj, ByteArrayOutputStream output) throws IOException {
        e_2 context =
                new e_2(
                        output, a, b, c);
        if (obj == null) {
            return;
        }

        r6.c_2<Object> objectEncoder = (r6.c_2<Object>) a.get(obj.getClass());
        if (objectEncoder != null) {
            objectEncoder.a(obj, context);
        } else {
            throw new EncodingException("No encoder for " + obj.getClass());
        }
    }

    public static final class a_2 implements s6.a_2<a_2> {
        public static final f_2 a = new f_2();

    }
}
