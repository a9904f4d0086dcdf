package app.tasks;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Stands for androidx.room.RoomDatabase: c/p/l begin/setSuccessful/endTransaction;
 * o runInTransaction; generated overrides d createInvalidationTracker, e createOpenHelper, f getAutoMigrations,
 * h getRequiredAutoMigrationSpecs, i getRequiredTypeConverters; a mDatabase, g mCallbacks (a = onOpen),
 * m internalInitInvalidationTracker.
 */
public abstract class s_2 extends EventStore {
    public SupportSQLiteDatabase a;
    public List<OnOpen> g;

    public interface OnOpen { void a(SupportSQLiteDatabase db); }

    public abstract Registry d();
    public abstract SupportSQLiteOpenHelper e(DatabaseConfiguration config);
    public List f(LinkedHashMap specs) { return new ArrayList(); }
    public Set<Class<? extends AutoMigrationSpec>> h() { return new HashSet<>(); }
    public Map<Class<?>, List<Class<?>>> i() { return new HashMap<>(); }

    @Override protected final InvalidationTracker createInvalidationTracker() { return d(); }
    @Override protected final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) { return e(config); }
    @Override public List<Migration> getAutoMigrations(Map specs) { return f(new LinkedHashMap(specs)); }
    @Override public Set getRequiredAutoMigrationSpecs() { return h(); }
    @Override protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() { return i(); }

    @Override public void init(DatabaseConfiguration config) {
        super.init(config);
        if (mCallbacks != null) {
            g = new ArrayList<>();
            for (androidx.room.RoomDatabase.Callback cb : mCallbacks) g.add(db -> cb.onOpen(db));
        }
    }

    @Override public void clearAllTables() { throw new UnsupportedOperationException("not generated for this database"); }

    public void m(SupportSQLiteDatabase db) { mDatabase = db; internalInitInvalidationTracker(db); }
    public void c() { beginTransaction(); }
    public void p() { setTransactionSuccessful(); }
    public void l() { endTransaction(); }
    public <V> V o(Callable<V> body) { return runInTransaction(body); }
}
