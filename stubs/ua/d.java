package ua;

import java.util.concurrent.TimeUnit;

/** Stands for okhttp3.internal.Util: {@code b} = checkDuration (a duration in whole milliseconds). */
public final class d {
  public static int b(long duration, TimeUnit unit) {
    long millis = unit.toMillis(duration);
    // One message covers all three failures, whereas OkHttp's check names the setting and tells
    // negative, too large or too small apart.
    if (duration < 0 || millis > Integer.MAX_VALUE || (millis == 0 && duration > 0)) {
      throw new IllegalArgumentException("timeout out of range");
    }
    return (int) millis;
  }
}
