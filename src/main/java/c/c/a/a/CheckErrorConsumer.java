/*
 * RxJava error callback that forwards the failure unchanged to the check observer as onError,
 * which by Rx rules ends that observer's stream.
 */
package c.c.a.a;

import c.c.a.c.q.Checker;

import io.reactivex.Observer;
import io.reactivex.functions.Consumer;

/** A device check that could not reach the server: the loading screen's check observer shows the error. */
public final class CheckErrorConsumer implements Consumer<Throwable> {
    public final Observer<Checker.CheckResult> observer;

    public CheckErrorConsumer(Observer<Checker.CheckResult> observer) {
        this.observer = observer;
    }

    @Override
    public void accept(Throwable error) {
        observer.onError(error);
    }
}
