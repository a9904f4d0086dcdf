/*
 * Dialog button listener for the main activity. Kind 0 records that the notification permission
 * was asked and launches the POST_NOTIFICATIONS request. Any other kind stores true under
 * "exp_rating_disabled", shows a long toast and opens the app's store page.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.lanlalin.netgood.R;
import com.lanlalin.netgood.ui.activities.MainActivity;

public final class MainDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;

    public final MainActivity activity;

    public MainDialogClickListener(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        MainActivity mainActivity = activity;
        switch (kind) {
            case 0:
                // The flag is written before the launch, so it is set whatever the permission
                // result turns out to be.
                mainActivity.appStateViewModel.preferences.store.put(Boolean.class, Boolean.TRUE, "msg_notify_perm_req");
                dialogInterface.dismiss();
                mainActivity.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
                return;
            default:
                dialogInterface.dismiss();
                mainActivity.appStateViewModel.preferences.store.put(Boolean.class, Boolean.TRUE, "exp_rating_disabled");
                Toast.makeText(mainActivity, R.string.rating_toast_five_stars, Toast.LENGTH_LONG).show();
                Uri uri = Uri.parse("market://details?id=" + mainActivity.getPackageName());
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                // NO_HISTORY keeps the store page off the back stack, and NEW_DOCUMENT with
                // MULTIPLE_TASK opens it in a task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    mainActivity.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException unused) {
                    mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + mainActivity.getPackageName())));
                    return;
                }
        }
    }
}
