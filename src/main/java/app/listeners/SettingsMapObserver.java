/*
 * Feeds the settings config view whenever the observed map changes. Its keys always stay the list
 * given at construction. The values come from the emitted map, or from the map given at
 * construction when the emission is null.
 */
package app.listeners;

import androidx.lifecycle.Observer;

import com.lanlalin.netgood.ui.activities.SettingsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SettingsMapObserver implements Observer<Map<String, String>> {

    public final SettingsActivity activity;
    public final List<String> keys;
    public final Map<String, String> values;

    public SettingsMapObserver(final SettingsActivity activity, final ArrayList<String> keys,
                               final HashMap<String, String> values) {
        this.activity = activity;
        this.keys = keys;
        this.values = values;
    }

    @Override
    public void onChanged(final Map<String, String> mapData) {
        // A null emission falls back to the values captured at construction, so the view is never
        // given a null map.
        if (mapData == null) {
            activity.binding.configView.setData(keys, values);
            return;
        }

        activity.binding.configView.setData(keys, mapData);
    }
}
