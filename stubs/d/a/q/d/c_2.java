package d.a.q.d;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.CallbackCompletableObserver;

/** Stands for io.reactivex.internal.observers.CallbackCompletableObserver (final, so wrapped). */
public final class c_2 implements CompletableObserver, d.a.n.b_2 {
    public final CallbackCompletableObserver observer;

    public c_2(Consumer<? super Throwable> onError, Action onComplete) {
        observer = new CallbackCompletableObserver(onError, onComplete);
    }

    @Override
    public void onSubscribe(Disposable d) {
        observer.onSubscribe(d);
    }

    @Override
    public void onComplete() {
        observer.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        observer.onError(e);
    }

    @Override
    public void dispose() {
        observer.dispose();
    }

    @Override
    public boolean isDisposed() {
        return observer.isDisposed();
    }
}
