/*
 * Runs a single task, picked by an integer kind, on a target object stored as a plain Object and
 * cast inside each branch. A mismatched kind and target pair fails with ClassCastException at run
 * time. The startup branch reads the saved user id and the session token and reports the
 * registration step as passed or failed. The UI branches only ask views to redraw or screens to
 * reload, and the default branch pushes the latest traffic figure into the view model.
 */
package androidx.activity;

import com.lanlalin.netgood.R;
import com.lanlalin.netgood.providers.startup.StartupException;
import com.lanlalin.netgood.ui.activities.BrowserActivity;
import com.lanlalin.netgood.ui.activities.StartupActivity;
import com.lanlalin.netgood.ui.activities.StoreActivity;
import com.lanlalin.netgood.ui.components.SwitchTertiary;
import com.lanlalin.netgood.ui.components.layout.WeeklyUsageView;
import com.lanlalin.netgood.ui.viewmodel.TrafficViewModel;

import usage.WeeklyUsageBinding;

import messaging.CloudMessageService;

import scheduling.Scheduler;

import startup.StartupSequence;

import util.AppUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs one of several small tasks on {@link #target}, chosen by {@link #kind}: a scheduled job, the
 * FCM token update, the startup's registration step, the terms page, the store's reload, a redraw of
 * the VPN switch or the weekly chart, and (the default) the traffic left.
 */
public final class h_2 implements Runnable {
    /**
     * Only 10 to 16 have their own branches; any other value, including values below 10, takes the
     * default branch and needs a TrafficViewModel target.
     */
    public final int kind;
    public final Object target;

    public h_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object target = this.target;
        switch (this.kind) {
            case 10:
                ((Scheduler.Job) target).execute();
                return;
            case 11:
                ((CloudMessageService) target).updateToken();
                return;
            case 12: {
                StartupSequence sequence = (StartupSequence) target;
                // Counts as registered only when the stored user_id is non-empty and the session
                // token is non-null; a missing user_id reads as the empty-string default.
                boolean registered = AppUtils.isNotEmpty((String) sequence.settings.store.get(String.class, "", "user_id"))
                        && AppUtils.isNotNull(sequence.session.token);
                StartupSequence.Step step = StartupSequence.Step.UserRegistration;
                AtomicBoolean needsRegistration = sequence.needsRegistration;
                if (registered) {
                    // The flag is set before complete or fail is called, so it already holds the
                    // outcome when the step is reported.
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
                // Throws NullPointerException here if the target is null, before the browser is
                // opened.
                activity.getClass();
                // The {lang} placeholder is left in the address as written and handed to
                // BrowserActivity.open unchanged.
                BrowserActivity.open(R.string.terms_of_service, activity,
                        "https://docs.example/materials/{lang}/terms-of-use");
                return;
            }
            case 14: {
                StoreActivity activity = (StoreActivity) target;
                activity.reloadStore();
                return;
            }
            case 15:
                ((SwitchTertiary) target).refreshDrawableState();
                return;
            case 16: {
                WeeklyUsageBinding binding = ((WeeklyUsageView) target).binding;
                // requestLayout asks for a new measure and layout pass, and invalidate asks for a
                // redraw, so the chart is resized and repainted.
                binding.chart.requestLayout();
                binding.chart.invalidate();
                return;
            }
            default: {
                TrafficViewModel model = (TrafficViewModel) target;
                // Takes the latest value from the repository's traffic-left source and posts it to
                // the model's traffic field.
                model.traffic.postValue(model.repository.trafficLeft().latest());
                return;
            }
        }
    }
}
