package e1;

import android.content.Context;
import android.content.Intent;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/** Stands for androidx.room.RoomDatabase; only its Builder (a_2) is named in the code. */
public final class s_2 {
    private s_2() {}

    /** RoomDatabase.Builder: a context, b class, c name, l invalidation-service intent, m_2 requireMigration, n allowDestructiveMigrationOnDowngrade; b() build. */
    public static final class a_2<T extends RoomDatabase> {
        public final Context a;
        public final Class<T> b;
        public final String c;
        public Intent l;
        public boolean m_2 = true;
        public boolean n;

        public a_2(Context context, Class<T> klass, String name) { a = context; b = klass; c = name; }

        /**
         * Only the fields above reach Room's builder. Migrations, callbacks, executors and the
         * other settings of the real Builder cannot be set through this one.
         */
        public T b() {
            RoomDatabase.Builder<T> builder = Room.databaseBuilder(a, b, c);
            if (l != null) builder.setMultiInstanceInvalidationServiceIntent(l);
            if (!m_2) builder.fallbackToDestructiveMigration();
            else if (n) builder.fallbackToDestructiveMigrationOnDowngrade();
            return builder.build();
        }
    }
}
