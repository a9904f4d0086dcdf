/*
 * Routes async results, billing updates, activity results and server-loader callbacks to one
 * target object. In onResult, kind 11 asks a TrafficController to synchronize traffic, 15 updates
 * the register screen, 16 stores a package-list result, and every other kind stores daily usage.
 * The other callbacks ignore kind and cast target directly, so a target of the wrong type throws
 * ClassCastException.
 */
package app.firebase.bridge;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;
import androidx.activity.result.ActivityResultCallback;

import com.lanlalin.common.Result;
import com.lanlalin.netgood.R;
import com.lanlalin.netgood.modules.network.NetworkException;
import com.lanlalin.netgood.providers.user.UserRegisterException;
import com.lanlalin.netgood.ui.activities.PurchaseHistoryActivity;
import com.lanlalin.netgood.ui.activities.RegisterActivity;
import com.lanlalin.netgood.ui.components.progress.IconCircleProgressBar;
import com.lanlalin.netgood.ui.viewmodel.PackageListingViewModel;
import com.lanlalin.netgood.ui.viewmodel.TrafficViewModel;

import app.callbacks.StoreTask;

import app.vpn.ServerLoader;

import billing.PlayBillingProvider;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;

import consumers.ValueConsumer;

import format.Labels;

import observers.ListenerSet;

import app.async.AsyncResult;

import control.TrafficController;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.Map;

/**
 * kind picks the branch in onResult. target must have the type
 * that branch casts to.
 */
public final class TaskCallback implements ValueConsumer, PurchasesUpdatedListener, Callable<Object>, ListenerSet.Action, ActivityResultCallback {
	public final int kind;
	public final Object target;

	public TaskCallback(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void onActivityResult(Object obj) {
		PurchaseHistoryActivity purchaseHistoryActivity = (PurchaseHistoryActivity) this.target;
		Boolean succeeded = (Boolean) obj;
		purchaseHistoryActivity.getClass();
		// A null result counts as failure, so the toast appears only for an explicit true.
		if (succeeded == null ? false : succeeded.booleanValue()) {
			Toast.makeText(purchaseHistoryActivity, R.string.succeeded, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List list) {
		((PlayBillingProvider) this.target).handlePurchases(new f2.e_2(billingResult), list, true);
	}

	@Override
	public void onResult(AsyncResult asyncResult) {
		switch (this.kind) {
			case 11:
				((TrafficController) this.target).dispatch(TrafficController.Action.SynchronizeTraffic);
				break;
			case 15:
				RegisterActivity registerActivity = (RegisterActivity) this.target;
				registerActivity.getClass();
				Result result = Result.from(asyncResult);
				if (result.isSuccess()) {
					// The delayed action runs 2000 ms after the success state is shown.
					registerActivity.setResult(Activity.RESULT_OK);
					registerActivity.binding.statusText.setText(R.string.create_account_success);
					registerActivity.binding.detailText.setVisibility(View.INVISIBLE);
					registerActivity.binding.progressBar.setPresetAlert(IconCircleProgressBar.PresetAlert.Success);
					registerActivity.binding.root.postDelayed(new androidx.activity.l_2(14, registerActivity), 2000L);
				} else {
					// The activity is flagged as failed before the error message is chosen.
					registerActivity.failed = true;
					Throwable error;
					// The error is read under result.lock, so this read is ordered with any other
					// code that synchronizes on that lock.
					synchronized (result.lock) {
						error = result.error;
					}
					// A UserRegisterException shows the label for its reason. A null error, or one
					// whose cause is not a NetworkException, gets the network-error text. A
					// NetworkException cause with code 4900 shows the integrity message; any other
					// code shows the server's detail.
					if (error instanceof UserRegisterException) {
						registerActivity.showError(R.string.create_account_failed, R.string.create_account_failed_message_common, Labels.labelOf(((UserRegisterException) error).reason));
					} else if (error == null || !(error.getCause() instanceof NetworkException)) {
						registerActivity.showError(R.string.create_account_failed, R.string.error_network);
					} else {
						NetworkException networkException = (NetworkException) error.getCause();
						if (networkException.code == 4900) {
							registerActivity.showError(R.string.create_account_failed_integrity, R.string.create_account_failed_integrity_message);
						} else {
							registerActivity.showError(R.string.create_account_failed, R.string.create_account_failed_message_server, networkException.detail);
						}
					}
				}
				break;
			case 16:
				((PackageListingViewModel) this.target).packages.setValue(Result.from(asyncResult));
				break;
			default:
				TrafficViewModel trafficViewModel = (TrafficViewModel) this.target;
				trafficViewModel.getClass();
				// A failure leaves usageByDay unchanged, so the last successful map stays in
				// place.
				if (asyncResult.isSuccess()) {
					trafficViewModel.usageByDay.setValue((Map) asyncResult.getValue());
				}
				break;
		}
	}

	/** Kind 1 runs the store task and returns its result. */
	public Object execute() {
		return ((StoreTask) this.target).perform();
	}

	/**
	 * call delegates to execute, so this object can be submitted wherever a Callable is expected.
	 */
	@Override
	public Object call() {
		return execute();
	}

	@Override
	public void accept(Object obj) {
		// The callback passed in receives this target, so the target must be a
		// ServerLoader.StateListener.
		ServerLoader.StateListener listener = (ServerLoader.StateListener) this.target;
		((ServerLoader.Callback) obj).call(listener);
	}
}
