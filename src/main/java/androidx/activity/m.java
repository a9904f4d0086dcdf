/*
 * Static helpers that map small 1-based ordinals to integers or constant names, build strings by
 * appending ints, fill and freeze hash maps, and supply the coroutine exception pre-handler
 * iterator. The name lookups differ in how they treat out-of-range input. a, i and j throw
 * NullPointerException through throw null. k, l and m instead return the four-character string
 * "null", so callers of those never see an exception.
 */
package androidx.activity;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;

public final class m {
    /**
     * Maps 1 to 4 onto 0 to 3 and 5 to 11 onto 7 to 13, skipping 4 to 6; for example a(5) returns
     * 7 and a(11) returns 13. Any other input throws NullPointerException.
     */
    public static final int a(final int n) {
        if (n == 1) {
            return 0;
        }
        if (n == 2) {
            return 1;
        }
        if (n == 3) {
            return 2;
        }
        if (n == 4) {
            return 3;
        }
        if (n == 5) {
            return 7;
        }
        if (n == 6) {
            return 8;
        }
        if (n == 7) {
            return 9;
        }
        if (n == 8) {
            return 10;
        }
        if (n == 9) {
            return 11;
        }
        if (n == 10) {
            return 12;
        }
        if (n == 11) {
            return 13;
        }
        throw null;
    }

    /**
     * Puts two entries into the map, value to s and the boxed i to s2, then returns that boxed i.
     * With i = 3 the map gains 3 mapped to s2 and the result is 3. An existing key is overwritten.
     */
    public static final Integer b(final HashMap hashMap, final Integer value, final String s, final int i, final String s2) {
        hashMap.put(value, s);
        final Integer n = i;
        hashMap.put(n, s2);
        return n;
    }

    public static final String c(final String str, final int i) {
        return new StringBuilder(str).append(i).toString();
    }

    /**
     * Joins the four parts in order; for example d("w", 1, "x", 2) returns "w1x2".
     */
    public static final String d(final String s, final int i, final String s2, final int i2) {
        return new StringBuilder(s).append(i).append(s2).append(i2).toString();
    }

    // Provides the exception pre-handlers without a service loader lookup
    public static final Iterator e() {
        // Any Throwable raised while building the handler is wrapped in ServiceConfigurationError,
        // the same error type ServiceLoader uses for provider failures.
        try {
            return Arrays.asList(new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
        } catch (final Throwable t) {
            throw new ServiceConfigurationError(t.getMessage(), t);
        }
    }

    public static final Map f(final HashMap hashMap) {
        // Copies the map before wrapping it, so later changes to the argument do not show through,
        // and the result rejects writes with UnsupportedOperationException.
        return Collections.unmodifiableMap(new HashMap(hashMap));
    }

    public static final void g(final int n, final int i, final Class clazz) {
        // Throws NullPointerException for every input.
        throw null;
    }

    // Only null passes; any other value fails the cast
    public static final void h(final Object o) {
        if (o == null) {
            return;
        }
        throw new ClassCastException();
    }

    /**
     * Ordinals 1 to 8 map to these error names; any other value throws NullPointerException.
     */
    public static final String i(final int n) {
        if (n == 1) {
            return "UNKNOWN_KERNEL_MODULE_NAME";
        }
        if (n == 2) {
            return "WG_QUICK_CONFIG_ERROR_CODE";
        }
        if (n == 3) {
            return "TUNNEL_MISSING_CONFIG";
        }
        if (n == 4) {
            return "VPN_NOT_AUTHORIZED";
        }
        if (n == 5) {
            return "UNABLE_TO_START_VPN";
        }
        if (n == 6) {
            return "TUN_CREATION_ERROR";
        }
        if (n == 7) {
            return "GO_ACTIVATION_ERROR_CODE";
        }
        if (n == 8) {
            return "DNS_RESOLUTION_FAILURE";
        }
        throw null;
    }

    /**
     * Ordinals 1 to 6 map to these names; any other value throws NullPointerException, unlike l,
     * which returns "null" for the same names.
     */
    public static final String j(final int n) {
        if (n == 1) {
            return "NOT_REQUIRED";
        }
        if (n == 2) {
            return "CONNECTED";
        }
        if (n == 3) {
            return "UNMETERED";
        }
        if (n == 4) {
            return "NOT_ROAMING";
        }
        if (n == 5) {
            return "METERED";
        }
        if (n == 6) {
            return "TEMPORARILY_UNMETERED";
        }
        throw null;
    }

    /**
     * Any value outside 1 to 3, including 0, returns the text "null", not a null reference.
     */
    public static final String k(final int n) {
        if (n == 1) {
            return "OK";
        }
        if (n == 2) {
            return "BAD_CONFIG";
        }
        if (n == 3) {
            return "AUTH_ERROR";
        }
        return "null";
    }

    /**
     * Same names as j, but an out-of-range ordinal returns "null" instead of throwing.
     */
    public static final String l(final int n) {
        if (n == 1) {
            return "NOT_REQUIRED";
        }
        if (n == 2) {
            return "CONNECTED";
        }
        if (n == 3) {
            return "UNMETERED";
        }
        if (n == 4) {
            return "NOT_ROAMING";
        }
        if (n == 5) {
            return "METERED";
        }
        if (n == 6) {
            return "TEMPORARILY_UNMETERED";
        }
        return "null";
    }

    /**
     * Ordinals 1 to 11 map to the HTTP/2 error code names in their standard order, starting with
     * NO_ERROR at 1. Any other value returns "null".
     */
    public static final String m(final int n) {
        if (n == 1) {
            return "NO_ERROR";
        }
        if (n == 2) {
            return "PROTOCOL_ERROR";
        }
        if (n == 3) {
            return "INTERNAL_ERROR";
        }
        if (n == 4) {
            return "FLOW_CONTROL_ERROR";
        }
        if (n == 5) {
            return "REFUSED_STREAM";
        }
        if (n == 6) {
            return "CANCEL";
        }
        if (n == 7) {
            return "COMPRESSION_ERROR";
        }
        if (n == 8) {
            return "CONNECT_ERROR";
        }
        if (n == 9) {
            return "ENHANCE_YOUR_CALM";
        }
        if (n == 10) {
            return "INADEQUATE_SECURITY";
        }
        if (n == 11) {
            return "HTTP_1_1_REQUIRED";
        }
        return "null";
    }
}
