package app.firebase.bridge;

import android.util.SparseArray;

import com.lanlalin.netgood.ui.activities.StartupActivity;
import com.lanlalin.netgood.ui.components.purchase.PurchasedItemView;

import billing.BillingProductManager;

import failures.FailureListener;

import observers.ListenerSet;

/**
 * Each method casts target to the type it needs. An instance works only with the callback that
 * matches its target; any other throws ClassCastException.
 */
public final class CallbackAdapter implements ListenerSet.Action, FailureListener, PurchasedItemView.PurchaseClickListener {
	public final Object target;

	public CallbackAdapter(Object obj) {
		this.target = obj;
	}

	@Override
	public void onFailure(Exception exc) {
		StartupActivity startupActivity = (StartupActivity) this.target;
		int i = StartupActivity.MARKER;
		startupActivity.proceed();
	}

	@Override
	public void accept(Object obj) {
		BillingProductManager billingProductManager = (BillingProductManager) this.target;
		BillingProductManager.SyncListener syncListener = (BillingProductManager.SyncListener) obj;
		SparseArray<f2.f_2> sparseArray = billingProductManager.pendingProducts;
		syncListener.onStateChanged();
	}
}
