/*
 * Instance of annotation type d that holds one int tag in a, which e_2 reads as a field's protobuf
 * tag. e_2 attaches tags 1 and 2 to its key and value descriptors. hashCode mixes the tag with the
 * hash of d.a_2.DEFAULT, and toString renders it as a Protobuf annotation.
 */
package u6;

import java.lang.annotation.Annotation;

public final class a_2 implements d {
    public final int a;

    public a_2(int tag) {
        this.a = tag;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return d.class;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof d)) return false;
        a_2 that = (a_2) other;
        return this.a == that.a && d.a_2.DEFAULT.equals(d.a_2.DEFAULT);
    }

    @Override
    public int hashCode() {
        return (0xde0d66 ^ this.a) + ((d.a_2.DEFAULT.hashCode() ^ 0x79ad669e));
    }

    @Override
    public String toString() {
        return "@com.google.firebase.encoders.proto.Protobuf(tag="
                + this.a + "intEncoding=" + d.a_2.DEFAULT + ")";
    }
}
