/*
 * Sets up an ActionBar for the exclusion screen. It enables the up arrow, shows the home element
 * and sets the exclusion title. Passing anything other than an ActionBar throws
 * ClassCastException.
 */
package app.listeners;

import androidx.appcompat.app.ActionBar;
import com.lanlalin.netgood.R;

import java.util.function.Consumer;

public final class ExclusionSheetConfigurer implements Consumer<Object> {

    public ExclusionSheetConfigurer() {
    }

    @Override
    public void accept(final Object o) {
        ActionBar sheet;
        sheet = (ActionBar) o;
        sheet.setDisplayHomeAsUpEnabled(true);
        sheet.setDisplayShowHomeEnabled(true);
        // The title is set last.
        sheet.setTitle(R.string.exclusion);
    }
}
