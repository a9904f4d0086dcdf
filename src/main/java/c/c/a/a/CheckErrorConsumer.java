package c.c.a.a;

import c.c.a.c.q.Checker;

import d.a.f_2;

import io.reactivex.functions.Consumer;

/** A device check that could not reach the server: the loading screen's check observer shows the error. */
public final class CheckErrorConsumer implements Consumer<Throwable> {
    public final f_2<Checker.CheckResult> observer;

    public CheckErrorConsumer(f_2<Checker.CheckResult> observer) {
        this.observer = observer;
    }

    @Override
    public void accept(Throwable error) {
        observer.a(error);
    }
}
