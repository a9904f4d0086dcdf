/*
 * Click handler that opens BrowserActivity with the FAQ title and a page address built from the
 * FAQ_URL pattern.
 */
package c.c.a.a;

import android.content.Intent;
import android.view.View;

import billing.SwitchFunction;

import com.lanlalin.netgood.R;
import com.lanlalin.netgood.activities.BrowserActivity;
import com.lanlalin.netgood.activities.SettingActivity;

import java.util.Locale;

/** The settings' FAQ row: the FAQ in the device language, in the browser screen. */
public final class FaqListener implements View.OnClickListener {
    public static final String FAQ_URL = "https://help.example/materials/{lang}/faq";

    public final SettingActivity activity;

    public FaqListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The {lang} placeholder is replaced with what SwitchFunction(1) returns for the default
        // Locale, cast to String; the locale is read on each click, so a changed device language
        // is picked up without restarting.
        activity.startActivity(new Intent(activity, BrowserActivity.class).putExtra("title", activity.getString(R.string.faq))
                .putExtra("url", FAQ_URL.replace("{lang}", (String) new SwitchFunction(1).apply(Locale.getDefault()))));
    }
}
