/*
 * Prefixes the number: labelOf(2) gives "code 2".
 */
package format;

/** Display labels for numeric reason codes. */
public final class Labels {
    private Labels() {
    }

    public static String labelOf(int reason) {
        return "code " + reason;
    }
}
