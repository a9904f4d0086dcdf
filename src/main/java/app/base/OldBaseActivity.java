package app.base;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.LifecycleObserver;

import appbar.AppBar;

/**
 * The base of the older screens (app.client.main.ui, app.vpn.client.ui and c.c.a.a.BaseActivity are
 * its names there), on the app's base activity: it keeps the short members those screens call, the
 * action bar with {@code m/n/p/q}, {@code h.a()} for the default back action and {@code e.a(observer)}
 * to observe the screen's lifecycle.
 */
public abstract class OldBaseActivity extends BaseActivity {
    public final Back h = new Back();
    public final Lifecycles e = new Lifecycles();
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

    /** The screen's lifecycle: {@code a} adds an observer. */
    public final class Lifecycles {
        public void a(LifecycleObserver observer) {
            getLifecycle().addObserver(observer);
        }
    }

    /** The back dispatcher: {@code a()} runs the default back action. */
    public final class Back {
        public void a() {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }
}
