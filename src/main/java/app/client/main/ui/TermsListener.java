/*
 * Builds the intent that shows the terms page in BrowserActivity and starts it on click from the
 * context given at construction. The URL is built again on every call, so a change of device
 * language shows on the next click.
 */
package app.client.main.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import billing.SwitchFunction;

import com.lanlalin.netgood.R;
import com.lanlalin.netgood.activities.BrowserActivity;

import java.util.Locale;

/** Opens the terms of service in the browser screen. */
public final class TermsListener implements View.OnClickListener {
    public static final String TERMS_URL = "https://docs.example/materials/{lang}/terms-of-use";

    public final Context context;

    public TermsListener(Context context) {
        this.context = context;
    }

    /** The browser screen with the terms in the device language, under their title. */
    public static Intent intent(Context context) {
        // Every "{lang}" in the template becomes what SwitchFunction(1) answers for the current
        // default locale; that answer must be a String or the cast throws ClassCastException.
        return new Intent(context, BrowserActivity.class)
                .putExtra("title", context.getString(R.string.terms_of_service))
                .putExtra("url", TERMS_URL.replace("{lang}", (String) new SwitchFunction(1).apply(Locale.getDefault())));
    }

    @Override
    public void onClick(View view) {
        context.startActivity(intent(context));
    }
}
