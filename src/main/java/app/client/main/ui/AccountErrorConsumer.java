/*
 * Handles a failed subscription load on the account screen by telling "nothing verified" apart
 * from other errors.
 */
package app.client.main.ui;

import android.util.Log;

import app.vpn.client.core.prefs.AccountManager;

import com.lanlalin.netgood.activities.AccountActivity;

import io.reactivex.functions.Consumer;

/**
 * No subscription was verified: the screen keeps the free plan it shows, and with no subscription
 * at all the account is not premium. Other errors (such as no purchases held yet) are logged, and
 * the account keeps its plan.
 */
public final class AccountErrorConsumer implements Consumer<Throwable> {
    public final AccountActivity activity;

    public AccountErrorConsumer(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable error) {
        // Only AccountException, which AccountSource throws when the server verifies nothing,
        // clears premium. Every other error leaves the stored plan untouched.
        if (error instanceof AccountActivity.AccountException) {
            AccountManager.getInstance().setPremium(false);
        } else {
            Log.w("AccountActivity", "subscription could not be loaded", error);
        }
    }
}
