/*
 * Runs one of several tasks, chosen by an integer kind, on a target cast inside each branch. The
 * FCM branch asks the server whether the user's token is empty and retries the token update only
 * when it is. If the request fails, the body is null, or an exception is thrown, it returns
 * without a retry. The terms branch reports the agreement step as passed or failed from a stored
 * flag. The remaining branches close screens or lists, or hand the unfinalized subscription to the
 * purchase view model.
 */
package androidx.activity;

import android.util.Log;

import app.serverlist.ServerListFragment;

import com.lanlalin.netgood.providers.startup.StartupException;
import com.lanlalin.netgood.ui.activities.RegisterActivity;
import com.lanlalin.netgood.ui.activities.RegisterPurchaseActivity;
import com.lanlalin.netgood.ui.viewmodel.PurchaseViewModel;

import messaging.CloudMessageService;

import fcm.FcmStatus;

import startup.StartupSequence;

import app.async.TaskExecutors;

/**
 * Runs one of several tasks on {@link #target}, chosen by {@link #kind}: the check of the server's
 * FCM token, the startup's terms step, the closing of the register screens and the server list,
 * and the reading of the active subscription.
 */
public final class l_2 implements Runnable {
    /**
     * Selects the branch in run; a value with no matching case returns without doing anything.
     */
    public final int kind;
    public final Object target;

    /** Kinds 12 to 17 are the app's tasks; any other kind does nothing. */
    public l_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 12:
                CloudMessageService messageService = (CloudMessageService) this.target;
                messageService.getClass();
                Log.w("CloudMessageService", "checking if user fcm token is empty on server....");
                try {
                    // The response body is read only when a() is true; otherwise the method
                    // returns without a retry.
                    eb.y response = messageService.api.get().getFcmStatus().g();
                    if (response.a()) {
                        Object body = response.b;
                        if (body != null) {
                            Boolean tokenEmpty = ((FcmStatus) body).tokenEmpty;
                            // A missing tokenEmpty field is treated as true, so an incomplete
                            // status still triggers the token update.
                            if (tokenEmpty == null) {
                                tokenEmpty = Boolean.TRUE;
                            }
                            if (tokenEmpty.booleanValue()) {
                                Log.w("CloudMessageService", "user fcm token is empty on server, retry update....");
                                // Queues h_2 kind 11, which calls updateToken on the same service,
                                // on the shared thread pool rather than running it here.
                                TaskExecutors.threadPool.execute(new h_2(11, messageService));
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 13:
                StartupSequence sequence = (StartupSequence) this.target;
                // Defaults to FALSE when the key is absent, so a user who never answered fails the
                // agreement step.
                boolean termsAccepted = ((Boolean) sequence.settings.store.get(Boolean.class, Boolean.FALSE, "user_accepted_terms")).booleanValue();
                StartupSequence.Step step = StartupSequence.Step.UserAgreement;
                if (termsAccepted) {
                    sequence.complete(step);
                    return;
                } else {
                    sequence.fail(step, new StartupException(new Object[0]));
                    return;
                }
            case 14:
                ((RegisterActivity) this.target).finish();
                return;
            case 15:
                ((RegisterPurchaseActivity) this.target).finish();
                return;
            case 16:
                ((ServerListFragment) this.target).closeList();
                return;
            case 17:
                PurchaseViewModel purchaseViewModel = (PurchaseViewModel) this.target;
                // Whatever findUnfinalized returns is passed straight to selectActivePurchase,
                // with no check here.
                purchaseViewModel.selectActivePurchase(purchaseViewModel.database.subscriptionDao().findUnfinalized());
                return;
        }
    }
}
