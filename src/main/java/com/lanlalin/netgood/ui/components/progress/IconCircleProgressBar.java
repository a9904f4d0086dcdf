/*
 * A circular progress ring around a tinted icon, configured from XML attributes and later switched
 * between a spinning loading state and coloured result states. The constructor inflates the
 * layout, looks up the icon and the ring, and reads the indicator colour, icon colour and icon
 * resource from styled attributes, with both colours falling back to color_primary. setPresetAlert
 * maps a PresetAlert to an icon and colour resource and then calls setIcon and setProgressState.
 * The icon resource read in the constructor is kept in iconResId so the loading state can restore
 * it.
 */
package com.lanlalin.netgood.ui.components.progress;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.internal.firebase_auth_api.IconCircleProgressBarBinding;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.lanlalin.netgood.R;

import compat.ResourceCompat;

import graphics.ViewUtils;

import views.ViewBinder;

public class IconCircleProgressBar extends FrameLayout {

    public final IconCircleProgressBarBinding binding;
    /**
     * Icon drawable resource from the icon attribute, or -1 when the attribute is absent;
     * setPresetAlert reuses it to put the configured icon back for loading.
     */
    public final int iconResId;

    public IconCircleProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        // The layout is inflated with attachToRoot false and then added explicitly, so view is the
        // layout's own root rather than this FrameLayout; the binding below casts that root to
        // FrameLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_com_icon_circle_progress_bar, this, false);
        addView(view);
        ImageView icon = (ImageView) ViewBinder.findChildViewById(view, R.id.icon);
        // A layout missing either child fails construction immediately, and the message names the
        // missing resource ID.
        if (icon == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.icon)));
        }
        CircularProgressIndicator progressBar =
                (CircularProgressIndicator) ViewBinder.findChildViewById(view, R.id.progress_bar);
        if (progressBar == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.progress_bar)));
        }
        this.binding = new IconCircleProgressBarBinding((FrameLayout) view, icon, progressBar, 3);
        int primaryColor = ContextCompat.getColor(context, R.color.color_primary);

        int indicatorColor, iconColor;
        // The TypedArray is recycled in finally, so it is released even if reading an attribute
        // throws.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.IconCircleProgressBar);
        try {
            indicatorColor = ViewUtils.getAttrColor(context, attributes, R.styleable.IconCircleProgressBar_indicatorColor, primaryColor);
            iconColor = ViewUtils.getAttrColor(context, attributes, R.styleable.IconCircleProgressBar_iconColor, primaryColor);
            iconResId = attributes.getResourceId(R.styleable.IconCircleProgressBar_icon, -1);
        } finally {
            attributes.recycle();
        }

        // The track colour always comes from color_progress_bar_track; only the indicator colour
        // can be set through attributes.
        progressBar.setTrackColor(ContextCompat.getColor(context, R.color.color_progress_bar_track));
        progressBar.setIndicatorColor(indicatorColor);

        icon.setImageTintList(ColorStateList.valueOf(iconColor));
        // With no icon attribute, the ImageView keeps whatever the layout defines, but the tint
        // above still applies to it.
        if (iconResId != -1) icon.setImageDrawable(
                ResourceCompat.ThemedDrawable.getDrawable(context, iconResId));
    }

    /**
     * Loads the drawable and applies the tint and the image only if the drawable is non-null; a
     * null drawable leaves both the tint and the image unchanged.
     */
    public final void setIcon(@DrawableRes int res, @ColorRes int color) {
        Drawable drawable = ResourceCompat.ThemedDrawable.getDrawable(getContext(), res);
        if (drawable == null) return;

        ((ImageView) binding.icon).setImageTintList(ColorStateList.valueOf(
                ContextCompat.getColor(getContext(), color)));
        ((ImageView) binding.icon).setImageDrawable(drawable);
    }

    /**
     * Indeterminate mode spins the ring in the given colour. Otherwise the ring is reset to 0,
     * recoloured, then animated to 100, so each result state plays a full fill from empty instead
     * of continuing from whatever progress remained.
     */
    public final void setProgressState(@ColorRes int color, boolean indeterminate) {
        int indicatorColor = ContextCompat.getColor(getContext(), color);
        if (indeterminate) {
            ((CircularProgressIndicator) binding.progressBar).setIndeterminate(true);
            ((CircularProgressIndicator) binding.progressBar).setIndicatorColor(indicatorColor);
            return;
        }

        ((CircularProgressIndicator) binding.progressBar).setIndeterminate(false);
        ((CircularProgressIndicator) binding.progressBar).setProgress(0);
        ((CircularProgressIndicator) binding.progressBar).setIndicatorColor(indicatorColor);
        ((CircularProgressIndicator) binding.progressBar).setProgress(100, true);
    }

    /**
     * Loading shows the spinning primary ring with the constructor's icon. Each other constant
     * picks an icon and a colour: for example, Success gives ic_baseline_check_24 tinted
     * color_success and a full color_success ring. A null argument fails the equals check and then
     * makes the switch throw NullPointerException.
     */
    public void setPresetAlert(PresetAlert presetAlert) {
        if (PresetAlert.Loading.equals(presetAlert)) {
            setProgressState(R.color.color_primary, true);
            setIcon(iconResId, R.color.color_primary);
            return;
        }

        int iconRes;
        int colorRes;

        switch (presetAlert) {
            case Info:
                iconRes = R.drawable.ic_round_priority_high_24;
                colorRes = R.color.color_primary;
                break;

            case Warning:
                iconRes = R.drawable.ic_round_priority_high_24;
                colorRes = R.color.color_warning;
                break;

            case Success:
                iconRes = R.drawable.ic_baseline_check_24;
                colorRes = R.color.color_success;
                break;

            case Error:
                iconRes = R.drawable.ic_round_priority_high_24;
                colorRes = R.color.color_error;
                break;

            // Loading returns before the switch and the other four constants each have a case, so
            // this branch runs only for a constant not listed; it falls back to the loading look
            // and skips the icon when none was configured.
            default:
                if (iconResId != -1) setIcon(iconResId, R.color.color_primary);
                setProgressState(R.color.color_primary, true);
                return;
        }

        setIcon(iconRes, colorRes);
        setProgressState(colorRes, false);
    }

    public enum PresetAlert {
        Loading,
        Error,
        Info,
        Warning,
        Success
    }
}
