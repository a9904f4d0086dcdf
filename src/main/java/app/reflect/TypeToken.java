/*
 * Holds a Java Type in the canonical form Types produces, taken either from the generic superclass
 * of the runtime class or from an explicit argument. The raw class and hash are computed once in
 * each constructor, so equals compares canonical types and hashCode only returns the stored hash.
 */
package app.reflect;

import app.internal.Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

public final class TypeToken<T> {
    
    public final Type type;
    public final Class<? super T> rawType;
    public final int hash;

    public TypeToken() {
        Type superclass = getClass().getGenericSuperclass();
        // A superclass that is a plain Class carries no type argument to read, so construction
        // stops here instead of failing on the cast below.
        if (superclass instanceof Class<?>) {
            throw new RuntimeException("Missing type parameter.");
        }
        this.type = Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
        this.rawType = (Class<? super T>) Types.getRawType(type);
        this.hash = type.hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof TypeToken<?>
                && Types.equals(type, ((TypeToken<?>) o).type);
    }

    @Override
    public final int hashCode() {
        return hash;
    }

    @Override
    public final String toString() {
        return Types.typeToString(type);
    }

    /**
     * requireNonNull makes a null argument fail at once with NullPointerException, before
     * canonicalize runs.
     */
    public TypeToken(Type type) {
        this.type = Types.canonicalize(Objects.requireNonNull(type));
        this.rawType = (Class<? super T>) Types.getRawType(this.type);
        this.hash = this.type.hashCode();
    }
}
