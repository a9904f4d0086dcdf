/*
 * Runs the startup screen: it binds to VPNService when started, then, two seconds after each
 * resume, starts the check sequence in Checker and reacts to each result in checkObserver. A
 * passed check calls checker.next() to move on, and a failed check either shows an error through
 * ErrorRunnable or opens another flow. When the sequence completes, goNext hands over to
 * GoNextRunnable. Subscriptions gather in one CompositeDisposable that is disposed in onDestroy,
 * and onStop clears the pending delayed start so that only a resumed screen runs it.
 */
package com.lanlalin.netgood.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import c.c.a.a.CheckErrorConsumer;
import c.c.a.a.CheckSuccessConsumer;
import c.c.a.a.CheckDelayedRunnable;
import c.c.a.a.BaseActivity;
import c.c.a.a.ConnectRunnable;
import c.c.a.a.GoNextRunnable;
import c.c.a.a.ResultCallback;
import c.c.a.c.DeviceChecker;
import c.c.a.c.DeviceCheckTask;
import app.vpn.client.core.DefaultSubscriber;
import c.c.a.c.ErrorRunnable;
import c.c.a.c.q.Checker;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lanlalin.netgood.R;
import com.lanlalin.netgood.core.vpn.VPNService;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LoadingActivity extends BaseActivity {

    /**
     * Main-looper handler for the delayed start; onStop removes every callback and message on it,
     * and the next onResume posts a fresh one.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the observer's own subscription and the device-check task; once disposed in onDestroy,
     * RxJava disposes anything added later straight away.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Built in onCreate, before onResume can post the delayed start; the observer advances it with
     * next() and reads its update fields in case 5.
     */
    public Checker checker;
    public TextView statusLabel;
    /**
     * Bound in onStart and unbound in onDestroy; the service instance only reaches the UI through
     * ConnectRunnable on the main thread.
     */
    public final ServiceConnection vpnConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // Bound to VPNService: cast the IBinder and get the service instance.
                VPNService.LocalBinder binder = (VPNService.LocalBinder) service;
                runOnUiThread(new ConnectRunnable(LoadingActivity.this, binder.service));
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                showError(R.string.unexpected_error, getString(R.string.local_vpn_service_error));
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Skipped once the activity is finishing or destroyed, so a late callback cannot navigate away
     * from a dead screen.
     */
    public final void goNext() {
        if (!isFinishing() && !isDestroyed()) {
            runOnUiThread(new GoNextRunnable(LoadingActivity.this));
        }
    }

    public final void showError(int resId, String error) {
        if (!isFinishing() && !isDestroyed()) {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            runOnUiThread(new ErrorRunnable(LoadingActivity.this, resId, error));
        }
    }

    public final Observer<Checker.CheckResult> checkObserver = new DefaultSubscriber<Checker.CheckResult>() {
        @Override
        public void onNext(final Checker.CheckResult result) {
            // checks are told apart by their position; every passed check moves on to the next one
            switch (result.type.ordinal()) {
                case 0:
                    // Failed checks at positions 0, 2 and 3 show an error and never call next(),
                    // so the sequence stops there.
                    if (result.passed) {
                        checker.next();
                    } else {
                        showError(R.string.error_auth, getString(R.string.error_create_user));
                    }
                    break;
                case 1:
                    // On failure the intro screen is launched and next() is not called, so the
                    // sequence waits at this check.
                    if (!result.passed) {
                        Intent intent = new Intent(LoadingActivity.this, IntroActivity.class);
                        resultLauncher.launch(intent, null);
                    } else {
                        checker.next();
                    }
                    break;
                case 2:
                    if (result.passed) {
                        checker.next();
                    } else {
                        showError(R.string.error_not_supported, "Sorry your device is not supported");
                    }
                    break;
                case 3:
                    if (result.passed) {
                        checker.next();
                    } else {
                        showError(R.string.error_get_servers, getString(R.string.error_get_server_msg));
                    }
                    break;
                case 4:
                    // Both outcomes advance, so this check never stops the sequence.
                    if (result.passed) {
                        checker.next();
                    } else {
                        checker.next();
                    }
                    break;
                case 5:
                    if (result.passed) {
                        try {
                            // start the update flow; its result arrives in onActivityResult
                            checker.updateManager.startUpdateFlowForResult(checker.updateInfo, 1, LoadingActivity.this, 80);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            showError(R.string.error_update_failed, getString(R.string.error_update_failed_msg));
                            // Even after a failed update launch the sequence goes on to the next
                            // check.
                            checker.next();
                        }
                    } else {
                        checker.next();
                    }
                    break;
                case 6:
                    DeviceChecker deviceChecker = DeviceChecker.getInstance();
                    // A device already marked good skips the task; otherwise DeviceCheckTask runs
                    // on an io thread and its outcome reaches the two consumers on the main
                    // thread, each given this observer.
                    if (deviceChecker.config.isGoodDevice()) {
                        Log.w("LoadingActivity", "Already good device, go next");
                        checker.next();
                    } else {
                        DeviceCheckTask checkTask = new DeviceCheckTask(deviceChecker, LoadingActivity.this);
                        Disposable single = Single.fromCallable(checkTask)
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new CheckSuccessConsumer(this), new CheckErrorConsumer(this));
                        // Tracked so that onDestroy cancels a device check still running.
                        disposables.add(single);
                    }
                    break;
                default:
                    // A result type at any other position throws here.
                    throw new IllegalStateException("Unexpected state");
            }
        }

        @Override
        public void onError(final Throwable e) {
            e.printStackTrace();
            showError(R.string.unexpected_error, getString(R.string.unexpected_error));
        }

        @Override
        public void onSubscribe(final Disposable disposable) {
            disposables.add(disposable);
        }

        @Override
        public void onComplete() {
            // Reached only when the check stream completes, so every earlier check must have moved
            // on.
            goNext();
        }
    };

    /**
     * Registered in a field initializer, so it exists before the activity reaches STARTED, as the
     * Activity Result API requires.
     */
    public final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallback(this));

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // request code 80 is the update flow started by the checker
        switch (requestCode) {
            case 80:
                // A result other than RESULT_OK shows the update error; a successful result does
                // nothing here.
                if (RESULT_OK != resultCode) {
                    showError(R.string.error_update_failed, getString(R.string.error_update_failed_msg));
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        statusLabel = findViewById(R.id.lb_status);
        checker = new Checker(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposed first, then unbound inside try, because unbindService throws when the
        // connection is not bound.
        disposables.dispose();
        try {
            unbindService(vpnConnection);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (statusLabel != null) {
            statusLabel.setText(R.string.netgood);
        }
        // run first operation after 2s
        handler.postDelayed(new CheckDelayedRunnable(LoadingActivity.this), 2000);
    }

    @Override
    public void onStart() {
        super.onStart();
        // bind to the VPN service
        Intent intent = new Intent(this, VPNService.class);
        intent.setAction("SVC_BIND");
        // BIND_AUTO_CREATE creates the service if needed; the binder arrives in
        // vpnConnection.onServiceConnected.
        bindService(intent, vpnConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // remove Pending operation
        handler.removeCallbacksAndMessages(null);
    }
}
