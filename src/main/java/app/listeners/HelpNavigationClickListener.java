/*
 * Click handler shared by the help screens, with the action chosen by kind. Kind 0 opens a
 * settings intent held by HelpBatterySettingsActivity, kind 1 opens the FAQ page in
 * BrowserActivity, and every other kind acts as a back press. The host is cast to the activity
 * type that its kind expects, so a listener built with the wrong host fails with
 * ClassCastException on click.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlalin.netgood.R;
import com.lanlalin.netgood.ui.activities.BrowserActivity;
import com.lanlalin.netgood.ui.activities.HelpBatterySettingsActivity;
import com.lanlalin.netgood.ui.activities.HelpCenterActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class HelpNavigationClickListener implements View.OnClickListener {

    public final int kind;

    public final AppCompatActivity activity;

    public HelpNavigationClickListener(AppCompatActivity host, int kind) {
        this.kind = kind;
        this.activity = host;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        AppCompatActivity host = activity;
        switch (kind) {
            case 0:
                Intent intent = ((HelpBatterySettingsActivity) host).settingsIntent;
                // A null intent means there is nothing to open, so the click is ignored.
                if (intent != null) {
                    try {
                        host.startActivity(intent);
                        return;
                    } catch (Exception unused) {
                        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(host);
                        materialAlertDialogBuilder.setTitle(R.string.setting_app_info_open_error);
                        materialAlertDialogBuilder.setMessage(R.string.setting_app_info_open_error_msg);
                        materialAlertDialogBuilder.setCancelable(true);
                        materialAlertDialogBuilder.setPositiveButton(android.R.string.ok, new DismissClickListener(1));
                        materialAlertDialogBuilder.create().show();
                        return;
                    }
                } else {
                    return;
                }
            case 1:
                HelpCenterActivity helpCenterActivity = (HelpCenterActivity) host;
                // The URL is passed with its {lang} placeholder untouched.
                BrowserActivity.open(R.string.faq, helpCenterActivity, "https://help.example/materials/{lang}/faq");
                return;
            // Kind 2, kind 3 and any higher kind all call onBackPressed.
            case 2:
                host.onBackPressed();
                return;
            case 3:
                host.onBackPressed();
                return;
            default:
                host.onBackPressed();
                return;
        }
    }
}
