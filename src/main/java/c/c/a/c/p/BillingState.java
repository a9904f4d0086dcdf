/*
 * Adds nothing to AccountManager; the private constructor stops instances of this name from being
 * made.
 */
package c.c.a.c.p;

import app.vpn.client.core.prefs.AccountManager;

/** The name SettingActivity uses for the premium state: the same object as AccountManager. */
public final class BillingState extends AccountManager {
    private BillingState() {
    }
}
