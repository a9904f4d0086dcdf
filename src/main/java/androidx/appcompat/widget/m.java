package androidx.appcompat.widget;

import android.view.LayoutInflater;
import android.view.View;

import com.lanlalin.netgood.R;

/** The startup screen's view binding (R8 placed it under this name): {@code o} is the progress indicator. */
public final class m {
    public final View root;
    public final View o;

    public m(View root, View o) {
        this.root = root;
        this.o = o;
    }

    public static m inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_startup, null, false);
        return new m(root, root.findViewById(R.id.startup_progress));
    }
}
