/*
 * Subclasses override only the callbacks they need; an error reaching a subclass that keeps
 * onError as it is stops here unseen, and the Disposable passed to onSubscribe is not kept.
 */
package app.vpn.client.core;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** An observer that does nothing until a subclass overrides what it needs. */
public abstract class DefaultSubscriber<T> implements Observer<T> {
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T value) {
    }

    @Override
    public void onComplete() {
    }
}
