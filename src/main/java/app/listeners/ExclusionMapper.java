/*
 * Function whose behaviour depends on kind. Kind 0 builds an AppItem from a package name and a
 * fixed icon; any other kind looks up a fixed product id in a map.
 */
package app.listeners;

import android.graphics.drawable.Drawable;

import app.installed.AppItem;

import java.util.Map;
import java.util.function.Function;

public final class ExclusionMapper implements Function {

    public final int kind;

    public final Object source;

    public ExclusionMapper(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object apply(Object object) {
        switch (kind) {
            case 0:
                {
                    Drawable icon = (Drawable) source;
                    String pkgName = (String) object;
                    // The package name fills both of AppItem's string arguments.
                    return new AppItem(icon, pkgName, pkgName);
                }
            default:
                {
                    String productId = (String) source;
                    Map detailsById = (Map) object;
                    // Returns null when the map has no entry for the id; a value of another type
                    // fails the cast.
                    return (f2.f_2) detailsById.get(productId);
                }
        }
    }
}
