package e1;

import android.content.Context;

import androidx.room.DatabaseConfiguration;

/** Stands for androidx.room.DatabaseConfiguration (holder): a context, b name, c open-helper factory. */
public final class c_2 {
    public final DatabaseConfiguration r;
    public final Context a;
    public final String b;
    public final i1.c_2.c_3 c;

    public c_2(DatabaseConfiguration r) {
        this.r = r;
        this.a = r.context;
        this.b = r.name;
        this.c = cfg -> new i1.c_2(r.sqliteOpenHelperFactory.create(cfg.r));
    }
}
