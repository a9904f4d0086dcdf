package c.c.a.a;

import c.c.a.c.q.Checker;

import d.a.f_2;

import io.reactivex.functions.Consumer;

/**
 * The server's answer about the device, handed to the loading screen's check observer: a device it
 * takes is now stored as good, so the device check passes; one it refuses is not supported.
 */
public final class CheckSuccessConsumer implements Consumer<Boolean> {
    public final f_2<Checker.CheckResult> observer;

    public CheckSuccessConsumer(f_2<Checker.CheckResult> observer) {
        this.observer = observer;
    }

    @Override
    public void accept(Boolean good) {
        observer.c(good ? new Checker.CheckResult(Checker.CheckType.DEVICE_CHECK, true)
                : new Checker.CheckResult(Checker.CheckType.DEVICE_SUPPORT, false));
    }
}
