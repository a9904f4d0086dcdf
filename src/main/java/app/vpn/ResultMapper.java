/*
 * A Function whose behaviour is chosen by kind: 0 gives a server's code, 1 the referrer extra, 2 a
 * copy filtered by AppUtils.isNotNull, 3 the product list extra. Any other value reads the
 * settings boolean extra.
 */
package app.vpn;

import android.content.Intent;

import servers.ServerEntry;

import util.AppUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public final class ResultMapper implements Function {
    public final int kind;

    public ResultMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        // kind is fixed at construction, so one instance always maps the same way.
        switch (kind) {
            case 0:
                return ((ServerEntry) input).code;
            case 1:
                Intent registerIntent = (Intent) input;
                // getStringExtra returns null when the extra is absent.
                return registerIntent.getStringExtra("com.example.netgood.intent.register_user.referrer_id");
            case 2:
                // The input must be an ArrayList. Any other collection throws ClassCastException.
                Collection products = (ArrayList) input;
                // Returns a new list holding only items AppUtils.isNotNull accepts; the input is
                // left unchanged.
                return (List) products.stream().filter(AppUtils::isNotNull).collect(Collectors.toList());
            case 3:
                Intent productsIntent = (Intent) input;
                // Returns null when the intent has no such extra.
                return productsIntent.getParcelableArrayListExtra("com.example.netgood.intent.product_list");
            default:
                Intent settingsIntent = (Intent) input;
                // Falls back to false when the extra is missing. The result is a boxed Boolean.
                return settingsIntent.getBooleanExtra("com.example.netgood.settings.store", false);
        }
    }
}
