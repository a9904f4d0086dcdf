/*
 * Sets an ActionBar's title to a given title. When the given title is empty, it uses the browser
 * activity's default title instead.
 */
package app.listeners;

import androidx.appcompat.app.ActionBar;
import com.lanlalin.netgood.ui.activities.BrowserActivity;

import java.util.function.Consumer;

import util.AppUtils;

public final class BrowserUrlConsumer implements Consumer {

    public final BrowserActivity.BrowserClient owner;

    public final String title;

    public BrowserUrlConsumer(BrowserActivity.BrowserClient client, String title) {
        this.owner = client;
        this.title = title;
    }

    @Override
    public final void accept(Object object) {
        // The consumer is untyped, so an argument that is not an ActionBar fails here with a
        // ClassCastException.
        ActionBar appBar = (ActionBar) object;
        String string = title;
        // Fall back to the activity's title when none was given
        if (AppUtils.isEmpty(title)) {
            string = owner.activity.defaultTitle;
        }
        appBar.setTitle(string);
    }
}
