package d.a.n;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/** Stands for io.reactivex.disposables.CompositeDisposable (wraps one): {@code c} is add, {@code f} dispose. */
public final class a_2 implements b_2 {
    public final CompositeDisposable disposables = new CompositeDisposable();

    public boolean c(Disposable d) {
        return disposables.add(d);
    }

    @Override
    public void dispose() {
        disposables.dispose();
    }

    @Override
    public boolean isDisposed() {
        return disposables.isDisposed();
    }
}
