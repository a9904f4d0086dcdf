/*
 * Singleton that asks the app's server about this device and stores the answer through AppState;
 * getInstance always returns the same eagerly created object.
 */
package c.c.a.c;

import android.content.Context;

import c.c.a.c.p.AppState;

import com.client.app.core.tunnel.ServerSource;

import settings.SettingsStore;

/** Whether the app's server takes this device; once it has, the answer is kept ({@link #config}). */
public final class DeviceChecker {
    private static final DeviceChecker INSTANCE = new DeviceChecker();

    public final Config config = new Config();

    public static DeviceChecker getInstance() {
        return INSTANCE;
    }

    /** Asks the app's server about this device (its install id) and keeps the answer. Blocks. */
    public boolean check(Context context) throws Exception {
        // The device id comes from SettingsStore and is added to the query; the reply is read for
        // a boolean named good, and a failing request throws before setGoodDevice runs, so the
        // stored answer stays as it was.
        boolean good = ServerSource.request("/public/app/device/check?deviceId=" + new SettingsStore(context).getDeviceId()).getBoolean("good");
        // Both outcomes are stored, so a later false answer overwrites an earlier true one.
        config.setGoodDevice(good);
        return good;
    }

    /** The stored answer ("device_good"). */
    public static final class Config {
        public boolean isGoodDevice() {
            // Reads the device_good key as a Boolean, with false supplied next to the key as the
            // default, so an install that has never been checked counts as not good.
            return AppState.getInstance().store.store.get(Boolean.class, false, "device_good");
        }

        public void setGoodDevice(boolean good) {
            AppState.getInstance().store.store.put(Boolean.class, good, "device_good");
        }
    }
}
