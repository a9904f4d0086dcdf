/*
 * TextView that applies the line height from a text appearance style. It skips this when the theme
 * flag textAppearanceLineHeightEnabled is false, which defaults to true. The constructor first
 * checks the view's own attributes and falls back to the appearance resource only when they set
 * nothing. setTextAppearance applies the appearance's line height again each time the appearance
 * changes.
 */
package app.ui.text;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanlalin.netgood.R;

import common.Preconditions;

import styling.AttrResolver;
import styling.DimenResolver;

import themes.ThemeWrapper;

public final class LineHeightTextView extends AppCompatTextView {
    public LineHeightTextView(Context context, AttributeSet attrs) {
        super(ThemeWrapper.wrap(context, attrs, android.R.attr.textViewStyle, 0), attrs, android.R.attr.textViewStyle);
        Context context2 = getContext();
        if (AttrResolver.resolveBoolean(context2, R.attr.textAppearanceLineHeightEnabled, true)) {
            Resources.Theme theme = context2.getTheme();
            int[] iArr = Preconditions.TEXT_VIEW_ATTRS;
            TypedArray obtainStyledAttributes = theme.obtainStyledAttributes(attrs, iArr, android.R.attr.textViewStyle, 0);
            // Indices 1 and 2 are tried in order, and the first non-negative pixel size wins. For
            // example, if index 1 gives -1 and index 2 gives 24, i ends as 24; -1 means neither is
            // set.
            int[] iArr2 = {1, 2};
            int i = -1;
            for (int i2 = 0; i2 < 2; i2++) {
                i = DimenResolver.getDimensionPixelSize(context2, obtainStyledAttributes, iArr2[i2], -1);
                if (i >= 0) {
                    break;
                }
            }
            obtainStyledAttributes.recycle();
            // Use the text appearance's line height only when the view sets none itself.
            if ((i != -1 ? 1 : 0) == 0) {
                // The attributes are read again for index 0, the appearance resource id; -1 means
                // the view names no appearance.
                TypedArray obtainStyledAttributes2 = theme.obtainStyledAttributes(attrs, iArr, android.R.attr.textViewStyle, 0);
                int resourceId = obtainStyledAttributes2.getResourceId(0, -1);
                obtainStyledAttributes2.recycle();
                if (resourceId != -1) {
                    applyLineHeightFromStyle(resourceId, theme);
                }
            }
        }
    }

    public final void applyLineHeightFromStyle(int resId, Resources.Theme theme) {
        TypedArray obtainStyledAttributes = theme.obtainStyledAttributes(resId, Preconditions.TEXT_APPEARANCE_ATTRS);
        Context context = getContext();
        int[] iArr = {1, 2};
        int i2 = -1;
        for (int i3 = 0; i3 < 2; i3++) {
            int i4 = iArr[i3];
            i2 = DimenResolver.getDimensionPixelSize(context, obtainStyledAttributes, i4, -1);
            if (i2 >= 0) {
                break;
            }
        }
        obtainStyledAttributes.recycle();
        // Zero is still applied; only a negative result, meaning unset, is skipped.
        if (i2 >= 0) {
            setLineHeight(i2);
        }
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        // Calling super first means the appearance's line height is set after the rest of the
        // appearance has been applied.
        super.setTextAppearance(context, resId);
        if (AttrResolver.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true)) {
            applyLineHeightFromStyle(resId, context.getTheme());
        }
    }
}
