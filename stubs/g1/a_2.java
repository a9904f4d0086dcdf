package g1;

import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Stands for androidx.room.util.TableInfo (final in Room; holder): a = read, a_3 = Column. */
public final class a_2 {
    public final TableInfo t;

    private a_2(TableInfo t) { this.t = t; }

    public a_2(String name, Map<String, a_3> columns, Set foreignKeys, Set indices) {
        Map<String, TableInfo.Column> real = new HashMap<>();
        for (Map.Entry<String, a_3> e : columns.entrySet()) real.put(e.getKey(), e.getValue().c);
        t = new TableInfo(name, real, foreignKeys, indices);
    }

    public static a_2 a(SupportSQLiteDatabase db, String table) { return new a_2(TableInfo.read(db, table)); }

    @Override public boolean equals(Object o) { return o instanceof a_2 && t.equals(((a_2) o).t); }
    @Override public int hashCode() { return t.hashCode(); }
    @Override public String toString() { return t.toString(); }

    public static final class a_3 {
        public final TableInfo.Column c;

        public a_3(String name, String type, boolean notNull, int primaryKeyPosition, String defaultValue, int createdFrom) {
            c = new TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue, createdFrom);
        }
    }
}
