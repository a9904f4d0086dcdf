package d.a;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** Stands for io.reactivex.Observer under its short members: a onError, b onSubscribe, c onNext, d onComplete. */
public abstract class f_2<T> implements Observer<T> {
    public abstract void a(Throwable e);

    public abstract void b(d.a.n.b_2 d);

    public abstract void c(T value);

    public abstract void d();

    @Override
    public final void onSubscribe(Disposable disposable) {
        b(d.a.n.b_2.of(disposable));
    }

    @Override
    public final void onNext(T value) {
        c(value);
    }

    @Override
    public final void onError(Throwable e) {
        a(e);
    }

    @Override
    public final void onComplete() {
        d();
    }
}
