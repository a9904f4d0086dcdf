package d.a.m.a;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/** Stands for io.reactivex.android.schedulers.AndroidSchedulers: {@code a()} is mainThread(). */
public final class a_2 {
    private a_2() {
    }

    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
