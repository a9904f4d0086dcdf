package d.a.n;

import io.reactivex.disposables.Disposable;

/** Stands for io.reactivex.disposables.Disposable: {@code f} is dispose. */
public interface b_2 extends Disposable {
    default void f() {
        dispose();
    }

    /** The same subscription under this name. */
    static b_2 of(Disposable d) {
        if (d instanceof b_2) {
            return (b_2) d;
        }
        return new b_2() {
            @Override
            public void dispose() {
                d.dispose();
            }

            @Override
            public boolean isDisposed() {
                return d.isDisposed();
            }
        };
    }
}
