package app.base;

/**
 * The base of the older screens (app.client.main.ui, app.vpn.client.ui and c.c.a.a.BaseActivity are
 * its names there), on the app's base activity.
 */
public abstract class OldBaseActivity extends BaseActivity {
}
