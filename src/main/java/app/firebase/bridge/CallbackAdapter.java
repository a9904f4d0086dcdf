package app.firebase.bridge;

import android.util.Log;
import android.util.SparseArray;

import com.lanlalin.netgood.ui.activities.StartupActivity;
import com.lanlalin.netgood.ui.components.purchase.PurchasedItemView;

import analytics.AnalyticsBridge;
import analytics.AnalyticsListener;

import billing.BillingProductManager;

import billingapi.BillingProductDetails;

import dorrelor.LogEvent;

import executors.TaskExecutors;

import failures.FailureListener;

import hooks.Hook;

import inject.DeferredProvider;
import inject.Provider;

import locking.LockGuard;

import logging.SinkAdapter;

import measurement.AnalyticsHub;
import measurement.Registration;

import observers.ListenerSet;

import receivers.TimedReceiver;

import scheduling.Maintenance;

import tasks.Task;
import tasks.TaskCompletionSource;
import tasks.TaskListener;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Each method casts target to the type it needs. An instance works only with the callback that
 * matches its target; any other throws ClassCastException.
 */
public final class CallbackAdapter implements ComponentFactory, LockGuard.CriticalSection, Hook, DeferredProvider.Handler, TaskListener, ListenerSet.Action, FailureListener, PurchasedItemView.PurchaseClickListener {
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
	public void handle(Provider provider) {
		AnalyticsBridge analyticsBridge = (AnalyticsBridge) this.target;
		analyticsBridge.getClass();
		Log.isLoggable("FirebaseCrashlytics", 3);
		// On success, replays the buffered events into a new sink, then makes that sink and
		// receiver current for both the listener and the bridge.
		AnalyticsHub analyticsHub = (AnalyticsHub) provider.get();
		androidx.lifecycle.r_2 hubWrapper = new androidx.lifecycle.r_2(analyticsHub);
		AnalyticsListener analyticsListener = new AnalyticsListener();
		Registration registration = analyticsHub.register("clx", analyticsListener);
		// Fall back to the "crash" origin when "clx" could not be registered.
		if (registration == null) {
			Log.isLoggable("FirebaseCrashlytics", 3);
			registration = analyticsHub.register("crash", analyticsListener);
			if (registration != null) {
				Log.w("FirebaseCrashlytics", "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", null);
			}
		}
		if (registration != null) {
			Log.isLoggable("FirebaseCrashlytics", 3);
			SinkAdapter sinkAdapter = new SinkAdapter(12);
			TimedReceiver timedReceiver = new TimedReceiver(hubWrapper, TimeUnit.MILLISECONDS);
			// This takes the same bridge lock that TaskCallback.log holds while buffering. Events
			// cannot then slip in between the replay and the swap, so none is lost or replayed
			// twice.
			synchronized (analyticsBridge) {
				for (LogEvent logEvent : (ArrayList<LogEvent>) analyticsBridge.pendingEvents) {
					sinkAdapter.log(logEvent);
				}
				analyticsListener.sink = sinkAdapter;
				analyticsListener.receiver = timedReceiver;
				analyticsBridge.sink = sinkAdapter;
				analyticsBridge.receiver = timedReceiver;
			}
			return;
		}
		// Reached only when both the "clx" and "crash" registrations returned null.
		Log.w("FirebaseCrashlytics", "Could not register Firebase Analytics listener; a listener is already registered.", null);
	}

	@Override
	public Object execute() {
		((Maintenance) this.target).store.cleanUp();
		return null;
	}

	@Override
	public Object onComplete(Task task) {
		TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.target;
		ExecutorService executorService = TaskExecutors.executor;
		if (task.isSuccessful()) {
			taskCompletionSource.setResult(task.getResult());
			return null;
		}
		Exception exception = task.getException();
		Objects.requireNonNull(exception);
		taskCompletionSource.setException(exception);
		return null;
	}

	@Override
	public void accept(Object obj) {
		BillingProductManager billingProductManager = (BillingProductManager) this.target;
		BillingProductManager.SyncListener syncListener = (BillingProductManager.SyncListener) obj;
		SparseArray<BillingProductDetails> sparseArray = billingProductManager.pendingProducts;
		syncListener.onSync();
	}

	@Override
	public Object create(ScopedContainer container) {
		return this.target;
	}
}
