package e5;

import android.content.Context;

import androidx.room.RoomDatabase;

/** Stands for androidx.room.Room: q = databaseBuilder, answering the builder stand-in e1.s_2.a_2. */
public final class d {
    private d() {}

    public static <T extends RoomDatabase> e1.s_2.a_2<T> q(Context context, Class<T> klass, String name) { return new e1.s_2.a_2<>(context, klass, name); }
}
