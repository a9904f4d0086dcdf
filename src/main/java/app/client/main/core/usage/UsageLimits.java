/*
 * Tracks the free allowance. The daily limits are held in memory, while the remaining data, the
 * remaining time and the day's start are persisted through AppState's store. setLimits starts a
 * fresh day only when at least 24 hours have passed since sessionStart. isExhausted reports when
 * either allowance is used up.
 */
package app.client.main.core.usage;

import c.c.a.c.p.AppState;

/**
 * The free user's daily allowance (VPNService knows it as com.client.app.core.tunnel.Traffic):
 * the data and time left, stored with AppState's preferences, and the limits they start from each
 * day. The limits come from the server's configuration through {@link #setLimits}.
 */
public class UsageLimits {
    /**
     * 86,400,000 ms.
     */
    public static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * The singleton is a Traffic instance, so overrides in that subclass apply to every
     * getInstance() caller.
     */
    private static final UsageLimits INSTANCE = new com.client.app.core.tunnel.Traffic();

    /** When the current day of allowance began (ms). */
    public final Value<Long> sessionStart = new Value<>(Long.class, 0L, "usage_session_start");
    /** Bytes left today. */
    public final Value<Long> bandwidthLeft = new Value<>(Long.class, 0L, "usage_bandwidth_left");
    /** Milliseconds left today. */
    public final Value<Integer> timeLeft = new Value<>(Integer.class, 0, "usage_time_left");

    /**
     * The limits are not persisted, so they read 0 until setLimits runs in this process.
     */
    public volatile long bandwidthLimit;
    public volatile int timeLimit;

    protected UsageLimits() {
    }

    public static UsageLimits getInstance() {
        return INSTANCE;
    }

    public long getBandwidthLimit() {
        return bandwidthLimit;
    }

    /** In milliseconds. */
    public int getTimeLimit() {
        return timeLimit;
    }

    /** Takes the daily limits; once a day has passed since the allowance began, a new one begins. */
    public synchronized void setLimits(long bandwidthLimit, int timeLimit) {
        this.bandwidthLimit = bandwidthLimit;
        this.timeLimit = timeLimit;
        long now = System.currentTimeMillis();
        // sessionStart defaults to 0, so the first call always starts a day. If a day began at
        // 08:00, a call the next day at 07:59 keeps what is left, and a call at 08:00 refills both
        // allowances.
        if (now - sessionStart.get() >= DAY) {
            // The new day starts at the moment of the call, not at the old start plus 24 hours.
            sessionStart.set(now);
            bandwidthLeft.set(bandwidthLimit);
            timeLeft.set(timeLimit);
        }
    }

    public boolean isExhausted() {
        // Either allowance reaching zero or below is enough, so data left over does not help once
        // the time is used up.
        return bandwidthLeft.get() <= 0 || timeLeft.get() <= 0;
    }

    /** One stored value. */
    public static final class Value<T> {
        public final Class<T> type;
        public final T def;
        public final String key;

        /**
         * Package-private, so only UsageLimits declares stored values.
         */
        Value(Class<T> type, T def, String key) {
            this.type = type;
            this.def = def;
            this.key = key;
        }

        public T get() {
            // def is passed as the fallback for this key, and the type tells the store how to read
            // the value.
            return AppState.getInstance().store.store.get(type, def, key);
        }

        public void set(T value) {
            AppState.getInstance().store.store.put(type, value, key);
        }
    }
}
