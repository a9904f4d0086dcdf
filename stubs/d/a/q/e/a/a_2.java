package d.a.q.e.a;

import io.reactivex.Completable;
import io.reactivex.Scheduler;

import java.util.concurrent.Callable;

/** Stands for io.reactivex.Completable.fromCallable (CompletableFromCallable): {@code d} is subscribeOn. */
public final class a_2 extends d.a.a_2 {
    public a_2(Callable<?> callable) {
        super(Completable.fromCallable(callable));
    }

    public d.a.a_2 d(Scheduler scheduler) {
        return new d.a.a_2(completable.subscribeOn(scheduler));
    }
}
