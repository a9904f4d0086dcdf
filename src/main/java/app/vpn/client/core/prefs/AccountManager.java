/*
 * A lazily made process-wide singleton whose premium flag the screens read directly. The flag is
 * volatile, so a setPremium on one thread is seen by readers on other threads; it starts false.
 */
package app.vpn.client.core.prefs;

import c.c.a.c.p.AppState;

/**
 * The older screens' premium state (c.c.a.c.p.BillingState and com.client.app.core.premium.UsageGuard
 * are the same object): not premium until the billing part has verified a subscription and set it.
 */
public class AccountManager {
    public static volatile AccountManager instance;

    public volatile boolean premium;

    protected AccountManager() {
    }

    public static AccountManager getInstance() {
        // getInstance only ever makes a plain AccountManager, but instance is public, so anything
        // assigned to it directly is what getInstance returns.
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    /** The account id the purchases are made for: the user's id with the app's server. */
    public String getAccountId() {
        return AppState.getInstance().store.account.getUsername();
    }
}
