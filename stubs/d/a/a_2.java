package d.a;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;

/** Stands for io.reactivex.Completable (wraps one): {@code b} is subscribe(observer). */
public class a_2 {
    public final Completable completable;

    public a_2(Completable completable) {
        this.completable = completable;
    }

    public final void b(CompletableObserver observer) {
        completable.subscribe(observer);
    }
}
