/*
 * Callable wrapper that runs DeviceChecker.check with the loading screen as its Context, so an Rx
 * chain can run the blocking call in the background; exceptions pass through to the caller.
 */
package c.c.a.c;

import com.lanlalin.netgood.activities.LoadingActivity;

import java.util.concurrent.Callable;

/** The device check with the app's server, in the background. */
public final class DeviceCheckTask implements Callable<Boolean> {
    public final DeviceChecker checker;
    public final LoadingActivity activity;

    public DeviceCheckTask(DeviceChecker checker, LoadingActivity activity) {
        this.checker = checker;
        this.activity = activity;
    }

    @Override
    public Boolean call() throws Exception {
        return checker.check(activity);
    }
}
