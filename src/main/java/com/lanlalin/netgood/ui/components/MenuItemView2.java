/*
 * Builds its children in code: a vertical pair of text views that takes all free width, then an
 * image view. They are filled from the android:text and android:hint resource references in the
 * XML.
 */
package com.lanlalin.netgood.ui.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A clickable menu row: a title (android:text), a summary line below it (android:hint, gone while
 * empty) and an optional drawable at the end.
 */
public class MenuItemView2 extends LinearLayout {
    public final TextView title;
    public final TextView summary;
    public final ImageView end;

    public MenuItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(android.view.Gravity.CENTER_VERTICAL);
        setClickable(true);
        // This is 16 dp in pixels, truncated. At density 2.625 it is 42, so the row gets 42 px at
        // the sides and 21 px above and below.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(pad, pad / 2, pad, pad / 2);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        title = new TextView(context);
        summary = new TextView(context);
        texts.addView(title);
        texts.addView(summary);
        // A width of 0 with weight 1 lets the texts take all the width the end image leaves.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        end = new ImageView(context);
        addView(end);
        String androidNamespace = "http://schemas.android.com/apk/res/android";
        // Without attributes, or without a resource reference, the value is 0; a 0 leaves the
        // title empty and hides the summary.
        int text = attrs == null ? 0 : attrs.getAttributeResourceValue(androidNamespace, "text", 0);
        int hint = attrs == null ? 0 : attrs.getAttributeResourceValue(androidNamespace, "hint", 0);
        if (text != 0) title.setText(text);
        if (hint != 0) summary.setText(hint); else summary.setVisibility(GONE);
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void setDrawableEnd(Drawable drawable) {
        end.setImageDrawable(drawable);
    }
}
