package app.callbacks;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AlertController;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.lanlalin.netgood.R;
import com.lanlalin.netgood.ui.activities.MainActivity;
import com.lanlalin.netgood.ui.activities.SettingsActivity;
import com.lanlalin.netgood.ui.activities.StartupActivity;
import com.lanlalin.netgood.ui.activities.VPNConsentActivity;
import com.lanlalin.netgood.ui.components.purchase.PurchasedItemView;
import com.lanlalin.netgood.ui.viewmodel.RegisterPurchaseViewModel;
import com.lanlalin.netgood.ui.viewmodel.TrafficViewModel;

import alerts.AlertDialogBuilder;
import async.AsyncResult;
import async.PurchaseListener;
import billing.SwitchFunction;
import crashreports.CrashReport;
import dialogs.ButtonCallback;
import dialogs.DialogCallback;
import intents.IntentSender;
import premium.PremiumViewModelState;
import app.billing.PurchaseRecord;
import results.ResultHandler;
import settings.AlarmFileCopy;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;

/**
 * Implements many callback interfaces at once. The value of kind picks the branch, and that branch
 * fixes the type target is cast to. A kind paired with the wrong target type throws
 * ClassCastException when the callback runs.
 */
final public class MultiCallback implements EventStore.CursorFunction, tasks.TaskListener,
    tasks.TaskSuccessListener, actions.Actions.Action, ActivityResultCallback, SwipeRefreshLayout.f_2, ResultHandler,
    PurchasedItemView.PurchaseClickListener, PurchaseListener
{

    public final int kind;
    public final Object target;

    public MultiCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object apply(Object db) {

        // Kind 0 expects an EventStore target and an SQLiteDatabase argument. Every other kind
        // expects a Map target and a Cursor argument.
        switch (kind) {

            case 0: {
                EventStore store = (EventStore) target;
                SQLiteDatabase database = ((SQLiteDatabase) db);
                // The dropped-event rows are deleted before the upload time is read and stored.
                // Both statements run on the same database handle.
                String query1 = "DELETE FROM log_event_dropped";
                database.compileStatement(query1).execute();
                long now = store.clock.getTime();
                // The long is concatenated straight into the SQL, so no quoting is needed. For
                // example, 5000 gives "...last_metrics_upload_ms=5000".
                String query2 = "UPDATE global_log_event_state SET last_metrics_upload_ms=" + now;
                database.compileStatement(query2).execute();
                return null;
            }

            default: {
                Map map = (Map) target;
                Cursor cursor = (Cursor) db;
                // Groups rows by the long in column 0, creating each set on first use. An empty
                // cursor leaves the map unchanged. Keys are boxed as Long, so lookups must use
                // Long keys.
                while (cursor.moveToNext()) {
                    long l = cursor.getLong(0);
                    Set<EventStore.EventRecord> s = (Set<EventStore.EventRecord>) map.get(l);
                    if (s == null) {
                        s = new HashSet<>();
                        map.put(l, s);
                    }
                    EventStore.EventRecord record = new EventStore.EventRecord(
                        cursor.getString(1), cursor.getString(2)
                    );
                    s.add(record);
                }
                return null;
            }
        }
    }

    @Override
    public void onActivityResult(Object o) {

        switch (kind) {

            case 7: {
                MainActivity myActivity = (MainActivity) target;
                Boolean overlayAccess = (Boolean) o;
                // Cleared for every result, granted or not, before the grant is checked.
                myActivity.awaitingPermission = false;
                // A null result counts as not granted.
                boolean overlay = Optional.ofNullable(overlayAccess).orElse(false);
                if (overlay) {
                    BottomSheetBehavior<View> s = myActivity.bottomSheetBehavior;
                    if (s != null) {
                        s.C(4);
                    }
                }
                return;
            }
            case 8: {
                SettingsActivity myActivity = (SettingsActivity) target;
                ActivityResult activityResult = (ActivityResult) o;
                Optional.ofNullable(activityResult).map(
                    new SwitchFunction(4)
                ).ifPresent(
                    new AlarmFileCopy(1, myActivity)
                );
                return;
            }

            case 9: {
                StartupActivity myActivity = (StartupActivity) target;
                Boolean overlayAccess = (Boolean) o;
                // A null result counts as not granted, as in kind 7.
                boolean b = Optional.ofNullable(overlayAccess).orElse(false);
                if (b) {
                    androidx.appcompat.widget.m rBinding = myActivity.binding;
                    if (rBinding != null) {
                        CircularProgressIndicator progressIndicator = (CircularProgressIndicator) rBinding.o;
                        progressIndicator.setVisibility(View.VISIBLE);
                    }
                    myActivity.loader.start();
                } else {
                    // Without the grant, startup does not go on: the task's activities are
                    // finished and the process is ended.
                    myActivity.finishAffinity();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
                return;
            }

            default: {
                VPNConsentActivity myActivity = (VPNConsentActivity) target;
                ActivityResult activityResult = (ActivityResult) o;
                // -1 is Activity.RESULT_OK. Any other code is reported to the caller as 0,
                // RESULT_CANCELED, and the decline dialog is shown.
                if (activityResult.getResultCode() == -1) {
                    myActivity.setResult(-1);
                    myActivity.finish();
                } else {
                    myActivity.setResult(0);
                    AlertDialogBuilder builder = new AlertDialogBuilder(myActivity);
                    builder.setTitle(R.string.vpn_consent_decline_title);
                    builder.setMessage(R.string.vpn_consent_decline_message);
                    AlertController.b_2 params = builder.params;
                    params.m = true;
                    builder.setPositiveButton(android.R.string.ok, new ButtonCallback(3));
                    params.o = new DialogCallback(1, myActivity);
                    builder.show();
                }
                return;
            }

        }

    }

    @Override
    public void dispose(tasks.Task task) {

        switch (kind) {

            case 4: {
                Intent intent = (Intent) target;
                IntentSender.complete(intent);
                return;
            }

            default: {
                ScheduledFuture<?> f = (ScheduledFuture<?>) target;
                // Passing false lets a run already in progress finish. Only pending runs are
                // cancelled.
                f.cancel(false);
                return;
            }

        }

    }

    @Override
    public Object processTask(tasks.Task task) {

        switch (kind) {

            // Returns whether the report was enqueued. If the file cannot be deleted, a warning is
            // logged, but the report still counts as enqueued.
            case 2: {
                boolean enqueued = task.isSuccessful();
                if (!enqueued) {
                    Log.w(
                        "FirebaseCrashlytics", "Crashlytics report could not be enqueued to " +
                        "DataTransport", task.getException()
                    );
                    enqueued = false;
                } else {
                    CrashReport crashReport = (CrashReport) task.getResult();
                    crashReport.getId();
                    Log.isLoggable("FirebaseCrashlytics", 3);
                    File file = crashReport.getFile();
                    if (file.delete()) {
                        file.getPath();
                        Log.isLoggable("FirebaseCrashlytics", 3);
                    } else {
                        String s = file.getPath();
                        String prefix = "Crashlytics could not delete report file: ";
                        Log.w("FirebaseCrashlytics", prefix + s, (Throwable) null);
                    }
                    enqueued = true;
                }
                return enqueued;
            }

            default: {
                // Copies the task's outcome, either the result or the exception, into the
                // completion source.
                tasks.TaskCompletionSource tSource = (tasks.TaskCompletionSource) target;
                boolean b = task.isSuccessful();
                if (b) {
                    Object o = task.getResult();
                    tSource.setResult(o);
                } else {
                    Exception e = task.getException();
                    // A failed task with no exception throws NullPointerException here instead of
                    // completing the source.
                    Objects.requireNonNull(e);
                    tSource.setException(e);
                }
                return null;
            }

        }

    }

    /**
     * Ignores kind. The target must always be a PremiumViewModelState.
     */
    @Override
    public void run() {
        PremiumViewModelState state = (PremiumViewModelState) target;
        state.getViewModel().refresh();
    }

    @Override
    public void publishResult(AsyncResult r) {

        switch (kind) {

            case 14: {
                RegisterPurchaseViewModel viewModel = (RegisterPurchaseViewModel) target;
                // The flag is cleared before failures are published. If the call itself failed, an
                // empty list is posted, which looks the same as a run with no failures.
                viewModel.registering.set(false);
                boolean b = r.isSuccessful();
                if (b) {
                    List<Pair<PurchaseRecord, Exception>> r1 = (List) r.getResult();
                    viewModel.failures.k(r1);
                } else {
                    viewModel.failures.k(Collections.emptyList());
                }
                return;
            }

            default: {
                TrafficViewModel viewModel = (TrafficViewModel) target;
                // Usage is cleared to null for every result, whether it succeeded or failed.
                viewModel.usageByApp.k(null);
                return;
            }

        }

    }

}
