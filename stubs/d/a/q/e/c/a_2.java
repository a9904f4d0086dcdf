package d.a.q.e.c;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import java.util.concurrent.Callable;

/**
 * Stands for io.reactivex.Single.fromCallable (SingleFromCallable) and the Single it chains to:
 * {@code f} is subscribeOn, {@code c} observeOn, {@code d} subscribe(onSuccess, onError).
 */
public final class a_2<T> {
    public final Single<T> single;

    public a_2(Callable<? extends T> callable) {
        this(Single.fromCallable(callable));
    }

    private a_2(Single<T> single) {
        this.single = single;
    }

    public a_2<T> f(Scheduler scheduler) {
        return new a_2<>(single.subscribeOn(scheduler));
    }

    public a_2<T> c(Scheduler scheduler) {
        return new a_2<>(single.observeOn(scheduler));
    }

    public d.a.n.b_2 d(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        return d.a.n.b_2.of(single.subscribe(onSuccess, onError));
    }
}
