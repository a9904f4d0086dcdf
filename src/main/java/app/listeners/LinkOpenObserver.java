/*
 * LiveData observer shared by two screens. Mode 0 opens the emitted string as a URI with an
 * ACTION_VIEW intent from the purchase history screen. Any other mode shows or hides the settings
 * extra item according to an emitted Boolean.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import androidx.lifecycle.Observer;

import app.base.BaseActivity;

import com.lanlalin.netgood.ui.activities.PurchaseHistoryActivity;
import com.lanlalin.netgood.ui.activities.SettingsActivity;

public final class LinkOpenObserver implements Observer {
    public final int mode;
    public final BaseActivity target;

    public LinkOpenObserver(final BaseActivity target, final int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onChanged(final Object o) {
        final int mode = this.mode;
        final BaseActivity target = this.target;
        switch (mode) {
            default: {
                final SettingsActivity settingsActivity = (SettingsActivity)target;
                final Boolean purchased = (Boolean)o;
                int visibility;
                // The Boolean is unboxed here, so a null value throws NullPointerException.
                if (purchased) {
                    visibility = View.VISIBLE;
                }
                else {
                    visibility = View.GONE;
                }
                settingsActivity.binding.extraItem.setVisibility(visibility);
                return;
            }
            case 0:{
                final Context context = (PurchaseHistoryActivity)target;
                // Uri.parse does no validation; if no installed app can handle the intent,
                // startActivity throws ActivityNotFoundException.
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse((String)o)));
                return;
            }
        }
    }
}
