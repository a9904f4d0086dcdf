package app.tasks;

import androidx.room.RoomDatabase;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/** Stands for androidx.room.InvalidationTracker: b(tables, query) = createLiveData(tables, false, query). */
public class i_2 extends Registry {
    public i_2(RoomDatabase db, Map<String, String> shadowTables, Map<String, Set<String>> viewTables, String... tables) {
        super(db, shadowTables, viewTables, tables);
    }

    public <T> w<T> b(String[] tables, Callable<T> query) { return new w<>(createLiveData(tables, false, query)); }
}
