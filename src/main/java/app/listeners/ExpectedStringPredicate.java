/*
 * Predicate that is true for a string equal to the one given at construction; a null argument
 * throws NullPointerException.
 */
package app.listeners;

import java.util.function.Predicate;

public final class ExpectedStringPredicate implements Predicate {

    public final String expected;

    public ExpectedStringPredicate(String str) {
        this.expected = str;
    }

    @Override
    public final boolean test(Object object) {
        String pkgName = (String) object;
        return pkgName.equals(expected);
    }
}
