/*
 * Plain equality of a code with the reason looked for: matches(2, 2) is true and matches(3, 2) is
 * false.
 */
package errors;

/** Tells whether an error's reason code is the one looked for (e.g. 2 = the server denied the purchase). */
public final class ErrorMatcher {
    private ErrorMatcher() {
    }

    public static boolean matches(int code, int reason) {
        return code == reason;
    }
}
