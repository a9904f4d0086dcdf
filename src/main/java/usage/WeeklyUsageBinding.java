/*
 * Keeps the weekly usage layout's root, bar chart and today and week usage texts in final fields,
 * set once by the constructor, so callers reach them without view lookups.
 */
package usage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlalin.netgood.ui.components.chart.BarChart;

/** View binding of layout_weekly_usage_view. */
public final class WeeklyUsageBinding {
    public final LinearLayout root;
    /**
     * Declared as View though the constructor takes a BarChart, so callers must cast to use chart
     * methods; the same holds for the two TextView fields.
     */
    public final View chart;
    public final View usageToday;
    public final View usageWeek;

    public WeeklyUsageBinding(LinearLayout root, BarChart chart, TextView usageToday, TextView usageWeek) {
        this.root = root;
        this.chart = chart;
        this.usageToday = usageToday;
        this.usageWeek = usageWeek;
    }
}
