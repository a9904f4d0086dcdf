/*
 * Shows traffic allowance entries as cards in a RecyclerView. The constructor resolves the colors
 * once, and every holder reads them through the inner TrafficViewHolder, whose setActiveState
 * switches between the normal and disabled palettes. onCreateViewHolder finds each required child
 * view and builds the binding, and throws if one is missing. onBindViewHolder picks a title by
 * type, then one of three states (exhausted, expired or active) to set the summary,
 * strike-through, progress and colors. The items list is filled from outside; the adapter itself
 * never changes it.
 */
package app.traffic;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.lanlalin.netgood.R;

import app.traffic.dao.TrafficEntity;

import app.binding.LayoutTrafficViewHolderBinding;

import java.util.ArrayList;
import java.util.Locale;

import app.format.TrafficFormat;

import views.ViewBinder;

import util.AppUtils;

public final class TrafficAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final int backgroundColor;
    public final int disabledBackgroundColor;
    public final int disabledOutlineColor;
    public final int disabledTextColor;
    public final LayoutInflater inflater;
    public final int strokeColor;
    public final int textPrimaryColor;
    /**
     * Holds TrafficEntity objects; onBindViewHolder casts each element, so any other type throws
     * ClassCastException when bound.
     */
    public final ArrayList items = new ArrayList();

    public TrafficAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.textPrimaryColor = ContextCompat.getColor(context, R.color.color_text_primary);
        this.disabledTextColor = ContextCompat.getColor(context, R.color.color_disabled_text);
        this.backgroundColor = ContextCompat.getColor(context, R.color.color_background);
        this.strokeColor = ContextCompat.getColor(context, R.color.color_stroke);
        this.disabledBackgroundColor = ContextCompat.getColor(context, R.color.color_disabled_background);
        this.disabledOutlineColor = ContextCompat.getColor(context, R.color.color_disabled_outline);
    }

    /**
     * Adds or clears the strike-through paint flag, and only calls setPaintFlags to clear it when
     * the flag is set. Binding calls it in every state because holders are recycled: a view struck
     * for an expired entry would otherwise stay struck for the next one.
     */
    public static void setStrikeThrough(TextView textView, boolean enabled) {
        if (enabled) {
            textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else if ((textView.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
            textView.setPaintFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        var viewHolder = (TrafficViewHolder) holder;
        // Returns early on an empty list; with a non-empty list, position is still assumed to be
        // in range.
        if (this.items.size() == 0) {
            return;
        }
        var traffic = (TrafficEntity) this.items.get(position);
        // Reset first so a recycled holder does not keep an earlier bar; only the active branch
        // sets a real value.
        viewHolder.binding.progressBar.setProgress(0);
        // Types other than 0, 1 and 2 leave the title unchanged, which on a recycled holder is the
        // previous entry's title.
        switch (traffic.type) {
            case 0 -> viewHolder.binding.title.setText(R.string.traffic_type_daily);
            case 1 -> viewHolder.binding.title.setText(R.string.traffic_type_reward);
            case 2 -> viewHolder.binding.title.setText(R.string.traffic_type_purchase);
        }
        // Consumed and total are shown in decimal megabytes, rounded up: 1,500,000 consumed of
        // 10,000,000 bytes gives "2 / 10MB". Locale.ROOT keeps the number format the same whatever
        // the device locale.
        viewHolder.binding.usageTotal.setText(String.format(
                java.util.Locale.ROOT,
                "%.0f / %.0fMB",
                Double.valueOf(Math.ceil(traffic.getConsumed() / 1000.0d / 1000.0d)),
                Double.valueOf(Math.ceil(traffic.getTotalBytes() / 1000.0d / 1000.0d))));
        viewHolder.binding.usageLeft.setText(AppUtils.formatBytes(this.context, traffic.getRemainingBytes()));
        // Clamped at zero so a past expiry is formatted as no time left, not as a negative
        // duration.
        long timeLeftMs = Math.max(0L, traffic.expiryMillis - System.currentTimeMillis());
        String timeLeft = TrafficFormat.formatDuration(viewHolder.itemView.getContext(), timeLeftMs);
        // Exhaustion is checked before expiry, so an entry that is both is shown as exhausted.
        if (traffic.isExhausted()) {
            setStrikeThrough(viewHolder.binding.usageLeft, false);
            setStrikeThrough(viewHolder.binding.usageTotal, false);
            // A used-up daily allowance (type 0) keeps the active colors, and its summary shows
            // the time until expiry; other used-up types are greyed out with a fixed message.
            if (traffic.type == 0) {
                viewHolder.setActiveState(true);
                viewHolder.binding.summary.setText(this.context.getString(R.string.traffic_daily_exhausted, timeLeft));
            } else {
                viewHolder.binding.summary.setText(R.string.traffic_exhausted);
                viewHolder.setActiveState(false);
            }
        } else if (traffic.isExpired()) {
            viewHolder.binding.summary.setText(this.context.getString(R.string.traffic_expired_on, AppUtils.formatDate(traffic.expiryMillis)));
            // Expired entries are struck through and greyed, and the summary shows the expiry
            // date, not a countdown.
            setStrikeThrough(viewHolder.binding.usageLeft, true);
            setStrikeThrough(viewHolder.binding.usageTotal, true);
            viewHolder.setActiveState(false);
        } else {
            viewHolder.setActiveState(true);
            setStrikeThrough(viewHolder.binding.usageLeft, false);
            setStrikeThrough(viewHolder.binding.usageTotal, false);
            // Only the active state gives the bar a value; the other states leave it at the zero
            // set above.
            viewHolder.binding.progressBar.setProgress(traffic.getProgress());
            if (traffic.type == 0) {
                viewHolder.binding.summary.setText(this.context.getString(R.string.daily_traffic_expiration, timeLeft));
            } else {
                viewHolder.binding.summary.setText(this.context.getString(R.string.traffic_expiration, timeLeft));
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        var view = this.inflater.inflate(R.layout.layout_traffic_view_holder, parent, false);
        // The layout root must be a MaterialCardView; it is passed to the binding both as the root
        // view and as the card.
        MaterialCardView cardView = (MaterialCardView) view;
        // Tracks the view being looked up so a missing one can be reported.
        int id = R.id.label_left;
        // Each lookup runs only after the one before it succeeds, so the chain stops at the first
        // missing view.
        TextView labelLeft = (TextView) ViewBinder.findChildViewById(view, R.id.label_left);
        if (labelLeft != null) {
            id = R.id.label_used;
            TextView labelUsed = (TextView) ViewBinder.findChildViewById(view, R.id.label_used);
            if (labelUsed != null) {
                id = R.id.progress_bar;
                LinearProgressIndicator progressBar = (LinearProgressIndicator) ViewBinder.findChildViewById(view, R.id.progress_bar);
                if (progressBar != null) {
                    id = R.id.summary;
                    TextView summary = (TextView) ViewBinder.findChildViewById(view, R.id.summary);
                    if (summary != null) {
                        id = R.id.title;
                        TextView title = (TextView) ViewBinder.findChildViewById(view, R.id.title);
                        if (title != null) {
                            id = R.id.usage_left;
                            TextView usageLeft = (TextView) ViewBinder.findChildViewById(view, R.id.usage_left);
                            if (usageLeft != null) {
                                id = R.id.usage_total;
                                TextView usageTotal = (TextView) ViewBinder.findChildViewById(view, R.id.usage_total);
                                if (usageTotal != null) {
                                    LayoutTrafficViewHolderBinding binding = new LayoutTrafficViewHolderBinding(cardView, cardView, labelLeft, labelUsed, progressBar, summary, title, usageLeft, usageTotal);
                                    return new TrafficViewHolder(binding);
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the ID of the view whose lookup failed, so the message names that view by
        // its resource name.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    /**
     * Non-static so it can read the colors the enclosing adapter resolved.
     */
    public final class TrafficViewHolder extends RecyclerView.ViewHolder {
        public final LayoutTrafficViewHolderBinding binding;

        public TrafficViewHolder(LayoutTrafficViewHolderBinding binding) {
            super(binding.rootView);
            this.binding = binding;
        }

        /**
         * Recolors the title, both usage texts, the card background and the outline; the summary
         * and the two label views keep their colors in both states.
         */
        public final void setActiveState(boolean active) {
            int textColor = active
                    ? TrafficAdapter.this.textPrimaryColor
                    : TrafficAdapter.this.disabledTextColor;

            binding.title.setTextColor(textColor);
            binding.usageLeft.setTextColor(textColor);
            binding.usageTotal.setTextColor(textColor);
            binding.card.setCardBackgroundColor(
                    active
                            ? TrafficAdapter.this.backgroundColor
                            : TrafficAdapter.this.disabledBackgroundColor
            );
            binding.card.setStrokeColor(
                    active
                            ? TrafficAdapter.this.strokeColor
                            : TrafficAdapter.this.disabledOutlineColor
            );
        }
    }
}
