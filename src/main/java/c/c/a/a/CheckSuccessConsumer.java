/*
 * Success callback of the device check that turns the server's boolean into one CheckResult for
 * the observer.
 */
package c.c.a.a;

import c.c.a.c.q.Checker;

import io.reactivex.Observer;
import io.reactivex.functions.Consumer;

/**
 * The server's answer about the device, handed to the loading screen's check observer: a device it
 * takes is now stored as good, so the device check passes; one it refuses is not supported.
 */
public final class CheckSuccessConsumer implements Consumer<Boolean> {
    public final Observer<Checker.CheckResult> observer;

    public CheckSuccessConsumer(Observer<Checker.CheckResult> observer) {
        this.observer = observer;
    }

    @Override
    public void accept(Boolean good) {
        // The two outcomes differ in both type and flag: true gives a passed DEVICE_CHECK result,
        // false a failed DEVICE_SUPPORT one; onNext is called once here and no completion is sent.
        observer.onNext(good ? new Checker.CheckResult(Checker.CheckType.DEVICE_CHECK, true)
                : new Checker.CheckResult(Checker.CheckType.DEVICE_SUPPORT, false));
    }
}
