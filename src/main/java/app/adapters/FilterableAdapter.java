/*
 * Shows the server rows for a RecyclerView. Each bind formats the row's label, dims and disables
 * servers that cannot be chosen, and marks the row at selectedPosition. Taps go to a
 * MultiActionClickListener built with the holder and the bound entry, which handles the selection.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.MultiActionClickListener;

import com.lanlalin.netgood.R;

import java.util.ArrayList;

import servers.ServerEntry;

/**
 * The rows of the server list: name and city of each server, the selected one checked. A tap
 * on a selectable row selects it and tells the listener (MultiActionClickListener kind 2).
 */
public final class FilterableAdapter extends RecyclerView.Adapter<FilterableAdapter.ViewHolder> {

    public interface SelectionListener {
        void onServerSelected(String id);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final FilterableAdapter adapter;
        public final TextView name;
        public final View check;

        ViewHolder(FilterableAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            this.name = itemView.findViewById(R.id.server_name);
            this.check = itemView.findViewById(R.id.server_check);
        }
    }

    public final Context context;
    /**
     * The list is raw and untyped, and every element is cast to ServerEntry when bound.
     * ServerFilter reads it by position as well.
     */
    public final ArrayList items = new ArrayList();
    public SelectionListener listener;
    /**
     * -1 means no row is checked, since no position equals it.
     */
    public int selectedPosition = -1;
    public String selectedId;

    public FilterableAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, which the RecyclerView requires for its
        // item views.
        return new ViewHolder(this, LayoutInflater.from(context).inflate(R.layout.item_server, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ServerEntry entry = (ServerEntry) items.get(position);
        // With no city only the name shows. For example, name "A" and city "B" give "A · B".
        holder.name.setText(entry.city == null || entry.city.isEmpty() ? entry.name : entry.name + " · " + entry.city);
        holder.itemView.setEnabled(entry.selectable);
        // Half opacity marks a server that cannot be chosen, and the disabled state goes with it.
        holder.itemView.setAlpha(entry.selectable ? 1f : 0.5f);
        // INVISIBLE rather than GONE keeps the check's space, so names stay aligned across rows.
        holder.check.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        // A new listener is set on every bind, so a recycled view never keeps the entry of an
        // earlier position.
        holder.itemView.setOnClickListener(new MultiActionClickListener(holder, 2, entry));
    }
}
