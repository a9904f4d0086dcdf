package app.tasks;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/** Stands for androidx.room.InvalidationTracker; createLiveData answers the code's LiveData type. */
public class Registry extends InvalidationTracker {
    public Registry(RoomDatabase db, Map<String, String> shadowTables, Map<String, Set<String>> viewTables, String... tables) {
        super(db, shadowTables, viewTables, tables);
    }

    @Override public <T> Response<T> createLiveData(String[] tables, Callable<T> query) {
        return new Response<>(createLiveData(tables, false, query));
    }
}
