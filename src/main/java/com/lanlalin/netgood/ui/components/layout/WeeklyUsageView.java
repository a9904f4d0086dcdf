/*
 * Shows a week of data usage as a bar chart, with text totals for today and for the whole week.
 * The constructor binds the chart and the two text views, then gives the chart a fallback ceiling
 * and a byte formatter for its value labels. bindUsage rebuilds the chart's bar list from the
 * given day labels and usage map, sets both totals, and then schedules the chart to be measured
 * and drawn again.
 */
package com.lanlalin.netgood.ui.components.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.activity.h_2;

import barchart.BarEntry;

import com.lanlalin.netgood.R;
import com.lanlalin.netgood.ui.components.chart.BarChart;

import dates.UsageDate;

import util.AppUtils;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import usage.WeeklyUsageBinding;

import views.ViewBinder;

public class WeeklyUsageView extends FrameLayout {

    public final WeeklyUsageBinding binding;

    public WeeklyUsageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_weekly_usage_view, this, false);
        addView(view);

        // look up every required child view, remembering which one is missing
        int missingId = R.id.usage_chart;
        BarChart chart = (BarChart) ViewBinder.findChildViewById(view, R.id.usage_chart);
        if (chart != null) {
            missingId = R.id.usage_today;
            TextView usageToday = (TextView) ViewBinder.findChildViewById(view, R.id.usage_today);
            if (usageToday != null) {
                missingId = R.id.usage_week;
                TextView usageWeek = (TextView) ViewBinder.findChildViewById(view, R.id.usage_week);
                if (usageWeek != null) {
                    this.binding = new WeeklyUsageBinding((LinearLayout) view, chart, usageToday, usageWeek);

                    ((BarChart) binding.chart).setDefaultMaxValue(120_000_000);
                    // formats byte counts with 1000-based units
                    ((BarChart) binding.chart).setLabelFormatter(value -> {
                        double bytes = (long) value;
                        int base = 1000;
                        // unit is the whole number of times 1000 divides the byte count:
                        // 45,000,000 gives log ratio 2.55, so unit 2 and a value of 45. For 0
                        // bytes the log is negative infinity, the cast gives Integer.MIN_VALUE,
                        // and the clamp brings it back to 0.
                        int unit = (int) (Math.log(bytes) / Math.log(base));
                        unit = Math.max(0, Math.min(unit, 3));
                        value = (float) (bytes / Math.pow(base, unit));
                        String text = switch (unit) {
                            case 0 -> context.getResources().getString(R.string.volume_byte, value);
                            case 1 -> context.getResources().getString(R.string.volume_kbyte_1, value);
                            case 2 -> context.getResources().getString(R.string.volume_mbyte_1, value);
                            default -> context.getResources().getString(R.string.volume_gbyte_1, value);
                        };
                        // Any ",0" is removed from the formatted text.
                        return text.replace(",0", "");
                    });
                    return;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Entry 0 is labelled as today and becomes the rightmost bar, because entries are added from
     * last to first. Days missing from usage count as 0.
     */
    public final void bindUsage(List<Pair<UsageDate, String>> dates, Map<UsageDate, Long> usage) {
        // Both totals start at zero, so a day missing from the map adds nothing to them.
        long todayUsedTotal = 0;
        long weekUsedTotal = 0;

        ((BarChart) binding.chart).bars.clear();
        for (int i = dates.size() - 1; i >= 0; i--) {
            var date = dates.get(i);
            var day = (i == 0) ? getContext().getString(R.string.today) : date.second;
            var used = Optional.ofNullable(usage.get(date.first)).orElse(0L);
            if (i == 0)
                todayUsedTotal = used;
            // The week total sums every entry in dates, today included.
            weekUsedTotal += used;
            ((BarChart) binding.chart).bars.add(new BarEntry(day, used));
        }

        ((TextView) binding.usageToday).setText(AppUtils.formatBytes(getContext(), todayUsedTotal));
        ((TextView) binding.usageWeek).setText(AppUtils.formatBytes(getContext(), weekUsedTotal));
        // Posted to run after the current message. h_2 kind 16 measures the chart again, so the
        // strip for the new bar labels is reserved, and then redraws it.
        post(new h_2(16, this));
    }

}
