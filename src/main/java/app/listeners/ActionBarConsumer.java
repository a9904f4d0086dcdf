package app.listeners;

import com.lanlalin.netgood.R;

import java.util.function.Consumer;

public final class ActionBarConsumer implements Consumer {
    public final int mode;

    public ActionBarConsumer(final int i) {
        this.mode = i;
    }

    @Override
    public final void accept(final Object o) {
        // Every mode calls m(true) and n() on the action bar. Only mode 0 also sets the purchase
        // history title.
        switch (this.mode) {
            default: {
                final e.a_2 actionBar = (e.a_2) o;
                actionBar.m(true);
                actionBar.n();
                return;
            }
            case 0:
                break;
        }
        // Purchase history screen also gets its title.
        final e.a_2 actionBar = (e.a_2) o;
        actionBar.m(true);
        actionBar.n();
        actionBar.p(R.string.purchase_history);
    }
}
