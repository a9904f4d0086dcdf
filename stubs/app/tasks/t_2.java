package app.tasks;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

/** Stands for androidx.room.RoomOpenHelper with its Delegate (a_2) and ValidationResult (b_2). */
public class t_2 extends RoomOpenHelper {
    public t_2(DatabaseConfiguration config, a_2 delegate, String identityHash, String legacyHash) {
        super(config, delegate, identityHash, legacyHash);
    }

    /** Delegate: a createAllTables, b dropAllTables, c onCreate, d onOpen, e onPostMigrate, f onPreMigrate, g onValidateSchema. */
    public abstract static class a_2 extends RoomOpenHelper.Delegate {
        public a_2(int version) { super(version); }

        public abstract void a(SupportSQLiteDatabase db);
        public abstract void b(SupportSQLiteDatabase db);
        public abstract void c(SupportSQLiteDatabase db);
        public abstract void d(SupportSQLiteDatabase db);
        public abstract void e();
        public abstract void f(SupportSQLiteDatabase db);
        public abstract b_2 g(SupportSQLiteDatabase db);

        @Override public void createAllTables(SupportSQLiteDatabase db) { a(db); }
        @Override public void dropAllTables(SupportSQLiteDatabase db) { b(db); }
        @Override public void onCreate(SupportSQLiteDatabase db) { c(db); }
        @Override public void onOpen(SupportSQLiteDatabase db) { d(db); }
        @Override public void onPostMigrate(SupportSQLiteDatabase db) { e(); }
        @Override public void onPreMigrate(SupportSQLiteDatabase db) { f(db); }
        @Override public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) { return g(db); }
    }

    /** ValidationResult, built as (message, valid). */
    public static class b_2 extends RoomOpenHelper.ValidationResult {
        public b_2(String expectedFoundMsg, boolean isValid) { super(isValid, expectedFoundMsg); }
    }
}
