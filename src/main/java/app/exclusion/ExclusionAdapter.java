/*
 * Lists installed apps as check boxes and keeps the checked apps' package names in selected, which
 * ExclusionComparator also reads to order the rows. Callers fill items and read selected back; the
 * adapter never changes items.
 */
package app.exclusion;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import app.installed.AppItem;

/** Rows of installed apps, each with a check box; a checked app's package is in selected. */
public final class ExclusionAdapter extends RecyclerView.Adapter<ExclusionAdapter.Holder> {
    public final List<AppItem> items = new ArrayList<>();
    /**
     * A TreeSet holds each package name once and iterates in name order; ticking an app that is
     * already selected adds nothing.
     */
    public final Set<String> selected = new TreeSet<>();

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        CheckBox box = new CheckBox(parent.getContext());
        box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(box);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AppItem item = items.get(position);
        CheckBox box = (CheckBox) holder.itemView;
        Drawable icon = item.icon;
        if (icon != null) {
            // 32 dp in pixels, e.g. 64 px at a density of 2.0; setCompoundDrawablesRelative draws
            // with the bounds the drawable already has, so they are set first.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, box.getResources().getDisplayMetrics());
            icon.setBounds(0, 0, size, size);
        }
        box.setCompoundDrawablesRelative(null, null, icon, null);
        box.setText(item.getDisplayName());
        // A recycled box still carries the listener of the item it showed before; clearing that
        // listener first keeps setChecked from adding or removing the earlier item's package.
        box.setOnCheckedChangeListener(null);
        box.setChecked(selected.contains(item.packageName));
        box.setOnCheckedChangeListener((b, checked) -> {
            if (checked) selected.add(item.packageName); else selected.remove(item.packageName);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public Holder(CheckBox box) {
            super(box);
        }
    }
}
