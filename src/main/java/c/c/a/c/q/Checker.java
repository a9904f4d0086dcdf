/*
 * Drives the loading screen's start-up checks as a chain. Each next() moves index on and schedules
 * run() on RxJava's io scheduler. run() maps the CheckType at index to a boolean through check()
 * and publishes the result on the subject, which the constructor has already routed to the
 * screen's observer on the main thread. A check that throws is logged and reported as failed
 * rather than breaking the stream, so the stream never errors and only completes. The screen
 * supplies service and reads updateInfo; both are shared across threads through volatile fields.
 */
package c.c.a.c.q;

import android.util.Log;

import app.auth.TokenStore;
import app.di.SingletonComponentImpl;

import c.c.a.c.DeviceChecker;
import c.c.a.c.ServerRepository;
import c.c.a.c.p.AppState;

import app.vpn.client.core.server.ServerConfig;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.firebase.auth.FirebaseAuth;
import com.lanlalin.netgood.activities.LoadingActivity;
import com.lanlalin.netgood.core.vpn.VPNService;

import dagger.hilt.internal.GeneratedComponentManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import util.AppUtils;

/**
 * The loading screen's start checks, run one at a time in the order of {@link CheckType} off the
 * main thread: {@link #next()} runs the next check and hands its result to the screen's
 * {@code checkObserver} (subscribed here, on the main thread); after the last one the stream completes.
 */
public final class Checker implements Runnable {
    /**
     * The order of the constants is the order of the checks, since index counts through values().
     * RESERVED has no case in check, so it always passes.
     */
    public enum CheckType {
        USER, TERMS, DEVICE_SUPPORT, SERVERS, RESERVED, UPDATE, DEVICE_CHECK
    }

    public static final class CheckResult {
        public final CheckType type;
        public final boolean passed;

        public CheckResult(CheckType type, boolean passed) {
            this.type = type;
            this.passed = passed;
        }
    }

    public final LoadingActivity activity;
    public final PublishSubject<CheckResult> results = PublishSubject.create();
    public final AppUpdateManager updateManager;
    /** What the update manager offers, read by the update check. */
    public volatile AppUpdateInfo updateInfo;
    /** The VPN service, once the screen is bound to it. */
    public volatile VPNService service;
    /** The check started last; -1 before the first. */
    public volatile int index = -1;

    public Checker(LoadingActivity activity) {
        this.activity = activity;
        updateManager = new AppUpdateManager(activity);
        // Subscribing before any next() means no result is lost to the PublishSubject, which
        // delivers only to current subscribers. observeOn moves delivery from the io thread to the
        // main thread.
        results.observeOn(AndroidSchedulers.mainThread()).subscribe(activity.checkObserver);
    }

    /** Runs the next check in the background; after the last one the results complete. */
    public void next() {
        // With seven types, index runs 0 to 6 on the first seven calls; the eighth call makes it 7
        // and completes the stream. Call next only once the previous result has arrived, since run
        // reads index when it starts.
        if (++index >= CheckType.values().length) {
            results.onComplete();
        } else {
            // Added to the screen's disposables, so disposing them cancels a check that has not
            // yet started.
            activity.disposables.add(Schedulers.io().scheduleDirect(this));
        }
    }

    @Override
    public void run() {
        CheckType type = CheckType.values()[index];
        boolean passed;
        try {
            passed = check(type);
        } catch (Exception e) {
            Log.w("Checker", "Check " + type + " failed", e);
            // A thrown check counts as failed, so the screen still gets exactly one result for
            // this check.
            passed = false;
        }
        results.onNext(new CheckResult(type, passed));
    }

    boolean check(CheckType type) throws Exception {
        switch (type) {
            case USER:
                return registerUser();
            case TERMS:
                return AppState.getInstance().store.store.get(Boolean.class, false, "user_accepted_terms");
            case DEVICE_SUPPORT:
                // Passes only once the screen has bound the service and set this field.
                return service != null;
            case SERVERS:
                // Reloads the list now; an empty list fails the check.
                return !ServerRepository.getInstance(activity).loadServers().isEmpty();
            case UPDATE:
                // Passed: an update that must be installed now is on offer.
                updateInfo = updateManager.getAppUpdateInfo();
                return updateInfo.updateAvailability() == AppUpdateInfo.UPDATE_AVAILABLE && updateInfo.isUpdateTypeAllowed(1);
            case DEVICE_CHECK:
                return DeviceChecker.getInstance().config.isGoodDevice();
            default:
                return true;
        }
    }

    /**
     * The user is registered with the app's server once its id is stored; else the user signs in and
     * registers now. A registered user whose access token (the one VPNService's requests send) has
     * expired gets a new one, as the app's requests do. Then the user logs in to the server, which
     * gives the free plan's daily allowance.
     */
    boolean registerUser() throws Exception {
        // The Hilt application's singleton component, reached by cast, supplies the TokenStore and
        // the user repository.
        SingletonComponentImpl component = (SingletonComponentImpl) ((GeneratedComponentManager<?>) activity.getApplication()).generatedComponent();
        TokenStore tokens = component.tokenStoreProvider.get();
        if (!AppUtils.isNotEmpty(AppState.getInstance().store.account.getUsername())) {
            FirebaseAuth.getInstance().signInAnonymously();
            component.userRepositoryProvider.get().register("");
        } else if (tokens.tokenExpiresAt <= System.currentTimeMillis()) {
            tokens.refreshToken();
        }
        ServerConfig.getInstance().login();
        // Always true: a failed step throws instead, and run turns that into a failed result.
        return true;
    }
}
