package c.c.a.a;

import android.content.Intent;

import com.lanlalin.netgood.activities.LoadingActivity;

/** The checks are done: the main screen replaces the loading screen. */
public final class GoNextRunnable implements Runnable {
    public final LoadingActivity activity;

    public GoNextRunnable(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // MainActivity2 is not in the build yet: started by its name.
        activity.startActivity(new Intent().setClassName(activity, "com.lanlalin.netgood.activities.MainActivity2"));
        activity.finish();
    }
}
