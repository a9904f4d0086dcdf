/*
 * Writes objects in protobuf wire format to an output stream. Every field starts with a varint
 * key: the tag from the field's d annotation (an a_2), shifted left three bits and or-ed with the
 * wire type, followed by the payload. d() picks the encoding from the value's runtime type. Nested
 * objects and map entries go through g(), which runs the encoder twice: first against a b_2 stream
 * to learn the size, then for real. Value encoders write back through the shared h_2 context e,
 * which d() prepares before each call.
 */
package u6;

import androidx.activity.m;

import com.google.firebase.encoders.EncodingException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Map;

public final class e_2 implements r6.d {
    public static final Charset f = Charset.forName("UTF-8");
    /**
     * Tags 1 and 2 match protobuf's field numbers for the key and value of a map entry.
     */
    public static final r6.b_2 g = new r6.b_2("key", m.f(androidx.activity.e_2.f(d.class, new a_2(1))));
    public static final r6.b_2 h = new r6.b_2("value", m.f(androidx.activity.e_2.f(d.class, new a_2(2))));
    // Encoder used for the entries of map values.
    public static final t6.a_2 i = new t6.a_2(1);

    /**
     * Not final, because g() swaps it for a b_2 stream while measuring a nested message and
     * restores it in a finally block.
     */
    public OutputStream a;
    public final Map<Class<?>, r6.c_2<?>> b;
    public final Map<Class<?>, r6.e_2<?>> c;
    public final r6.c_2<Object> d;

    /**
     * One context serves every value encoder call, and d() resets its fields each time.
     */
    public final h_2 e = new h_2(this);

    public e_2(
            ByteArrayOutputStream outputStream,
            Map<Class<?>, r6.c_2<?>> objectEncoders,
            Map<Class<?>, r6.e_2<?>> valueEncoders,
            r6.c_2<Object> fallbackEncoder) {
        this.a = outputStream;
        this.b = objectEncoders;
        this.c = valueEncoders;
        this.d = fallbackEncoder;
    }

    /**
     * Reads the field's tag and throws EncodingException when the field has no d annotation, as
     * the inline lookups in a(), d() and e() do.
     */
    public static int h(r6.b_2 field) {
        d protobuf = (d) field.b.get(d.class);
        if (protobuf == null) throw new EncodingException("Field has no @Protobuf config");
        return ((a_2) protobuf).a;
    }

    /**
     * Zero is always dropped here, since this method has no skip flag. Otherwise the key uses wire
     * type 0 and the value is a varint: for tag 3 and value 150 the output is 0x18, then 0x96
     * 0x01.
     */
    @Override
    public r6.d a(r6.b_2 field, long value)
            throws IOException {
        if (value != 0) {
            d protobuf = (d) field.b.get(d.class);
            if (protobuf == null) throw new EncodingException("Field has no @Protobuf config");
            int tag = ((a_2) protobuf).a;
            i(tag << 3);
            j(value);
        }
        return this;
    }

    @Override
    public r6.d f(r6.b_2 field, Object value)
            throws IOException {
        return d(field, value, true);
    }

    @Override
    public r6.d b(r6.b_2 field, int value) throws IOException {
        e(field, value, true);
        return this;
    }

    @Override
    public r6.d c(r6.b_2 field, boolean value)
            throws IOException {
        e(field, value ? 1 : 0, true);
        return this;
    }

    /**
     * null is always dropped. With skip true, empty strings or bytes, zero numbers, false and
     * empty nested messages are also dropped. Collection items and map entries pass skip false, so
     * an empty string inside a list is still written.
     */
    public e_2 d(r6.b_2 field, Object value, boolean skip) throws IOException {
        if (value == null) return this;

        if (value instanceof CharSequence) {
            CharSequence string = (CharSequence) value;
            if (skip && string.length() == 0) return this;

            i(
                    (h(field) << 3) | 2);
            // The length prefix counts UTF-8 bytes, not chars: for tag 2 and "é" the output is
            // 0x12, then 0x02, then the two encoded bytes.
            byte[] encoded = string.toString().getBytes(f);
            i(encoded.length);
            a.write(encoded);

            return this;
        }

        // Each item is written as a separate occurrence of the same field, with no packed
        // encoding.
        if (value instanceof Collection) {
            for (Object item : (Collection<?>) value) {
                d(field, item, false);
            }

            return this;
        }

        // Each entry goes through g() with encoder i, so it becomes its own length-delimited
        // message under the map field.
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                g(i, field, entry, false);
            }

            return this;
        }

        // Double and Float are tested before Number because the Number branch would turn them into
        // a truncated longValue varint. Doubles use wire type 1 with 8 little-endian bytes.
        if (value instanceof Double) {
            double d = (Double) value;
            if (skip && d == 0) return this;

            i((h(field) << 3) | 1);
            a.write(
                    ByteBuffer.allocate(8)
                            .order(ByteOrder.LITTLE_ENDIAN)
                            .putDouble(d)
                            .array());

            return this;
        }

        if (value instanceof Float) {
            float f = (Float) value;
            if (skip && f == 0) return this;

            // Floats use wire type 5 with 4 little-endian bytes.
            i((h(field) << 3) | 5);
            a.write(
                    ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(f).array());

            return this;
        }

        // Other numbers become varints of longValue(). j() shifts unsigned, so a negative value
        // such as -1 takes 10 bytes.
        if (value instanceof Number) {
            long lone = ((Number) value).longValue();
            if (skip && lone == 0) return this;

            d protobuf = (d) field.b.get(d.class);
            if (protobuf == null) throw new EncodingException("Field has no @Protobuf config");
            int tag = ((a_2) protobuf).a;

            i(tag << 3);
            j(lone);

            return this;
        }

        if (value instanceof Boolean) {
            e(field, (boolean) value ? 1 : 0, skip);

            return this;
        }

        if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            if (skip && bytes.length == 0) return this;

            i(
                    (h(field) << 3) | 2);
            i(bytes.length);
            a.write(bytes);

            return this;
        }

        // Both encoder maps are looked up by exact runtime class, so a subclass of a registered
        // type falls through to the later checks.
        r6.c_2<?> objectEncoder = b.get(value.getClass());
        if (objectEncoder != null) {
            g(objectEncoder, field, value, skip);

            return this;
        }

        r6.e_2<?> valueEncoder = c.get(value.getClass());
        if (valueEncoder != null) {
            h_2 context = e;
            // Setting a to false lets the value encoder write one value; c and b give h_2 the
            // field and skip flag to use.
            context.a = false;
            context.c = field;
            context.b = skip;

            r6.a_2 encoder = valueEncoder;
            encoder.a(value, context);

            return this;
        }

        if (value instanceof c_2) {
            e(field, ((c_2) value).d(), true);

            return this;
        }

        // Enums are written as their ordinal, so reordering the constants changes the encoded
        // numbers. Ordinal 0 is left out because skip is true.
        if (value instanceof Enum) {
            e(field, ((Enum<?>) value).ordinal(), true);

            return this;
        }

        // When this encoder is built by g_2.a(), d is g_2's f_2 fallback, which throws
        // EncodingException naming the type.
        g(d, field, value, skip);

        return this;
    }

    /**
     * Ints go out as varints through i(), which shifts the 32-bit value, so a negative int such as
     * -1 takes 5 bytes.
     */
    public void e(r6.b_2 field, int value, boolean skip) throws IOException {
        if (skip && value == 0) return;

        d protobuf = (d) field.b.get(d.class);
        if (protobuf == null) throw new EncodingException("Field has no @Protobuf config");
        int tag = ((a_2) protobuf).a;

        i(tag << 3);
        i(value);
    }

    /**
     * The first pass only measures: a points at a b_2 stream, and its m becomes the size, while
     * finally restores a even if the encoder throws. With skip true a size of 0 writes nothing.
     * Otherwise the key, the size and a second encoding follow, so the encoder has to produce the
     * same bytes both times.
     */
    public void g(
            r6.c_2 encoder, r6.b_2 field, Object value, boolean skip) throws IOException {
        long size;
        try (b_2 out = new b_2()) {
            OutputStream previous = a;
            a = out;
            try {
                encoder.a(value, this);
            } finally {
                a = previous;
            }
            size = out.m;
        }

        if (skip && size == 0) return;

        i(
                (h(field) << 3) | 2);
        j(size);
        encoder.a(value, this);
    }

    /**
     * Base-128 varint, low 7 bits first, with the high bit set on every byte but the last; 300
     * becomes 0xAC 0x02. The unsigned shift lets negative values reach zero, which ends the loop.
     */
    public void i(int value) throws IOException {
        while (true) {
            if ((value & ~0x7f) == 0) {
                a.write(value & 0x7f);
                return;
            } else {
                a.write((value & 0x7f) | 0x80);
                value >>>= 7;
            }
        }
    }

    /**
     * Works like i() but for longs, writing at most 10 bytes.
     */
    public void j(long value) throws IOException {
        while (true) {
            if ((value & ~0x7fL) == 0) {
                a.write(((int) value) & 0x7f);
                return;
            } else {
                a.write((((int) value) & 0x7f) | 0x80);
                value >>>= 7;
            }
        }
    }
}
