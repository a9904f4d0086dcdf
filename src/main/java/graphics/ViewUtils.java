/*
 * Static helpers that keep no state between calls.
 */
package graphics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** View helpers: styled colours, tinted drawables, dp sizes and list setup. */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** The colour at {@code index}: a colour resource is resolved, a literal colour read as is. */
    public static int getAttrColor(Context context, TypedArray attributes, int index, int defaultColor) {
        // A resource id wins: a reference to a colour resource is resolved through the context.
        // Without one, the inline colour or defaultColor is used.
        int resId = attributes.getResourceId(index, 0);
        if (resId != 0) {
            return ContextCompat.getColor(context, resId);
        }
        return attributes.getColor(index, defaultColor);
    }

    public static Drawable getTintedDrawable(Context context, int drawableRes, int colorRes) {
        Drawable drawable = AppCompatResources.getDrawable(context, drawableRes);
        if (drawable == null) {
            return null;
        }
        // mutate gives the drawable its own state, so tinting it does not recolour other uses of
        // the same resource.
        drawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorRes));
        return drawable;
    }

    public static int dp(Context context, int dp) {
        // Rounded to the nearest pixel: at density 1.5, 10 dp gives 15, and 3 dp gives 4.5,
        // rounded to 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static void setup(RecyclerView recycler, RecyclerView.Adapter<?> adapter) {
        recycler.setLayoutManager(new LinearLayoutManager(recycler.getContext()));
        recycler.setAdapter(adapter);
    }
}
