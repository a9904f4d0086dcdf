/*
 * Supplies the concrete database behind AppDatabase. It defines four tables (subscriptions,
 * traffics, products, usages), creates them in a new file, checks their stored layout when a file
 * is opened, and builds each DAO lazily, at most once. createOpenHelper wraps a RoomOpenHelper
 * delegate whose hooks run while the SQLite helper opens the file: createAllTables for a new file,
 * onValidateSchema to compare the stored and expected layouts, and onOpen to publish the database
 * and start invalidation tracking. createInvalidationTracker, createAllTables, dropAllTables and
 * onValidateSchema all name the same four tables, so adding or renaming a table means editing each
 * of them and the identity hash. The three DAO accessors lock on this instance and pass it to each
 * DAO they build.
 */
package com.lanlalin.netgood.providers;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.billing.db.ProductDao;
import app.billing.db.ProductDaoImpl;
import app.billing.db.SubscriptionDao;
import app.billing.db.SubscriptionDaoImpl;

import app.tasks.Registry;

import androidx.room.util.DBUtil;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.traffic.dao.TrafficDao;
import app.traffic.dao.TrafficDaoImpl;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO field starts null and is set at most once, by its accessor, while holding the lock
     * on this; volatile lets the accessor's unlocked first read see a fully built object.
     */
    public volatile SubscriptionDaoImpl subscriptionDao;
    public volatile TrafficDaoImpl usageDao;
    public volatile ProductDaoImpl productDao;

    /**
     * Passes empty shadow-table and view maps, since the schema defines neither, together with the
     * four table names.
     */
    @Override
    public final Registry createInvalidationTracker() {
        HashMap shadowTablesMap = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        // The four names must stay in step with the tables created in createAllTables() and checked in onValidateSchema().
        return new Registry(this, shadowTablesMap, viewTables, "subscriptions", "traffics", "products", "usages");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 70 passed to the delegate is the schema version, which Room compares with the
        // version stored in the file to decide whether to create, migrate or open the file as it
        // is.
        RoomOpenHelper.Delegate callback = new RoomOpenHelper.Delegate(70) {
            @Override
            public final void onCreate(SupportSQLiteDatabase db) {
                List list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).getClass();
                    }
                }
            }

            @Override
            public final void onOpen(SupportSQLiteDatabase db) {
                // Assigned before internalInitInvalidationTracker(db) and the callbacks run, so anything they reach through
                // this.mDatabase already sees the open database.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                // Callbacks get onOpen only after tracking is set up, in list order; a null list
                // means none were registered.
                List list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            // Creates all tables and records the schema identity hash.
            @Override
            public final void createAllTables(SupportSQLiteDatabase db) {
                // IF NOT EXISTS turns each CREATE into a no-op when the table is already present,
                // so a repeat call leaves existing tables and rows untouched.
                db.execSQL("CREATE TABLE IF NOT EXISTS `subscriptions` (`subscriptionId` TEXT, `verifiedMillis` INTEGER, `entitlementActive` INTEGER, `autoRenewing` INTEGER, `startTimeMillis` INTEGER, `expiryTimeMillis` INTEGER, `freeTrial` INTEGER, `gracePeriod` INTEGER, `accountHold` INTEGER, `acknowledged` INTEGER, `purchaseToken` TEXT NOT NULL, `productId` TEXT, `productType` TEXT, `orderId` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER, `status` INTEGER NOT NULL, `failureRetryCount` INTEGER NOT NULL, `productDetails` TEXT, PRIMARY KEY(`purchaseToken`))");
                // traffics is keyed by a TEXT id that the caller supplies, while usages below
                // takes its INTEGER id from AUTOINCREMENT, so SQLite assigns increasing ids to
                // usages rows.
                db.execSQL("CREATE TABLE IF NOT EXISTS `traffics` (`id` TEXT NOT NULL, `traffic_type` INTEGER NOT NULL, `traffic_priority` INTEGER NOT NULL, `traffic_code` TEXT, `traffic_total_bytes` INTEGER NOT NULL, `traffic_consumed_bytes` INTEGER NOT NULL, `traffic_expiry_millis` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // products shares its last nine columns (purchaseToken through productDetails)
                // with subscriptions, with the same types, nullability and key; only its first
                // five columns differ.
                db.execSQL("CREATE TABLE IF NOT EXISTS `products` (`purchaseId` TEXT, `verifiedMillis` INTEGER, `purchaseState` INTEGER, `itemGranted` INTEGER, `finalized` INTEGER, `purchaseToken` TEXT NOT NULL, `productId` TEXT, `productType` TEXT, `orderId` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER, `status` INTEGER NOT NULL, `failureRetryCount` INTEGER NOT NULL, `productDetails` TEXT, PRIMARY KEY(`purchaseToken`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `usages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `created_at` INTEGER NOT NULL, `uploads` INTEGER NOT NULL, `downloads` INTEGER NOT NULL, `type` INTEGER NOT NULL)");
                // The fixed id 42 keeps room_master_table to a single row, and INSERT OR REPLACE
                // overwrites that row, so the file always holds exactly one identity hash.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '836c5e4c5707a0fda540507a316272ea')");
            }

            // Drops all tables.
            @Override
            public final void dropAllTables(SupportSQLiteDatabase db) {
                // Drops the four tables created in createAllTables(); room_master_table is not dropped here.
                db.execSQL("DROP TABLE IF EXISTS `subscriptions`");
                db.execSQL("DROP TABLE IF EXISTS `traffics`");
                db.execSQL("DROP TABLE IF EXISTS `products`");
                db.execSQL("DROP TABLE IF EXISTS `usages`");
                List list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).getClass();
                    }
                }
            }

            // No follow-up step is needed after migrations have run.
            @Override
            public final void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public final void onPreMigrate(SupportSQLiteDatabase supportDatabase) {
                // Before any migration runs, Room removes the sync triggers it maintains for FTS
                // tables; none of the four tables here is an FTS table.
                DBUtil.dropFtsSyncTriggers(supportDatabase);
            }

            // Compares the expected table layouts with those found in the database.
            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportDatabase) {
                // One entry per column, so the initial capacities (19, 7, 14, 5) equal the column
                // counts. In each entry the boolean matches the column's NOT NULL in createAllTables(), and the
                // int is 1 only for the primary-key column.
                HashMap subscriptionsColumns = new HashMap(19);
                subscriptionsColumns.put("subscriptionId", new TableInfo.Column("subscriptionId", "TEXT", false, 0, null, 1));
                subscriptionsColumns.put("verifiedMillis", new TableInfo.Column("verifiedMillis", "INTEGER", false, 0, null, 1));
                subscriptionsColumns.put("entitlementActive", new TableInfo.Column("entitlementActive", "INTEGER", false, 0, null, 1));
                subscriptionsColumns.put("autoRenewing", new TableInfo.Column("autoRenewing", "INTEGER", false, 0, null, 1));
                subscriptionsColumns.put("startTimeMillis", new TableInfo.Column("startTimeMillis", "INTEGER", false, 0, null, 1));
                subscriptionsColumns.put("expiryTimeMillis", new TableInfo.Column("expiryTimeMillis", "INTEGER", false, 0, null, 1));
                subscriptionsColumns.put("freeTrial", new TableInfo.Column("freeTrial", "INTEGER", false, 0, null, 1));
                subscriptionsColumns.put("gracePeriod", new TableInfo.Column("gracePeriod", "INTEGER", false, 0, null, 1));
                subscriptionsColumns.put("accountHold", new TableInfo.Column("accountHold", "INTEGER", false, 0, null, 1));
                subscriptionsColumns.put("acknowledged", new TableInfo.Column("acknowledged", "INTEGER", false, 0, null, 1));
                subscriptionsColumns.put("purchaseToken", new TableInfo.Column("purchaseToken", "TEXT", true, 1, null, 1));
                subscriptionsColumns.put("productId", new TableInfo.Column("productId", "TEXT", false, 0, null, 1));
                subscriptionsColumns.put("productType", new TableInfo.Column("productType", "TEXT", false, 0, null, 1));
                subscriptionsColumns.put("orderId", new TableInfo.Column("orderId", "TEXT", false, 0, null, 1));
                subscriptionsColumns.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
                subscriptionsColumns.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0, null, 1));
                subscriptionsColumns.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                subscriptionsColumns.put("failureRetryCount", new TableInfo.Column("failureRetryCount", "INTEGER", true, 0, null, 1));
                subscriptionsColumns.put("productDetails", new TableInfo.Column("productDetails", "TEXT", false, 0, null, 1));
                // createAllTables declares no foreign keys or indices, so both sets stay empty; an
                // index present in the file would make the comparison below fail.
                HashSet subscriptionsForeignKeys = new HashSet(0);
                HashSet subscriptionsIndices = new HashSet(0);
                TableInfo subscriptionsInfo = new TableInfo("subscriptions", subscriptionsColumns, subscriptionsForeignKeys, subscriptionsIndices);
                // TableInfo.read loads the layout actually stored in the file. Any difference in a
                // column's type, nullability or key position, or an extra or missing column, makes
                // equals false and stops validation at this table. For example, if createdAt were
                // stored without NOT NULL, it would not match the expected Column("createdAt",
                // "INTEGER", true, ...).
                TableInfo subscriptionsFound = TableInfo.read(supportDatabase, "subscriptions");
                if (!subscriptionsInfo.equals(subscriptionsFound)) {
                    // A false result makes Room refuse the open and report this text, which names
                    // the table, the model class it maps to, and both layouts so they can be
                    // compared.
                    return new RoomOpenHelper.ValidationResult(false, "subscriptions(com.lanlalin.netgood.providers.billing.data.model.Subscription).\n Expected:\n" + subscriptionsInfo + "\n Found:\n" + subscriptionsFound);
                }
                // traffics is checked against 7 columns: the TEXT id is the only key and
                // traffic_code is the only nullable column.
                HashMap trafficsColumns = new HashMap(7);
                trafficsColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                trafficsColumns.put("traffic_type", new TableInfo.Column("traffic_type", "INTEGER", true, 0, null, 1));
                trafficsColumns.put("traffic_priority", new TableInfo.Column("traffic_priority", "INTEGER", true, 0, null, 1));
                trafficsColumns.put("traffic_code", new TableInfo.Column("traffic_code", "TEXT", false, 0, null, 1));
                trafficsColumns.put("traffic_total_bytes", new TableInfo.Column("traffic_total_bytes", "INTEGER", true, 0, null, 1));
                trafficsColumns.put("traffic_consumed_bytes", new TableInfo.Column("traffic_consumed_bytes", "INTEGER", true, 0, null, 1));
                trafficsColumns.put("traffic_expiry_millis", new TableInfo.Column("traffic_expiry_millis", "INTEGER", true, 0, null, 1));
                HashSet trafficsForeignKeys = new HashSet(0);
                HashSet trafficsIndices = new HashSet(0);
                TableInfo trafficsInfo = new TableInfo("traffics", trafficsColumns, trafficsForeignKeys, trafficsIndices);
                TableInfo trafficsFound = TableInfo.read(supportDatabase, "traffics");
                if (!trafficsInfo.equals(trafficsFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "traffics(com.lanlalin.netgood.providers.traffic.data.TrafficEntity).\n Expected:\n" + trafficsInfo + "\n Found:\n" + trafficsFound);
                }
                // products is checked against 14 columns: its own five, all nullable, then the
                // nine it shares with subscriptions, where purchaseToken is again the only key.
                HashMap productsColumns = new HashMap(14);
                productsColumns.put("purchaseId", new TableInfo.Column("purchaseId", "TEXT", false, 0, null, 1));
                productsColumns.put("verifiedMillis", new TableInfo.Column("verifiedMillis", "INTEGER", false, 0, null, 1));
                productsColumns.put("purchaseState", new TableInfo.Column("purchaseState", "INTEGER", false, 0, null, 1));
                productsColumns.put("itemGranted", new TableInfo.Column("itemGranted", "INTEGER", false, 0, null, 1));
                productsColumns.put("finalized", new TableInfo.Column("finalized", "INTEGER", false, 0, null, 1));
                productsColumns.put("purchaseToken", new TableInfo.Column("purchaseToken", "TEXT", true, 1, null, 1));
                productsColumns.put("productId", new TableInfo.Column("productId", "TEXT", false, 0, null, 1));
                productsColumns.put("productType", new TableInfo.Column("productType", "TEXT", false, 0, null, 1));
                productsColumns.put("orderId", new TableInfo.Column("orderId", "TEXT", false, 0, null, 1));
                productsColumns.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
                productsColumns.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0, null, 1));
                productsColumns.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                productsColumns.put("failureRetryCount", new TableInfo.Column("failureRetryCount", "INTEGER", true, 0, null, 1));
                productsColumns.put("productDetails", new TableInfo.Column("productDetails", "TEXT", false, 0, null, 1));
                HashSet productsForeignKeys = new HashSet(0);
                HashSet productsIndices = new HashSet(0);
                TableInfo productsInfo = new TableInfo("products", productsColumns, productsForeignKeys, productsIndices);
                TableInfo productsFound = TableInfo.read(supportDatabase, "products");
                if (!productsInfo.equals(productsFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "products(com.lanlalin.netgood.providers.billing.data.model.OneTimeProduct).\n Expected:\n" + productsInfo + "\n Found:\n" + productsFound);
                }
                // usages is checked against 5 columns, every one NOT NULL, matching its CREATE
                // statement.
                HashMap usagesColumns = new HashMap(5);
                // The AUTOINCREMENT key is declared NOT NULL in createAllTables(), so it is expected here as a
                // non-null primary key.
                usagesColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                usagesColumns.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                usagesColumns.put("uploads", new TableInfo.Column("uploads", "INTEGER", true, 0, null, 1));
                usagesColumns.put("downloads", new TableInfo.Column("downloads", "INTEGER", true, 0, null, 1));
                usagesColumns.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                HashSet usagesForeignKeys = new HashSet(0);
                HashSet usagesIndices = new HashSet(0);
                TableInfo usagesInfo = new TableInfo("usages", usagesColumns, usagesForeignKeys, usagesIndices);
                TableInfo usagesFound = TableInfo.read(supportDatabase, "usages");
                if (!usagesInfo.equals(usagesFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "usages(com.lanlalin.netgood.providers.traffic.data.UsageEntity).\n Expected:\n" + usagesInfo + "\n Found:\n" + usagesFound);
                }
                // Reached only when all four tables matched; a valid result carries no message.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        };
        // The first hash must stay identical to the one written into room_master_table in createAllTables().
        RoomOpenHelper openHelper = new RoomOpenHelper(config, callback, "836c5e4c5707a0fda540507a316272ea", "4e13b9344aa6bf523c01d75e87e29756");
        Context context = config.context;
        // checkNotNullParameter throws a NullPointerException naming "context" when config.context
        // is null, before the factory is reached.
        Intrinsics.checkNotNullParameter(context, "context");
        // The factory builds the real SQLite helper around openHelper under the configured
        // database name; the two false flags leave the no-backup-directory and
        // data-loss-on-recovery options off.
        return config.sqliteOpenHelperFactory.create(new SupportSQLiteOpenHelper.Configuration(context, config.name, openHelper, false, false));
    }

    /**
     * No auto-migrations are declared, so this always returns an empty list and adds no automatic
     * schema steps.
     */
    @Override
    public final List getAutoMigrations(Map autoMigrationSpecs) {
        return Arrays.asList(new Migration[0]);
    }

    /**
     * No auto-migration specs are needed, which matches the empty list above.
     */
    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each DAO maps to an empty list, so none of the three needs a type converter supplied
        // through the builder.
        HashMap typeConverters = new HashMap();
        List emptyList = Collections.emptyList();
        typeConverters.put(SubscriptionDao.class, emptyList);
        List emptyList2 = Collections.emptyList();
        typeConverters.put(ProductDao.class, emptyList2);
        List emptyList3 = Collections.emptyList();
        typeConverters.put(TrafficDao.class, emptyList3);
        return typeConverters;
    }

    /**
     * Double-checked lazy creation: once the DAO is built, the unlocked read returns at once, and
     * the second null check inside synchronized stops two threads that both saw null from each
     * building one. For example, threads A and B both miss the first check; A takes the lock,
     * builds and stores the DAO; B then enters, sees it is non-null and returns A's instance.
     */
    @Override // com.lanlalin.netgood.providers.AppDatabase
    public final ProductDao productDao() {
        if (this.productDao != null) {
            return this.productDao;
        }
        synchronized (this) {
            if (this.productDao == null) {
                this.productDao = new ProductDaoImpl(this);
            }
            return this.productDao;
        }
    }

    @Override // com.lanlalin.netgood.providers.AppDatabase
    public final SubscriptionDao subscriptionDao() {
        // Same double-checked pattern as productDao(), locking on this, so at most one
        // SubscriptionDaoImpl exists per database instance.
        if (this.subscriptionDao != null) {
            return this.subscriptionDao;
        }
        synchronized (this) {
            if (this.subscriptionDao == null) {
                this.subscriptionDao = new SubscriptionDaoImpl(this);
            }
            return this.subscriptionDao;
        }
    }

    /**
     * Hands out a TrafficDaoImpl with the same locking as the other accessors. Because all three
     * lock on this, creating one DAO briefly blocks the first creation of the others.
     */
    @Override // com.lanlalin.netgood.providers.AppDatabase
    public final TrafficDao usageDao() {
        if (this.usageDao != null) {
            return this.usageDao;
        }
        synchronized (this) {
            if (this.usageDao == null) {
                this.usageDao = new TrafficDaoImpl(this);
            }
            return this.usageDao;
        }
    }
}
