package e5;

import android.content.Context;
import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;

/** R8 merge of Room helpers: q = Room.databaseBuilder, v = CursorUtil.getColumnIndexOrThrow. */
public final class d {
    private d() {}

    public static <T extends RoomDatabase> e1.s_2.a_2<T> q(Context context, Class<T> klass, String name) { return new e1.s_2.a_2<>(context, klass, name); }

    public static int v(Cursor cursor, String column) { return CursorUtil.getColumnIndexOrThrow(cursor, column); }
}
