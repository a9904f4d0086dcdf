package b.n;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stands for androidx.lifecycle.LifecycleObserver. Lifecycle 2.3 only reacts to its own
 * annotation, so this observer runs the methods annotated {@link n} itself when the owner's
 * lifecycle moves by their event.
 */
public interface f_2 extends LifecycleEventObserver {
    @Override
    default void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        for (Method method : getClass().getMethods()) {
            n on = method.getAnnotation(n.class);
            if (on != null && (on.value() == d_2.a_2.ON_ANY || on.value().name().equals(event.name()))) {
                try {
                    method.invoke(this);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
                }
            }
        }
    }
}
