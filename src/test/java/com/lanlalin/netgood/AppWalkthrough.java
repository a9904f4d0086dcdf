/*
 * Walks a first app start under Robolectric and prints each screen. It starts the local ApiServer,
 * sets the server list defaults and binds Room's invalidation service, then launches the
 * manifest's launcher activity, accepts the terms dialog, runs the registration screen it starts,
 * hands that result back to the startup screen and opens the main screen it then starts. Helpers
 * build activities from intents, run the main looper, wait on pool-thread work and print the
 * visible texts and controls of an activity and its dialog sorted top to bottom. The server is
 * stopped in finally even if a step fails.
 */
package com.lanlalin.netgood;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.auth.NetworkProvider;

import backend.ApiServer;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android does, under Robolectric: the API stand-in server, the Application the
 * manifest names, then the manifest's LAUNCHER activity; it follows a first start to the main
 * screen and prints each screen top to bottom. Run: mvn -q test -Dtest=AppWalkthrough
 */
@RunWith(RobolectricTestRunner.class)
public class AppWalkthrough {

    @Test
    public void run() throws Exception {
        ApiServer server = new ApiServer(0);
        NetworkProvider.baseUrl = server.url();
        // The server list, as the Remote Config console would serve it.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.singletonMap("server_list", "{\"servers\":["
                + "{\"code\":\"vi\",\"name\":\"Vietnam\",\"city\":\"Hanoi\",\"enabled\":true,\"order\":1},"
                + "{\"code\":\"de\",\"name\":\"Germany\",\"city\":\"Berlin\",\"enabled\":true,\"order\":2}]}"));
        try {
            android.content.Context app = RuntimeEnvironment.getApplication();
            // Needed before the app opens its database, or the bind would receive a null binder.
            RobolectricHost.bindRoomInvalidationService((android.app.Application) app);
            System.out.println("Application: " + app.getClass().getName() + ", API server: " + server.url());
            // Resolves the activity the manifest marks as LAUNCHER, as the system would on a tap
            // of the app icon.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity startup = start(launch, true);
            AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
            print(startup, "Launcher screen " + startup.getClass().getSimpleName() + ", the terms dialog over it");
            System.out.println("-> tap \"" + terms.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "\"");
            // Accepting the terms is what makes the startup screen start registration for a
            // result.
            terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();

            Activity register = start(shadowOf(startup).getNextStartedActivityForResult().intent, true);
            print(register, "Registration screen");
            // Registration finishes itself when done; isFinishing turns true then.
            await(register::isFinishing);
            print(register, "Registration screen, done");
            // Passing the registration's own intent lets Robolectric match the request it was
            // started for and deliver the result code to the startup screen.
            shadowOf(startup).receiveResult(register.getIntent(), shadowOf(register).getResultCode(), null);
            idle();

            // With the for-result intent already taken, the next started intent is the main
            // screen.
            Activity main = start(shadowOf(startup).getNextStartedActivity(), true);
            idle();
            print(main, "Main screen " + main.getClass().getSimpleName());
        } finally {
            server.stop();
        }
    }

    static Activity start(Intent intent, boolean idle) throws ClassNotFoundException {
        // The class is found by the component's name, so any activity named in an intent can be
        // built.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        if (idle) {
            idle();
        }
        return activity;
    }

    static void idle() {
        // Runs every task already due on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // The work runs on a pool thread; the main looper's clock moves on so delayed posts run too.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Prints the visible texts and controls of the activity and of a dialog shown over it, top to bottom. */
    static void print(Activity activity, String title) {
        List<View> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), views);
        // The latest dialog may belong to an earlier screen, so it is added only while still
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), views);
        }
        // Sorted by screen y first and x second, so each row reads left to right from the top
        // down.
        views.sort(Comparator.comparingInt((View v) -> screen(v)[1]).thenComparingInt(v -> screen(v)[0]));
        System.out.println("==== " + title + " ====");
        for (View v : views) {
            System.out.println("  " + describe(v));
        }
    }

    static int[] screen(View v) {
        int[] at = new int[2];
        // Location on screen is used so the activity's views and the dialog's views share one
        // coordinate space.
        v.getLocationOnScreen(at);
        return at;
    }

    static void collect(View v, List<View> out) {
        // Skips INVISIBLE and GONE views together with all their children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and checkboxes are TextViews, so they are collected here too; empty texts are
        // left out but progress bars are always kept.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 || v instanceof ProgressBar) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static String describe(View v) {
        // CompoundButton is tested before Button because it extends Button and would otherwise
        // print as a plain button.
        if (v instanceof CompoundButton) {
            return "[" + (((CompoundButton) v).isChecked() ? "x" : " ") + "] " + ((TextView) v).getText();
        }
        if (v instanceof android.widget.Button) {
            return "[ " + ((TextView) v).getText() + " ]";
        }
        if (v instanceof ProgressBar) {
            // An indeterminate bar has no meaningful progress value, so it prints as spinning.
            return "(progress " + (((ProgressBar) v).isIndeterminate() ? "spinning" : ((ProgressBar) v).getProgress() + "%") + ")";
        }
        return ((TextView) v).getText().toString();
    }
}
