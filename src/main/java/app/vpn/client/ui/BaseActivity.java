package app.vpn.client.ui;

import app.base.OldBaseActivity;

/** The older screens' base under the name they import here. */
public abstract class BaseActivity extends OldBaseActivity {
}
