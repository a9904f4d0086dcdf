package androidx.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.h1_2;

import app.tasks.EventStore;
import app.tasks.InvalidationService;
import app.tasks.MultiInstanceClient;
import app.tasks.QueryInterceptor;
import app.tasks.Registry;
import app.tasks.Response;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.lanlalin.netgood.R;
import com.lanlalin.netgood.providers.startup.StartupException;
import com.lanlalin.netgood.ui.activities.BrowserActivity;
import com.lanlalin.netgood.ui.activities.StartupActivity;
import com.lanlalin.netgood.ui.activities.StoreActivity;
import com.lanlalin.netgood.ui.components.SwitchTertiary;
import com.lanlalin.netgood.ui.components.chart.BarChart;
import com.lanlalin.netgood.ui.components.layout.WeeklyUsageView;
import com.lanlalin.netgood.ui.viewmodel.TrafficViewModel;

import common.Holder;

import compat.ActivityRecreation;
import compat.ActivitySupport;
import compat.TokenHandoffTask;
import compat.UnregisterCallbacksTask;

import dragging.DragHelper;

import kotlin.jvm.internal.Intrinsics;

import messaging.CloudMessageService;

import scheduling.Scheduler;

import startup.StartupSequence;

import textfield.PopupIconDelegate;

import util.Checks;

import java.lang.reflect.Method;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/** Runs one of several small tasks on {@link #n}, chosen by {@link #m}. */
public final class h_2 implements Runnable {
    public final int m;
    public final Object n;

    /**
     * The kind picks the branch in run(). The target must have the type that branch casts to, or
     * run() throws ClassCastException.
     */
    public h_2(int kind, Object target) {
        m = kind;
        n = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Any kind not listed below, including negative ones, reaches the default branch and needs
        // a TrafficViewModel target.
        Object target = this.n;
        switch (this.m) {
            case 0:
                i_2.a((i_2) target);
                return;
            case 1:
                ((Toolbar) target).m();
                return;
            case 2:
                ((h1_2) target).a();
                throw null;
            case 3: {
                Activity activity = (Activity) target;
                int supportToken = ActivitySupport.initToken;
                // A finishing activity is left alone. Nothing is recreated.
                if (!activity.isFinishing()) {
                    int sdk = Build.VERSION.SDK_INT;
                    boolean recreated = false;
                    Class<?> threadClass = ActivityRecreation.activityThreadClass;
                    // On API 28 and later the activity is recreated directly, with no reflection.
                    if (sdk >= 28) {
                        activity.recreate();
                        recreated = true;
                    } else {
                        // Android 8.0 and 8.1 relaunch through the activity thread
                        boolean relaunchViaThread = sdk == 26 || sdk == 27;
                        Method relaunchMethod = ActivityRecreation.requestRelaunchMethod;
                        // The reflective path needs a stop method in either form. On 26 and 27 it
                        // also needs the relaunch method. If any is missing, recreated stays false
                        // and the plain recreate at the end runs.
                        if ((!relaunchViaThread || relaunchMethod != null)
                                && (ActivityRecreation.performStopMethod != null
                                        || ActivityRecreation.performStopLegacyMethod != null)) {
                            try {
                                // A null token or activity thread leaves recreated false, so the
                                // plain recreate below handles it.
                                Object token = ActivityRecreation.tokenField.get(activity);
                                if (token != null) {
                                    Object activityThread = ActivityRecreation.mainThreadField.get(activity);
                                    if (activityThread != null) {
                                        Application application = activity.getApplication();
                                        ActivityRecreation.LifecycleCallbacks callbacks =
                                                new ActivityRecreation.LifecycleCallbacks(activity);
                                        // The callbacks are registered before the relaunch so they
                                        // are in place when the new instance appears. The handoff
                                        // is queued on the main handler, not run inline.
                                        application.registerActivityLifecycleCallbacks(callbacks);
                                        Handler handler = ActivityRecreation.mainHandler;
                                        handler.post(new TokenHandoffTask(callbacks, token));
                                        try {
                                            if (relaunchViaThread) {
                                                // The array's length and order must match the
                                                // reflected method's parameters. A mismatch makes
                                                // invoke throw. The finally block still unregisters
                                                // the callbacks, the outer catch swallows the error,
                                                // and the activity gets a plain recreate.
                                                Object[] arguments = new Object[9];
                                                arguments[0] = token;
                                                arguments[1] = null;
                                                arguments[2] = null;
                                                arguments[3] = 0;
                                                Boolean no = Boolean.FALSE;
                                                arguments[4] = no;
                                                arguments[5] = null;
                                                arguments[6] = null;
                                                arguments[7] = no;
                                                arguments[8] = no;
                                                relaunchMethod.invoke(activityThread, arguments);
                                            } else {
                                                activity.recreate();
                                            }
                                        } finally {
                                            // This runs in finally, so the callbacks are
                                            // unregistered even when the relaunch throws.
                                            handler.post(new UnregisterCallbacksTask(application, callbacks));
                                        }
                                        // This is set only after the relaunch or recreate returned
                                        // normally.
                                        recreated = true;
                                    }
                                }
                            } catch (Throwable ignored) {
                                // fall back to a plain recreate below
                            }
                        }
                    }
                    if (!recreated) {
                        activity.recreate();
                    }
                }
                return;
            }
            case 4: {
                MultiInstanceClient client = (MultiInstanceClient) target;
                Intrinsics.checkNotNullParameter(client, "this$0");
                try {
                    InvalidationService service = client.service;
                    if (service != null) {
                        // The client id is replaced on every run. A RemoteException is logged and
                        // the observer is not added.
                        client.clientId = service.registerCallback(client.callback, client.name);
                        Registry tracker = client.tracker;
                        Registry.Observer observer = client.observer;
                        // The observer must be set before this task runs. Otherwise an
                        // uninitialized-property exception is thrown.
                        if (observer == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("observer");
                            throw null;
                        }
                        tracker.addObserver(observer);
                    }
                } catch (RemoteException e) {
                    Log.w("ROOM", "Cannot register multi-instance invalidation callback", e);
                }
                return;
            }
            case 5:
                Intrinsics.checkNotNullParameter((QueryInterceptor) target, "this$0");
                throw null;
            case 6: {
                Response liveData = (Response) target;
                int version = Response.initToken;
                Intrinsics.checkNotNullParameter(liveData, "this$0");
                // Whether there are observers is read before the flag is flipped.
                boolean active = liveData.activeCount > 0;
                // Only the call that flips invalid from false to true can schedule a refresh.
                // Later calls while it is still true do nothing. With no active observers the flag
                // is still set, so the next refresh recomputes.
                if (liveData.invalid.compareAndSet(false, true) && active) {
                    boolean inTransaction = liveData.inTransaction;
                    EventStore database = liveData.database;
                    Executor executor;
                    // Inside a transaction the refresh goes to the transaction executor, otherwise
                    // to the query executor. Either one must already be initialized.
                    if (inTransaction) {
                        executor = database.internalTransactionExecutor;
                        if (executor == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("internalTransactionExecutor");
                            throw null;
                        }
                    } else {
                        executor = database.internalQueryExecutor;
                        if (executor == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("internalQueryExecutor");
                            throw null;
                        }
                    }
                    executor.execute(liveData.refreshRunnable);
                }
                return;
            }
            case 7:
                androidx.work.impl.background.systemalarm.c_2.b((androidx.work.impl.background.systemalarm.c_2) target);
                return;
            case 8: {
                SideSheetBehavior.c_2 settlingTracker = (SideSheetBehavior.c_2) target;
                // The pending flag is cleared first, so the call below can post this task again.
                settlingTracker.b = false;
                SideSheetBehavior behavior = settlingTracker.this$0;
                DragHelper dragHelper = behavior.i;
                // While the drag helper is still settling, the task is re-posted with the same
                // target state. Once it stops and h is 2, that state is applied.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    settlingTracker.a(settlingTracker.a);
                } else if (behavior.h == 2) {
                    behavior.s(settlingTracker.a);
                }
                return;
            }
            case 9: {
                PopupIconDelegate delegate = (PopupIconDelegate) target;
                // The icon and the cached flag come from one read, so they always agree.
                boolean popupShowing = delegate.autoCompleteView.isPopupShowing();
                delegate.setIconChecked(popupShowing);
                delegate.popupShowing = popupShowing;
                return;
            }
            case 10:
                ((Scheduler.Job) target).execute();
                return;
            case 11:
                ((CloudMessageService) target).updateToken();
                return;
            case 12: {
                StartupSequence sequence = (StartupSequence) target;
                // Registration counts only when a user id is stored and the session holds a token.
                // If either is missing, the step fails.
                boolean registered = Checks.hasText((String) sequence.settings.store.get(String.class, "", "user_id"))
                        && Checks.hasValue(sequence.session.token);
                StartupSequence.Step step = StartupSequence.Step.UserRegistration;
                AtomicBoolean needsRegistration = sequence.needsRegistration;
                if (registered) {
                    // The flag is set before complete or fail, so anything reacting to the step
                    // sees the new value.
                    needsRegistration.set(false);
                    sequence.complete(step);
                } else {
                    needsRegistration.set(true);
                    sequence.fail(step, new StartupException());
                }
                return;
            }
            case 13: {
                StartupActivity activity = (StartupActivity) target;
                int startupToken = StartupActivity.initToken;
                // getClass() throws NullPointerException on a null target before anything opens.
                activity.getClass();
                BrowserActivity.open(R.string.terms_of_service, activity,
                        "https://docs.example/materials/{lang}/terms-of-use");
                return;
            }
            case 14: {
                StoreActivity activity = (StoreActivity) target;
                int storeToken = StoreActivity.initToken;
                activity.reloadStore();
                return;
            }
            case 15:
                ((SwitchTertiary) target).refreshDrawableState();
                return;
            case 16: {
                Holder binding = ((WeeklyUsageView) target).binding;
                ((BarChart) binding.target).requestLayout();
                ((BarChart) binding.target).invalidate();
                return;
            }
            default: {
                TrafficViewModel model = (TrafficViewModel) target;
                // postValue is used, so this may run off the main thread.
                model.traffic.postValue(model.repository.usage().latest());
                return;
            }
        }
    }
}
