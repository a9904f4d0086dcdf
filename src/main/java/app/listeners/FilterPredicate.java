/*
 * Stream filter: in mode 0 it returns AppUtils.nonNull on the value, and in any other mode it
 * keeps traffic entries that report themselves expired.
 */
package app.listeners;

import app.traffic.dao.TrafficEntity;
import util.AppUtils;

import java.util.function.Predicate;

public final class FilterPredicate implements Predicate {
    public final int mode;

    public FilterPredicate(final int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean test(final Object o) {
        switch (this.mode) {
            default: {
                return ((TrafficEntity)o).isExpired();
            }
            case 0:
                break;
        }
        return AppUtils.nonNull((f2.f_2)o);
    }
}
