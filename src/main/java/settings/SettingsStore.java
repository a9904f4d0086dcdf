/*
 * Creates a per-install device id once and caches it in the private account preferences file.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** The account of this install: a device id made once and kept, sent on registration and purchase checks. */
public final class SettingsStore {
  public final Context context;

  public SettingsStore(Context context) {
    this.context = context;
  }

  public synchronized String getDeviceId() {
    SharedPreferences prefs = context.getSharedPreferences("account", Context.MODE_PRIVATE);
    String id = prefs.getString("device_id", null);
    // Synchronized, so two first callers can't create different ids; apply updates memory at once,
    // so later calls read the same id.
    if (id == null) {
      id = UUID.randomUUID().toString();
      prefs.edit().putString("device_id", id).apply();
    }
    return id;
  }
}
