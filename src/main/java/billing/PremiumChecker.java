/*
 * Reports premium status as true when any subscription returned by findUnfinalized is active, and
 * false when none is active or the list is empty.
 */
package billing;

import com.lanlalin.netgood.providers.AppDatabase;

public final class PremiumChecker {

    public final AppDatabase database;

    public PremiumChecker(AppDatabase database) {
        this.database = database;
    }

    public final boolean isPremium() {
        return (Boolean) database.subscriptionDao().findUnfinalized()
                .stream()
                .filter(new SwitchPredicate(0))
                .findFirst()
                .map(new SwitchFunction(0))
                .orElse(Boolean.FALSE);
    }
}
