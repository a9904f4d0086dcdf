package app.listeners;

import app.header.HeaderConfig;
import com.lanlalin.netgood.R;

import java.util.function.Consumer;

/**
 * Accepts only a HeaderConfig; any other object throws ClassCastException.
 */
public final class ExclusionSheetConfigurer implements Consumer<Object> {

    public ExclusionSheetConfigurer() {
    }

    @Override
    public void accept(final Object o) {
        HeaderConfig sheet;
        sheet = (HeaderConfig) o;
        sheet.setBackEnabled(true);
        sheet.refresh();
        // The title is set after refresh.
        sheet.setTitle(R.string.exclusion);
    }
}
