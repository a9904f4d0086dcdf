/*
 * Adapts one target object to several callback interfaces, casting target to the type each
 * callback needs: a failed task lets a StartupActivity proceed, and each listener passed to accept
 * is told its state changed.
 */
package app.firebase.bridge;

import com.google.android.gms.tasks.OnFailureListener;
import com.lanlalin.netgood.ui.activities.StartupActivity;
import com.lanlalin.netgood.ui.components.purchase.PurchasedItemView;

import billing.BillingProductManager;

import observers.ListenerSet;

public final class CallbackAdapter implements ListenerSet.Action, OnFailureListener, PurchasedItemView.PurchaseClickListener {
	public final Object target;

	public CallbackAdapter(Object target) {
		this.target = target;
	}

	@Override
	public void onFailure(Exception e) {
		// Startup continues even when the task fails, so the target must be a StartupActivity.
		StartupActivity startupActivity = (StartupActivity) this.target;
		startupActivity.proceed();
	}

	@Override
	public void accept(Object obj) {
		// The target must be a BillingProductManager and obj a SyncListener, or the casts throw
		// ClassCastException.
		BillingProductManager billingProductManager = (BillingProductManager) this.target;
		BillingProductManager.SyncListener syncListener = (BillingProductManager.SyncListener) obj;
		syncListener.onStateChanged();
	}
}
