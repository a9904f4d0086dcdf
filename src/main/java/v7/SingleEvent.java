/*
 * Wraps each observer so that it receives a value only while the pending flag is raised; setValue
 * raises the flag and the first wrapped observer to run lowers it. A value set once is therefore
 * handed to at most one observer, and a re-registered observer that receives the stored value
 * again finds the flag already lowered.
 */
package v7;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A LiveData for one-off events: a value set once reaches the observers registered through
 * observe only once, so a screen that is recreated does not repeat it.
 */
public class SingleEvent<T> extends MutableLiveData<T> {
    /**
     * Shared by every observer of this instance, not kept per observer.
     */
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        super.observe(owner, value -> {
            // The atomic claim makes sure that when several observers are active, only the first
            // to run receives the value.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value);
            }
        });
    }

    @Override
    public void setValue(T value) {
        // Raised before super.setValue dispatches, because that call notifies active observers
        // synchronously and they must find the flag set.
        pending.set(true);
        super.setValue(value);
    }
}
