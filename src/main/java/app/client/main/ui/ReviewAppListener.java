/*
 * Opens the app's store listing so the user can rate it, keyed by this app's package name.
 */
package app.client.main.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanlalin.netgood.activities.AdvancedActivity;

/** Opens this app's store page, in the store app, else on the web. */
public final class ReviewAppListener implements View.OnClickListener {
    public final AdvancedActivity activity;

    public ReviewAppListener(AdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String id = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }
}
