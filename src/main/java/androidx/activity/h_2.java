package androidx.activity;

import com.lanlalin.netgood.R;
import com.lanlalin.netgood.providers.startup.StartupException;
import com.lanlalin.netgood.ui.activities.BrowserActivity;
import com.lanlalin.netgood.ui.activities.StartupActivity;
import com.lanlalin.netgood.ui.activities.StoreActivity;
import com.lanlalin.netgood.ui.components.SwitchTertiary;
import com.lanlalin.netgood.ui.components.chart.BarChart;
import com.lanlalin.netgood.ui.components.layout.WeeklyUsageView;
import com.lanlalin.netgood.ui.viewmodel.TrafficViewModel;

import usage.WeeklyUsageBinding;

import messaging.CloudMessageService;

import scheduling.Scheduler;

import startup.StartupSequence;

import util.AppUtils;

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
                boolean registered = AppUtils.hasText((String) sequence.settings.store.get(String.class, "", "user_id"))
                        && AppUtils.hasValue(sequence.session.token);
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
                WeeklyUsageBinding binding = ((WeeklyUsageView) target).binding;
                ((BarChart) binding.chart).requestLayout();
                ((BarChart) binding.chart).invalidate();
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
