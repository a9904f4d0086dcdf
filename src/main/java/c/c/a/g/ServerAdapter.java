/*
 * Binds a private copy of the server list to item_server rows, putting the check mark on the entry
 * whose code equals selected. selected starts as the stored server. A tap only updates selected
 * and tells the listener; storing the choice is left to the listener.
 */
package c.c.a.g;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c.c.a.c.p.AppState;

import com.lanlalin.netgood.R;

import java.util.ArrayList;
import java.util.List;

import servers.ServerEntry;

/**
 * The rows of the server picker: name and city of each server, the chosen one checked. A tap on
 * an enabled row chooses it and tells the listener.
 */
public final class ServerAdapter extends RecyclerView.Adapter<ServerAdapter.Holder> {
    public final Context context;
    public final List<ServerEntry> servers = new ArrayList<>();
    public final ServerSelectListener listener;
    public String selected;

    public ServerAdapter(Context context, List<ServerEntry> servers, ServerSelectListener listener) {
        this.context = context;
        this.listener = listener;
        // Copied, so later changes to the caller's list do not reach the adapter until setServers
        // is called.
        this.servers.addAll(servers);
        this.selected = AppState.getInstance().preferences.getServer();
    }

    public void setServers(List<ServerEntry> list) {
        servers.clear();
        servers.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return servers.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_server, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ServerEntry entry = servers.get(position);
        // A missing or empty city shows the name alone; otherwise the row reads "name · city".
        holder.name.setText(entry.city == null || entry.city.isEmpty() ? entry.name : entry.name + " · " + entry.city);
        // A disabled view ignores taps, and half opacity marks it as unavailable.
        holder.itemView.setEnabled(entry.enabled);
        holder.itemView.setAlpha(entry.enabled ? 1f : 0.5f);
        // INVISIBLE keeps the mark's space, so names stay aligned. With no stored server, selected
        // is null and no row is checked.
        holder.check.setVisibility(entry.code.equals(selected) ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            selected = entry.code;
            // Rebinds every row, so the mark leaves the old row and appears on the new one.
            notifyDataSetChanged();
            listener.onServerSelected(entry.code);
        });
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final View check;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.server_name);
            check = itemView.findViewById(R.id.server_check);
        }
    }
}
