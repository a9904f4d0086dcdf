/*
 * Typed reads and writes over the private preferences file: get checks the stored type, and put
 * picks the editor method from the value's runtime class.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's typed key-value store (String, Boolean, Integer, Long, Float) on SharedPreferences. */
public final class KeyValueStore {
  public final SharedPreferences prefs;

  public KeyValueStore(Context context) {
    prefs = context.getSharedPreferences("netgood", Context.MODE_PRIVATE);
  }

  @SuppressWarnings("unchecked")
  public <T> T get(Class<T> type, T def, String key) {
    // A missing key, or one stored under another type, yields def: a stored Integer 5 read as
    // Long.class returns def, not 5.
    if (!prefs.contains(key)) {
      return def;
    }
    Object value = prefs.getAll().get(key);
    return type.isInstance(value) ? (T) value : def;
  }

  public <T> void put(Class<T> type, T value, String key) {
    SharedPreferences.Editor editor = prefs.edit();
    if (value instanceof Boolean) {
      editor.putBoolean(key, (Boolean) value);
    } else if (value instanceof Integer) {
      editor.putInt(key, (Integer) value);
    } else if (value instanceof Long) {
      editor.putLong(key, (Long) value);
    } else if (value instanceof Float) {
      editor.putFloat(key, (Float) value);
    } else if (value == null) {
      // A null value deletes the key instead of storing anything.
      editor.remove(key);
    } else {
      // Any other object is cast to type and stored as its toString text; the cast throws
      // ClassCastException if the object is not an instance of type.
      editor.putString(key, type.cast(value).toString());
    }
    editor.apply();
  }

  public void remove(String key) {
    prefs.edit().remove(key).apply();
  }
}
