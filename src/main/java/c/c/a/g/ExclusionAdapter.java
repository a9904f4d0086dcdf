/*
 * Shows one of ManageExclusionActivity's three app lists as checkbox rows. It shares the list
 * objects the screen holds, so a change here changes the screen's state. A tap moves the app
 * between the user's list and the sheet, rewrites the stored exclusions from the whole user list,
 * then refreshes the lists and the empty label. Changes.refresh rebuilds the sheet from the
 * screen's map of all apps.
 */
package c.c.a.g;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import graphics.ViewUtils;

import com.lanlalin.netgood.activities.ManageExclusionActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One list of the exclusion screen, each app a checked row when it bypasses the VPN. Kind 832 is
 * the default exclusions (fixed), 657 the user's (a tap takes the app off) and 904 the sheet of the
 * other installed apps (a tap excludes the app). Each change is stored at once.
 */
public final class ExclusionAdapter extends RecyclerView.Adapter<ExclusionAdapter.Holder> {
    public static final int DEFAULT = 832;
    public static final int USER = 657;
    public static final int SELECTION = 904;

    public final Context context;
    public final ExclusionListener listener;
    public final int kind;
    public final ManageExclusionActivity screen;
    public final List<ExclusionItem> items;
    /** {@code changes.refresh()} shows the list anew (the sheet first takes the apps not yet excluded). */
    public final Changes changes = new Changes();

    public ExclusionAdapter(Context context, ExclusionListener listener, int kind) {
        this.context = context;
        this.listener = listener;
        this.kind = kind;
        // The listener must be the ManageExclusionActivity itself; any other listener fails this
        // cast.
        this.screen = (ManageExclusionActivity) listener;
        // The user and sheet adapters use the screen's own lists rather than copies, so toggle's
        // edits reach the screen directly.
        this.items = kind == USER ? screen.userExclusions : kind == SELECTION ? screen.selectedExclusions : new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        CheckBox box = new CheckBox(context);
        box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(box);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ExclusionItem item = items.get(position);
        CheckBox box = (CheckBox) holder.itemView;
        Drawable icon = item.app.icon;
        if (icon != null) {
            // A compound drawable is drawn only with bounds, so the icon is first sized to a 32 dp
            // square.
            int size = ViewUtils.dp(context, 32);
            icon.setBounds(0, 0, size, size);
        }
        box.setCompoundDrawablesRelative(null, null, icon, null);
        box.setText(item.app.getDisplayName());
        // Sheet rows start unchecked because their apps are not excluded yet; rows of the other
        // lists are checked. Default rows are disabled and take no taps.
        box.setChecked(kind != SELECTION);
        box.setEnabled(kind != DEFAULT);
        box.setOnClickListener(v -> toggle(item));
    }

    public void toggle(ExclusionItem item) {
        // Removal matches by object identity, since ExclusionItem has no equals of its own.
        items.remove(item);
        if (kind == SELECTION) {
            screen.userExclusions.add(item);
        }
        // The stored value is rebuilt from the whole user list each time, so it follows that
        // list's order.
        List<String> packages = new ArrayList<>();
        for (ExclusionItem excluded : screen.userExclusions) {
            packages.add(excluded.app.packageName);
        }
        screen.repository.setExclusions(packages);
        notifyDataSetChanged();
        // A tap in the sheet also grows the user list, so that adapter is refreshed too; when this
        // is the user adapter, one refresh is enough.
        if (screen.userAdapter != this) {
            screen.userAdapter.notifyDataSetChanged();
        }
        listener.updateEmptyView();
    }

    public final class Changes {
        public void refresh() {
            if (kind == SELECTION) {
                items.clear();
                for (ExclusionItem item : screen.exclusionMap.values()) {
                    // contains compares by identity, so the map and the user list must hold the
                    // same ExclusionItem objects for excluded apps to be left out.
                    if (!screen.userExclusions.contains(item)) {
                        items.add(item);
                    }
                }
                // Sorted by display name, ignoring case, so "apps" comes before "Browser".
                items.sort((x, y) -> x.app.getDisplayName().compareToIgnoreCase(y.app.getDisplayName()));
            }
            notifyDataSetChanged();
        }
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        Holder(CheckBox box) {
            super(box);
        }
    }
}
