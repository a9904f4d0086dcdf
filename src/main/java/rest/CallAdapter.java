/*
 * Declares an adapter that turns an Invocation into a result and reports its type, plus a Factory
 * that chooses one by type and annotations.
 */
package rest;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public interface CallAdapter<R, T> {

    abstract class Factory {

        public abstract CallAdapter<?, ?> create(Type type, Annotation[] annotations, Retrofit retrofit);

    }

    abstract Object adapt(Invocation invocation);

    Type getType();

}
