package app.firebase.bridge;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.abt.AbtException;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.RemoteConfigRegistrar;
import com.lanlalin.common.Result;
import com.lanlalin.netgood.R;
import com.lanlalin.netgood.modules.network.NetworkException;
import com.lanlalin.netgood.modules.wireguard.WgGo;
import com.lanlalin.netgood.providers.user.UserRegisterException;
import com.lanlalin.netgood.ui.activities.PurchaseHistoryActivity;
import com.lanlalin.netgood.ui.activities.RegisterActivity;
import com.lanlalin.netgood.ui.components.progress.IconCircleProgressBar;
import com.lanlalin.netgood.ui.viewmodel.PackageListingViewModel;
import com.lanlalin.netgood.ui.viewmodel.TrafficViewModel;

import analytics.AnalyticsBridge;

import app.async.TaskRunner;

import app.callbacks.SqliteStore;
import app.callbacks.StoreTask;

import app.vpn.ServerLoader;

import billing.PlayBillingProvider;

import billingapi.BillingResponse;

import configstore.ConfigCache;
import configstore.ConfigStorage;
import configstore.ConfigValue;

import consumers.ValueConsumer;

import dorrelor.CrashlyticsLogger;
import dorrelor.LogEvent;
import dorrelor.LogSink;

import crashnative.NativeComponent;
import crashnative.NativeComponentHolder;

import delivery.Destination;

import encoding.Format;

import experiments.ExperimentUpdater;

import format.Labels;

import inject.DeferredProvider;
import inject.Provider;

import jobs.PendingJob;

import locking.LockGuard;

import messaging.RegistrationClient;
import messaging.TopicSyncer;

import observers.ListenerSet;

import remoteconfig.RemoteConfigHolder;

import results.AsyncResult;
import results.PurchaseListener;

import scheduling.Rescheduler;

import sync.Dispatcher;

import tasks.SuccessListener;
import tasks.Task;
import tasks.TaskListener;
import tasks.Tasks;

import traffic.TrafficStatus;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * kind picks the branch in onResult, execute, onComplete and create. target must have the type
 * that branch casts to.
 */
public final class TaskCallback implements ComponentFactory, ValueConsumer, LockGuard.CriticalSection, LogSink, DeferredProvider.Handler, SuccessListener, TaskListener, WgGo.Listener, PurchaseListener, TaskRunner.Action, ListenerSet.Action, androidx.activity.result.b_2 {
	public final int kind;
	public final Object target;

	public TaskCallback(int i, Object obj) {
		this.kind = i;
		this.target = obj;
	}

	@Override
	public void onSuccess(Object obj) {
		FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
		TopicSyncer topicSyncer = (TopicSyncer) obj;
		com.google.firebase.messaging.a_2 sharedStore = FirebaseMessaging.m;
		FirebaseMessaging.a_2 settings = firebaseMessaging.g;
		boolean enabled;
		synchronized (settings) {
			settings.a();
			// An explicit setting wins. Only when it is null does the fallback call decide.
			Boolean explicitSetting = settings.c;
			enabled = explicitSetting != null ? explicitSetting.booleanValue() : firebaseMessaging.a.j();
		}
		// Syncs only when topic operations are queued and no sync is already scheduled. A delay of
		// 0 runs it as soon as possible.
		if (enabled && topicSyncer.queue.peek() != null) {
			boolean scheduled;
			synchronized (topicSyncer) {
				scheduled = topicSyncer.syncScheduled;
			}
			if (!scheduled) {
				topicSyncer.scheduleSync(0L);
			}
		}
	}

	@Override
	public void b(Object obj) {
		PurchaseHistoryActivity purchaseHistoryActivity = (PurchaseHistoryActivity) this.target;
		Boolean bool = (Boolean) obj;
		int i = PurchaseHistoryActivity.MARKER;
		purchaseHistoryActivity.getClass();
		// Null counts as false, so the toast appears only on an explicit true.
		if (bool == null ? false : bool.booleanValue()) {
			Toast.makeText(purchaseHistoryActivity, R.string.succeeded, 0).show();
		}
	}

	@Override
	public void log(LogEvent logEvent) {
		AnalyticsBridge analyticsBridge = (AnalyticsBridge) this.target;
		// The bridge lock is shared with the registration code that replays pendingEvents and
		// swaps the sink. Every event still goes to whatever sink is current.
		synchronized (analyticsBridge) {
			// Keep the event for replay while the sink is still the CrashlyticsLogger.
			if (analyticsBridge.sink instanceof CrashlyticsLogger) {
				analyticsBridge.pendingEvents.add(logEvent);
			}
			analyticsBridge.sink.log(logEvent);
		}
	}

	public void onPurchasesUpdated(BillingResponse billingResponse, List list) {
		((PlayBillingProvider) this.target).handlePurchases(billingResponse, list, true);
	}

	@Override
	public void onResult(AsyncResult asyncResult) {
		// Kind 11 syncs traffic, 15 handles registration and 16 updates the package list. Any
		// other kind is treated as the traffic view model.
		switch (this.kind) {
			case 11:
				((Dispatcher) this.target).dispatch(Dispatcher.Job.SynchronizeTraffic);
				break;
			case 15:
				RegisterActivity registerActivity = (RegisterActivity) this.target;
				int i = RegisterActivity.MARKER;
				registerActivity.getClass();
				Result result = Result.from(asyncResult);
				if (result.isSuccess()) {
					// -1 is Activity.RESULT_OK, and visibility 4 is View.INVISIBLE. The delayed
					// action runs 2000 ms after the success state is shown.
					registerActivity.setResult(-1);
					((TextView) registerActivity.binding.statusText).setText(R.string.create_account_success);
					((TextView) registerActivity.binding.detailText).setVisibility(4);
					((IconCircleProgressBar) registerActivity.binding.progressBar).setPresetAlert(IconCircleProgressBar.PresetAlert.Success);
					((RelativeLayout) registerActivity.binding.root).postDelayed(new androidx.activity.l_2(14, registerActivity), 2000L);
				} else {
					registerActivity.failed = true;
					Throwable error;
					// The error is read under the result's own lock.
					synchronized (result.lock) {
						error = result.error;
					}
					if (error instanceof UserRegisterException) {
						registerActivity.showError(R.string.create_account_failed, R.string.create_account_failed_message_common, Labels.labelOf(((UserRegisterException) error).reason));
					} else if (error == null || !(error.getCause() instanceof NetworkException)) {
						registerActivity.showError(R.string.create_account_failed, R.string.error_network);
					} else {
						NetworkException networkException = (NetworkException) error.getCause();
						// Code 4900 gets the integrity-specific message. Other server codes show
						// the exception's detail text.
						if (networkException.code == 4900) {
							registerActivity.showError(R.string.create_account_failed_integrity, R.string.create_account_failed_integrity_message);
						} else {
							registerActivity.showError(R.string.create_account_failed, R.string.create_account_failed_message_server, networkException.detail);
						}
					}
				}
				break;
			case 16:
				((PackageListingViewModel) this.target).packages.k(Result.from(asyncResult));
				break;
			default:
				TrafficViewModel trafficViewModel = (TrafficViewModel) this.target;
				trafficViewModel.getClass();
				// On failure, the previous usage map stays published.
				if (asyncResult.isSuccess()) {
					trafficViewModel.usageByApp.k((Map) asyncResult.getValue());
				}
				break;
		}
	}

	@Override
	public void handle(Provider provider) {
		NativeComponentHolder nativeComponentHolder = (NativeComponentHolder) this.target;
		nativeComponentHolder.getClass();
		Log.isLoggable("FirebaseCrashlytics", 3);
		nativeComponentHolder.reference.set((NativeComponent) provider.get());
	}

	@Override
	public Object execute() {
		// Kind 1 returns the store task's result. Any other kind schedules every destination
		// loaded from the store again and returns null.
		int i = this.kind;
		Object obj = this.target;
		switch (i) {
			case 1:
				return ((StoreTask) obj).perform();
			default:
				Rescheduler rescheduler = (Rescheduler) obj;
				for (Destination destination : rescheduler.store.loadContexts()) {
					rescheduler.scheduler.schedule(destination, 1);
				}
				return null;
		}
	}

	@Override
	public Object onComplete(Task task) throws IOException {
		switch (this.kind) {
			case 7:
				((RegistrationClient) this.target).getClass();
				// Key precedence is registration_id, then unregistered, then error. "RST" becomes
				// INSTANCE_ID_RESET and other error text is thrown as is. A null bundle, or one
				// with none of these keys, gives SERVICE_NOT_AVAILABLE.
				Bundle bundle = (Bundle) task.getRawResult();
				if (bundle != null) {
					String string = bundle.getString("registration_id");
					if (string == null) {
						String string2 = bundle.getString("unregistered");
						if (string2 == null) {
							String string3 = bundle.getString("error");
							if ("RST".equals(string3)) {
								throw new IOException("INSTANCE_ID_RESET");
							}
							if (string3 != null) {
								throw new IOException(string3);
							}
							Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
							throw new IOException("SERVICE_NOT_AVAILABLE");
						}
						string = string2;
					}
					return string;
				}
				throw new IOException("SERVICE_NOT_AVAILABLE");
			default:
				RemoteConfigHolder remoteConfigHolder = (RemoteConfigHolder) this.target;
				remoteConfigHolder.getClass();
				boolean z;
				// Only a successful task clears the activated cache (pending task and backing
				// file) and updates experiments. The boolean returned is just the task's success.
				if (task.isSuccessful()) {
					ConfigCache configCache = remoteConfigHolder.activatedCache;
					synchronized (configCache) {
						configCache.pendingTask = Tasks.forResult(null);
					}
					ConfigStorage configStorage = configCache.storage;
					synchronized (configStorage) {
						configStorage.context.deleteFile(configStorage.fileName);
					}
					if (task.getResult() != null) {
						JSONArray jSONArray = ((ConfigValue) task.getResult()).experiments;
						ExperimentUpdater experimentUpdater = remoteConfigHolder.experimentUpdater;
						if (experimentUpdater != null) {
							// Experiment errors never change the result. JSONException is dropped
							// silently, and AbtException is only logged.
							try {
								experimentUpdater.update(RemoteConfigHolder.parseExperiments(jSONArray));
							} catch (JSONException unused) {
							} catch (AbtException e) {
								Log.w("FirebaseRemoteConfig", "Could not update ABT experiments.", e);
							}
						}
					}
					z = true;
				} else {
					z = false;
				}
				return z;
		}
	}

	@Override
	public void accept(Object obj) {
		TrafficStatus.Listener listener = (TrafficStatus.Listener) this.target;
		((ServerLoader.Callback) obj).call(listener);
	}

	@Override
	public Object create(ScopedContainer container) {
		// Kind 0 returns target unchanged. Any other kind builds through RemoteConfigRegistrar,
		// with target cast to EventStore.
		switch (this.kind) {
			case 0:
				return this.target;
			default:
				return RemoteConfigRegistrar.a((EventStore) this.target, container);
		}
	}

	/**
	 * Only begins the transaction. Whoever calls this must end it on the same database.
	 */
	public Object beginDatabaseTransaction() {
		SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) this.target;
		Format format = SqliteStore.DEFAULT_ENCODING;
		sQLiteDatabase.beginTransaction();
		return null;
	}

	@Override
	public void run() {
		((PendingJob) this.target).execute();
	}
}
