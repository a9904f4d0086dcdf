package j1;

import androidx.sqlite.db.SupportSQLiteDatabase;

/** Stands for androidx.sqlite.db.SupportSQLiteDatabase (wrapper): p = execSQL. */
public final class c_2 {
    public final SupportSQLiteDatabase d;

    public c_2(SupportSQLiteDatabase d) { this.d = d; }

    public void p(String sql) { d.execSQL(sql); }
}
