package app.listeners;

import androidx.appcompat.app.ActionBar;

import com.lanlalin.netgood.R;

import java.util.function.Consumer;

public final class ActionBarConsumer implements Consumer {
    public final int mode;

    public ActionBarConsumer(final int mode) {
        this.mode = mode;
    }

    @Override
    public final void accept(final Object o) {
        // Every mode shows the home-as-up arrow and the home entry on the action bar. Only mode 0 also sets the purchase
        // history title.
        switch (this.mode) {
            default: {
                final ActionBar actionBar = (ActionBar) o;
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
                return;
            }
            case 0:
                break;
        }
        // Purchase history screen also gets its title.
        final ActionBar actionBar = (ActionBar) o;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(R.string.purchase_history);
    }
}
