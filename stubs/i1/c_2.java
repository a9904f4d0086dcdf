package i1;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

/** Stands for androidx.sqlite.db.SupportSQLiteOpenHelper (holder), with Configuration (b_2) and Factory (c_3, c = create). */
public final class c_2 {
    public final SupportSQLiteOpenHelper h;

    public c_2(SupportSQLiteOpenHelper h) { this.h = h; }

    public static final class b_2 {
        public final SupportSQLiteOpenHelper.Configuration r;

        public b_2(Context context, String name, SupportSQLiteOpenHelper.Callback callback, boolean noBackupDir, boolean allowDataLoss) {
            r = new SupportSQLiteOpenHelper.Configuration(context, name, callback, noBackupDir, allowDataLoss);
        }
    }

    public interface c_3 { c_2 c(b_2 configuration); }
}
