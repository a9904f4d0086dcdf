/*
 * Draws a bar chart whose value axis is split into three equal bands by four horizontal grid
 * lines, with value labels to the right of the plot and one text label under each bar. onMeasure
 * takes the whole offered size and shrinks chartBounds to leave room for those labels. onDraw then
 * scales each entry into chartBounds against a ceiling value that both methods compute the same
 * way. Callers fill the public bars list directly, and the view must be measured again when the
 * entries change, because the strip under the bars is sized from the entries present at measure
 * time.
 */
package com.lanlalin.netgood.ui.components.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import barchart.BarEntry;
import barchart.LabelFormatter;

import com.lanlalin.netgood.R;

import java.util.ArrayList;
import java.util.Comparator;

import graphics.ViewUtils;

public class BarChart extends View {

    public final int barRadius;
    public final int barInset;
    public final int gridStrokeWidth;
    public final int labelMargin;
    public final int minBarHeight;
    public final ArrayList<BarEntry> bars;
    public final Paint gridPaint;
    public final Paint barPaint;
    public final TextPaint labelPaint;
    /**
     * fullBounds is the whole view. chartBounds is the part left for the grid and bars after
     * onMeasure removes the label margins on the top, right and bottom.
     */
    public final RectF fullBounds;
    public final RectF chartBounds;
    public LabelFormatter labelFormatter;
    /**
     * Ceiling used when there are no bars or every bar value is zero.
     */
    public float defaultMaxValue;
    /**
     * Ceiling last computed by onDraw; it is the value printed on the top grid line.
     */
    public float ceilValue;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        labelFormatter = null;
        defaultMaxValue = 0;
        bars = new ArrayList<>();
        ceilValue = 0;
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        fullBounds = new RectF();
        chartBounds = new RectF();
        // Attributes not set in XML fall back to 2dp for grid stroke and corner radius, 4dp for
        // bar spacing and 12dp for label size; the same 2dp and 4dp also fix the minimum bar
        // height and the label margin.
        var typedArray = context.obtainStyledAttributes(attrs, R.styleable.BarChart);
        var defaultSize = ViewUtils.dp(context, 2);
        var defaultSpace = ViewUtils.dp(context, 4);
        int gridStrokeColor, gridLabelColor, barColor, labelSize;
        try {
            gridStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.BarChart_gridStrokeWidth, defaultSize);
            gridStrokeColor = ViewUtils.getAttrColor(context, typedArray, R.styleable.BarChart_gridColor, Color.GRAY);
            gridLabelColor = ViewUtils.getAttrColor(context, typedArray, R.styleable.BarChart_labelColor, Color.GRAY);
            barColor = ViewUtils.getAttrColor(context, typedArray, R.styleable.BarChart_barColor, Color.GRAY);
            barRadius = typedArray.getDimensionPixelSize(R.styleable.BarChart_barCornerRadius, defaultSize);
            barInset = typedArray.getDimensionPixelSize(R.styleable.BarChart_barSpacing, defaultSpace);
            labelSize = typedArray.getDimensionPixelSize(R.styleable.BarChart_labelSize, ViewUtils.dp(context, 12));
        } finally {
            typedArray.recycle();
        }
        // The font resource is skipped in the layout editor preview, and a null typeface leaves
        // the paint on the default font.
        var labelFont = isInEditMode() ? null : ResourcesCompat.getFont(context, R.font.medium);
        labelMargin = defaultSpace;
        minBarHeight = defaultSize;

        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(gridStrokeColor);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(barColor);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setColor(gridLabelColor);
        labelPaint.setTextSize(labelSize);
        labelPaint.setTypeface(labelFont);
    }

    // 20% headroom above the highest bar; falls back to the default when empty or all zero
    private float getCeilValue() {
        if (this.bars.size() == 0)
            return defaultMaxValue;
        // With bars of 50 and 100, the largest value 100 times 1.2 gives a ceiling of 120, so the
        // tallest bar fills five sixths of the plot height.
        float ceil = this.bars
                .stream()
                .max(Comparator.comparing(entry -> entry.value))
                .map(entry -> entry.value)
                .orElse(0f) * 1.2f;
        return ceil == 0f ? defaultMaxValue : ceil;
    }

    public final String formatVolume(float value) {
        // Without a formatter the raw float is printed, for example "120.0".
        return labelFormatter == null ? String.valueOf(value) : labelFormatter.format(value);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        ceilValue = getCeilValue();
        // Each band covers a third of the ceiling: with a ceiling of 120 the lines from top to
        // bottom are labelled 120, 80, 40 and 0.
        float ceil = getCeilValue() / 3f;
        float cellHeight = chartBounds.height() / 3f;

        Rect bufferBounds = new Rect();

        // draw grid
        for (int i = 0; i <= 3; i++) {
            var value = (i == 0) ? ceilValue : (i == 3) ? 0 : ceil * (3 - i);
            var top = chartBounds.top + cellHeight * i;
            var left = chartBounds.left;
            var right = chartBounds.right;

            // The bottom line, the zero baseline, is drawn at full stroke width and the three
            // upper lines at half width.
            gridPaint.setStrokeWidth(i == 3 ? gridStrokeWidth : gridStrokeWidth / 2f);
            canvas.drawLine(left, top, right, top, gridPaint);

            var text = formatVolume(value);
            labelPaint.getTextBounds(text, 0, text.length(), bufferBounds);
            var textX = chartBounds.right + labelMargin;

            var labelBounds = new RectF(bufferBounds);
            labelBounds.offsetTo(textX, top);
            // Moving the label box up by half its height puts the baseline half a text height
            // below the grid line, so the text sits roughly centred on the line.
            labelBounds.offset(0, -bufferBounds.height() * 0.5f);

            canvas.drawText(text, labelBounds.left, labelBounds.bottom, labelPaint);
        }

        // draw bars
        if (this.bars.size() == 0)
            return;

        float value = getCeilValue();
        // Pixels per unit of value: a 300px plot with a ceiling of 120 gives 2.5, so a value of
        // 100 becomes a 250px bar.
        float scale = chartBounds.height() / value;
        float bar = chartBounds.width() / bars.size();
        // Bar labels are centred vertically in the strip between the bottom of the plot and the
        // bottom of the view.
        float textY = fullBounds.bottom - (fullBounds.bottom - chartBounds.bottom) * 0.5f;

        for (int i = 0; i < bars.size(); i++) {
            var entry = bars.get(i);
            float left = bar * i + barInset;
            // A zero or tiny value still shows a bar of minBarHeight pixels, so every day stays
            // visible.
            float height = Math.max(Math.round(entry.value * scale), minBarHeight);
            float top = chartBounds.top + chartBounds.height() - height;

            var labelText = entry.label;
            labelPaint.getTextBounds(labelText, 0, labelText.length(), bufferBounds);

            // Each bar gets an equal slot and is inset by barInset on both sides: 700px across 7
            // bars gives 100px slots, so with a 4px inset bar 1 spans 104 to 196.
            float right = left + bar - barInset * 2;
            float bottom = chartBounds.bottom;
            var rect = new RectF(left, top, right, bottom);

            canvas.drawRoundRect(rect, barRadius, barRadius, barPaint);

            var labelBounds = new RectF(bufferBounds);
            labelBounds.offsetTo(rect.centerX() - bufferBounds.width() * 0.5f, textY - bufferBounds.height() * 0.5f);
            canvas.drawText(labelText, labelBounds.left, labelBounds.bottom, labelPaint);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view takes the full size given by each measure spec and does not size itself from
        // its content.
        int width = resolveSizeAndState(MeasureSpec.getSize(widthMeasureSpec), widthMeasureSpec, 0);
        int height = resolveSizeAndState(MeasureSpec.getSize(heightMeasureSpec), heightMeasureSpec, 0);
        setMeasuredDimension(width, height);

        // update bounds
        fullBounds.set(0, 0, width, height);
        chartBounds.set(fullBounds);

        // find label bounds and offset the chart bounds
        var maxValue = getCeilValue();
        var ceil = maxValue / 3f;
        var bound = new Rect();
        var labelOffsetX = -1f;
        for (int i = 0; i <= 3; i++) {
            // Only the widest of the four value labels is kept, and it sets how much room is taken
            // off the right edge for the value column.
            var value = (i == 0) ? maxValue : (i == 3) ? 0 : ceil * i;
            var text = formatVolume(value);

            labelPaint.getTextBounds(text, 0, text.length(), bound);
            if (labelOffsetX < bound.width())
                labelOffsetX = bound.width();
        }
        // The top inset uses the height of the last label measured, the one for 0, plus one
        // margin, so the top value label is not clipped.
        chartBounds.top += (bound.height() + labelMargin);
        chartBounds.right -= (labelOffsetX + labelMargin * 2f);

        // With no bars, no bar labels are drawn and no bottom strip is reserved.
        if (this.bars.size() == 0)
            return;
        var labelOffsetY = -1f;
        for (var entry : bars) {
            var text = entry.label;
            labelPaint.getTextBounds(text, 0, text.length(), bound);
            if (labelOffsetY < bound.height())
                labelOffsetY = bound.height();
        }
        // The bottom strip fits the tallest bar label plus one margin above it and one below it.
        chartBounds.bottom -= (labelOffsetY + labelMargin * 2f);
    }

    public void setDefaultMaxValue(float value) {
        this.defaultMaxValue = value;
    }

    public void setLabelFormatter(LabelFormatter formatter) {
        this.labelFormatter = formatter;
    }
}
