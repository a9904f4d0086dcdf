package d.a.s;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** Stands for io.reactivex.schedulers.Schedulers: {@code a} is io(). */
public final class a_2 {
    public static final Scheduler a = Schedulers.io();

    private a_2() {
    }
}
