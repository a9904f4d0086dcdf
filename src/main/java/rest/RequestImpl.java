/*
 * Implements the Request annotation by hand; it has no members, so it equals any Request, hashes
 * to zero and prints as "@" plus the class name.
 */
package rest;

import java.lang.annotation.Annotation;

// Shared instance of the Request annotation.
public final class RequestImpl implements Request {
    public static final RequestImpl INSTANCE = new RequestImpl();

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof Request;
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final String toString() {
        return "@" + Request.class.getName() + "()";
    }

    @Override
    public final Class<? extends Annotation> annotationType() {
        return Request.class;
    }
}
