package app.base;

import androidx.appcompat.app.ActionBar;

import appbar.AppBar;

/**
 * The base of the older screens (app.client.main.ui, app.vpn.client.ui and c.c.a.a.BaseActivity are
 * its names there), on the app's base activity: it keeps the short members those screens call on
 * the action bar, {@code m/n/p/q}.
 */
public abstract class OldBaseActivity extends BaseActivity {
    private AppBar appBar;

    @Override
    public AppBar getSupportActionBar() {
        ActionBar bar = super.getSupportActionBar();
        if (bar == null) {
            return null;
        }
        if (appBar == null || appBar.bar != bar) {
            appBar = new AppBar(bar);
        }
        return appBar;
    }
}
