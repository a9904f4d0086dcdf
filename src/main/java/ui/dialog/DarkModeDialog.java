/*
 * A bottom sheet for choosing the app's night mode: off, on, or follow the system. onCreate
 * fetches the activity-scoped ConfigViewModel, and onCreateView needs it, so onCreate must run
 * first. onCreateView inflates the layout and checks each required child in turn. It then wires
 * the three rows to setDarkMode and puts the checked radio icon on the row that matches the
 * current darkMode value. setDarkMode turns a row index into an AppCompatDelegate mode, publishes
 * it to the view model, stores it under "cfg_dark_mode", applies it app-wide and closes the sheet.
 */
package ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.ViewModelProvider;
import androidx.core.content.ContextCompat;

import com.lanlalin.netgood.R;
import com.lanlalin.netgood.ui.components.MenuItemView2;
import com.lanlalin.netgood.ui.viewmodel.ConfigViewModel;

import views.ViewBinder;

import java.util.Arrays;
import java.util.List;

public class DarkModeDialog extends HiltBottomSheetFragment {
    public ConfigViewModel viewModel;
    /**
     * The order is off, on, follow system, so a row's position here is the index that setDarkMode
     * takes and that onCreateView computes for display.
     */
    public List<MenuItemView2> options;
    public Drawable checkedIcon;
    public Drawable uncheckedIcon;

    public static final int DEFAULT_MODE = 0;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Because the provider is scoped to the activity, this instance is shared with the
        // activity and its other fragments, so they see the mode written by setDarkMode.
        ConfigViewModel viewModel = new ViewModelProvider(requireActivity())
                .get(ConfigViewModel.class);

        this.viewModel = viewModel;
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(
                R.layout.dialog_config_dark_mode,
                container,
                false);

        // Id of the view reported when a required child is missing
        int missingId = R.id.select_follow_sys;
        // The lookups are nested, and missingId is updated just before each one, so the exception
        // below names the first child that is absent.
        MenuItemView2 btnFollowSys = (MenuItemView2) ViewBinder.findChildViewById(v, R.id.select_follow_sys);
        if (btnFollowSys != null) {
            missingId = R.id.select_off;
            MenuItemView2 btnOff = (MenuItemView2) ViewBinder.findChildViewById(v, R.id.select_off);
            if (btnOff != null) {
                missingId = R.id.select_on;
                MenuItemView2 btnOn = (MenuItemView2) ViewBinder.findChildViewById(v, R.id.select_on);
                if (btnOn != null) {
                    missingId = R.id.value;
                    // The value TextView is only checked for presence; it is not kept or used.
                    if ((TextView) ViewBinder.findChildViewById(v, R.id.value) != null) {
                        // The cast requires the layout's root to be a LinearLayout.
                        LinearLayout root = (LinearLayout) v;
                        this.options = Arrays.asList(btnOff, btnOn, btnFollowSys);

                        Context ctx = requireContext();
                        checkedIcon = ContextCompat.getDrawable(ctx, R.drawable.ic_baseline_radio_button_checked_24);
                        uncheckedIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_baseline_radio_button_unchecked_24);

                        /*
                         * Bind click listeners
                         */
                        btnOff.setOnClickListener(e -> {
                            setDarkMode(0);
                        });

                        btnOn.setOnClickListener(e -> {
                            setDarkMode(1);
                        });

                        btnFollowSys.setOnClickListener(e -> {
                            setDarkMode(2);
                        });

                        /*
                         * Show currently selected option
                         */
                        Integer value = viewModel.darkMode.getValue();
                        // A darkMode that has never been set counts as MODE_NIGHT_NO, so the off
                        // row (index 0) shows as checked.
                        int mode = value == null ? AppCompatDelegate.MODE_NIGHT_NO : value;
                        int index;
                        switch (mode) {
                            case AppCompatDelegate.MODE_NIGHT_YES:
                                index = 1;
                                break;

                            case AppCompatDelegate.MODE_NIGHT_NO:
                                index = 0;
                                break;

                            // This covers MODE_NIGHT_FOLLOW_SYSTEM and any other stored value, all
                            // of which select the follow-system row at index 2.
                            default:
                                index = 2;
                                break;

                        }

                        // Since index is always 0, 1 or 2 and the list holds three rows, exactly
                        // one row gets the checked icon and the other two get the unchecked one.
                        for (int i = 0; i < options.size(); i++) {
                            MenuItemView2 item = options.get(i);

                            if (index == i) {
                                item.setDrawableEnd(checkedIcon);
                            } else {
                                item.setDrawableEnd(uncheckedIcon);
                            }
                        }

                        return root;
                    }
                }
            }
        }
        String resourceName = v.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Index 0 gives MODE_NIGHT_NO and 1 gives MODE_NIGHT_YES; any other value, such as the 2 sent
     * by the follow-system row, gives MODE_NIGHT_FOLLOW_SYSTEM.
     */
    public final void setDarkMode(int index) {
        int mode;
        switch (index) {
            case 0:
                mode = AppCompatDelegate.MODE_NIGHT_NO;
                break;
            case 1:
                mode = AppCompatDelegate.MODE_NIGHT_YES;
                break;
            default:
                mode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
                break;
        }

        // The mode goes to the shared view model and to the persistent store before it is applied
        // globally. dismissAllowingStateLoss avoids the exception a plain dismiss raises after the
        // host's state is saved, which can happen when the night-mode change recreates the
        // activity.
        viewModel.darkMode.setValue(mode);
        viewModel.settings.store.put(Integer.class, mode, "cfg_dark_mode");
        AppCompatDelegate.setDefaultNightMode(mode);
        dismissAllowingStateLoss();
    }
}
