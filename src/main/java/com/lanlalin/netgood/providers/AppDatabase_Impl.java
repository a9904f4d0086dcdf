package com.lanlalin.netgood.providers;

import android.content.Context;

import app.billing.db.ProductDao;
import app.billing.db.ProductDaoImpl;
import app.billing.db.SubscriptionDao;
import app.billing.db.SubscriptionDaoImpl;

import app.tasks.i_2;
import app.tasks.t_2;

import f5.x0_2;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.traffic.dao.TrafficDao;
import app.traffic.dao.TrafficDaoImpl;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile is what makes the double-checked locking in the accessors sound: without it, a
     * thread could see a non-null reference to a DAO that is not fully constructed.
     */
    public volatile SubscriptionDaoImpl subscriptionDao;
    public volatile TrafficDaoImpl usageDao;
    public volatile ProductDaoImpl productDao;

    @Override
    public final i_2 d() {
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        // The four names must stay in step with the tables created in a() and checked in g().
        return new i_2(this, hashMap, hashMap2, "subscriptions", "traffics", "products", "usages");
    }

    @Override
    public final i1.c_2 e(e1.c_2 config) {
        t_2.a_2 callback = new t_2.a_2(70) {
            @Override
            public final void c(j1.c_2 db) {
                List list = AppDatabase_Impl.this.g;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.g.get(i).getClass();
                    }
                }
            }

            @Override
            public final void d(j1.c_2 db) {
                // Assigned before m(db) and the callbacks run, so anything they reach through
                // this.a already sees the open database.
                AppDatabase_Impl.this.a = db;
                AppDatabase_Impl.this.m(db);
                List list = AppDatabase_Impl.this.g;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.g.get(i).a(db);
                    }
                }
            }

            // Creates all tables and records the schema identity hash.
            @Override
            public final void a(j1.c_2 db) {
                // IF NOT EXISTS makes each statement a no-op on a table that already exists.
                // purchaseToken is the primary key here and in products, so each table holds at
                // most one row per token.
                db.p("CREATE TABLE IF NOT EXISTS `subscriptions` (`subscriptionId` TEXT, `verifiedMillis` INTEGER, `entitlementActive` INTEGER, `autoRenewing` INTEGER, `startTimeMillis` INTEGER, `expiryTimeMillis` INTEGER, `freeTrial` INTEGER, `gracePeriod` INTEGER, `accountHold` INTEGER, `acknowledged` INTEGER, `purchaseToken` TEXT NOT NULL, `productId` TEXT, `productType` TEXT, `orderId` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER, `status` INTEGER NOT NULL, `failureRetryCount` INTEGER NOT NULL, `productDetails` TEXT, PRIMARY KEY(`purchaseToken`))");
                db.p("CREATE TABLE IF NOT EXISTS `traffics` (`id` TEXT NOT NULL, `traffic_type` INTEGER NOT NULL, `traffic_priority` INTEGER NOT NULL, `traffic_code` TEXT, `traffic_total_bytes` INTEGER NOT NULL, `traffic_consumed_bytes` INTEGER NOT NULL, `traffic_expiry_millis` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.p("CREATE TABLE IF NOT EXISTS `products` (`purchaseId` TEXT, `verifiedMillis` INTEGER, `purchaseState` INTEGER, `itemGranted` INTEGER, `finalized` INTEGER, `purchaseToken` TEXT NOT NULL, `productId` TEXT, `productType` TEXT, `orderId` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER, `status` INTEGER NOT NULL, `failureRetryCount` INTEGER NOT NULL, `productDetails` TEXT, PRIMARY KEY(`purchaseToken`))");
                // AUTOINCREMENT makes SQLite hand out ids above any id ever used, so ids of
                // deleted rows are not reused.
                db.p("CREATE TABLE IF NOT EXISTS `usages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `created_at` INTEGER NOT NULL, `uploads` INTEGER NOT NULL, `downloads` INTEGER NOT NULL, `type` INTEGER NOT NULL)");
                db.p("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id 42 with INSERT OR REPLACE keeps exactly one row. This hash literal
                // must equal the first hash passed to the open helper below; change both together.
                db.p("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '836c5e4c5707a0fda540507a316272ea')");
            }

            // Drops all tables.
            @Override
            public final void b(j1.c_2 db) {
                // Drops the four tables created in a(); room_master_table is not dropped here.
                db.p("DROP TABLE IF EXISTS `subscriptions`");
                db.p("DROP TABLE IF EXISTS `traffics`");
                db.p("DROP TABLE IF EXISTS `products`");
                db.p("DROP TABLE IF EXISTS `usages`");
                List list = AppDatabase_Impl.this.g;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.g.get(i).getClass();
                    }
                }
            }

            @Override
            public final void e() {
            }

            @Override
            public final void f(j1.c_2 supportDatabase) {
                x0_2.r(supportDatabase);
            }

            // Compares the expected table layouts with those found in the database.
            @Override
            public final t_2.b_2 g(j1.c_2 supportDatabase) {
                // One entry per column, so the initial capacities (19, 7, 14, 5) equal the column
                // counts. In each entry the boolean matches the column's NOT NULL in a(), and the
                // int is 1 only for the primary-key column.
                HashMap hashMap = new HashMap(19);
                hashMap.put("subscriptionId", new g1.a_2.a_3("subscriptionId", "TEXT", false, 0, null, 1));
                hashMap.put("verifiedMillis", new g1.a_2.a_3("verifiedMillis", "INTEGER", false, 0, null, 1));
                hashMap.put("entitlementActive", new g1.a_2.a_3("entitlementActive", "INTEGER", false, 0, null, 1));
                hashMap.put("autoRenewing", new g1.a_2.a_3("autoRenewing", "INTEGER", false, 0, null, 1));
                hashMap.put("startTimeMillis", new g1.a_2.a_3("startTimeMillis", "INTEGER", false, 0, null, 1));
                hashMap.put("expiryTimeMillis", new g1.a_2.a_3("expiryTimeMillis", "INTEGER", false, 0, null, 1));
                hashMap.put("freeTrial", new g1.a_2.a_3("freeTrial", "INTEGER", false, 0, null, 1));
                hashMap.put("gracePeriod", new g1.a_2.a_3("gracePeriod", "INTEGER", false, 0, null, 1));
                hashMap.put("accountHold", new g1.a_2.a_3("accountHold", "INTEGER", false, 0, null, 1));
                hashMap.put("acknowledged", new g1.a_2.a_3("acknowledged", "INTEGER", false, 0, null, 1));
                hashMap.put("purchaseToken", new g1.a_2.a_3("purchaseToken", "TEXT", true, 1, null, 1));
                hashMap.put("productId", new g1.a_2.a_3("productId", "TEXT", false, 0, null, 1));
                hashMap.put("productType", new g1.a_2.a_3("productType", "TEXT", false, 0, null, 1));
                hashMap.put("orderId", new g1.a_2.a_3("orderId", "TEXT", false, 0, null, 1));
                hashMap.put("createdAt", new g1.a_2.a_3("createdAt", "INTEGER", true, 0, null, 1));
                hashMap.put("updatedAt", new g1.a_2.a_3("updatedAt", "INTEGER", false, 0, null, 1));
                hashMap.put("status", new g1.a_2.a_3("status", "INTEGER", true, 0, null, 1));
                hashMap.put("failureRetryCount", new g1.a_2.a_3("failureRetryCount", "INTEGER", true, 0, null, 1));
                hashMap.put("productDetails", new g1.a_2.a_3("productDetails", "TEXT", false, 0, null, 1));
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                g1.a_2 tableInfo = new g1.a_2("subscriptions", hashMap, hashSet, hashSet2);
                // Reads the layout actually present in the database for comparison with the
                // expected one.
                g1.a_2 subscriptionsFound = g1.a_2.a(supportDatabase, "subscriptions");
                // Checking stops at the first mismatching table, and later tables are not
                // examined. The message carries both layouts so the differing column can be found.
                if (!tableInfo.equals(subscriptionsFound)) {
                    return new t_2.b_2("subscriptions(com.lanlalin.netgood.providers.billing.data.model.Subscription).\n Expected:\n" + tableInfo + "\n Found:\n" + subscriptionsFound, false);
                }
                HashMap hashMap2 = new HashMap(7);
                hashMap2.put("id", new g1.a_2.a_3("id", "TEXT", true, 1, null, 1));
                hashMap2.put("traffic_type", new g1.a_2.a_3("traffic_type", "INTEGER", true, 0, null, 1));
                hashMap2.put("traffic_priority", new g1.a_2.a_3("traffic_priority", "INTEGER", true, 0, null, 1));
                hashMap2.put("traffic_code", new g1.a_2.a_3("traffic_code", "TEXT", false, 0, null, 1));
                hashMap2.put("traffic_total_bytes", new g1.a_2.a_3("traffic_total_bytes", "INTEGER", true, 0, null, 1));
                hashMap2.put("traffic_consumed_bytes", new g1.a_2.a_3("traffic_consumed_bytes", "INTEGER", true, 0, null, 1));
                hashMap2.put("traffic_expiry_millis", new g1.a_2.a_3("traffic_expiry_millis", "INTEGER", true, 0, null, 1));
                HashSet hashSet3 = new HashSet(0);
                HashSet hashSet4 = new HashSet(0);
                g1.a_2 tableInfo2 = new g1.a_2("traffics", hashMap2, hashSet3, hashSet4);
                g1.a_2 trafficsFound = g1.a_2.a(supportDatabase, "traffics");
                if (!tableInfo2.equals(trafficsFound)) {
                    return new t_2.b_2("traffics(com.lanlalin.netgood.providers.traffic.data.TrafficEntity).\n Expected:\n" + tableInfo2 + "\n Found:\n" + trafficsFound, false);
                }
                HashMap hashMap3 = new HashMap(14);
                hashMap3.put("purchaseId", new g1.a_2.a_3("purchaseId", "TEXT", false, 0, null, 1));
                hashMap3.put("verifiedMillis", new g1.a_2.a_3("verifiedMillis", "INTEGER", false, 0, null, 1));
                hashMap3.put("purchaseState", new g1.a_2.a_3("purchaseState", "INTEGER", false, 0, null, 1));
                hashMap3.put("itemGranted", new g1.a_2.a_3("itemGranted", "INTEGER", false, 0, null, 1));
                hashMap3.put("finalized", new g1.a_2.a_3("finalized", "INTEGER", false, 0, null, 1));
                hashMap3.put("purchaseToken", new g1.a_2.a_3("purchaseToken", "TEXT", true, 1, null, 1));
                hashMap3.put("productId", new g1.a_2.a_3("productId", "TEXT", false, 0, null, 1));
                hashMap3.put("productType", new g1.a_2.a_3("productType", "TEXT", false, 0, null, 1));
                hashMap3.put("orderId", new g1.a_2.a_3("orderId", "TEXT", false, 0, null, 1));
                hashMap3.put("createdAt", new g1.a_2.a_3("createdAt", "INTEGER", true, 0, null, 1));
                hashMap3.put("updatedAt", new g1.a_2.a_3("updatedAt", "INTEGER", false, 0, null, 1));
                hashMap3.put("status", new g1.a_2.a_3("status", "INTEGER", true, 0, null, 1));
                hashMap3.put("failureRetryCount", new g1.a_2.a_3("failureRetryCount", "INTEGER", true, 0, null, 1));
                hashMap3.put("productDetails", new g1.a_2.a_3("productDetails", "TEXT", false, 0, null, 1));
                HashSet hashSet5 = new HashSet(0);
                HashSet hashSet6 = new HashSet(0);
                g1.a_2 tableInfo3 = new g1.a_2("products", hashMap3, hashSet5, hashSet6);
                g1.a_2 productsFound = g1.a_2.a(supportDatabase, "products");
                if (!tableInfo3.equals(productsFound)) {
                    return new t_2.b_2("products(com.lanlalin.netgood.providers.billing.data.model.OneTimeProduct).\n Expected:\n" + tableInfo3 + "\n Found:\n" + productsFound, false);
                }
                HashMap hashMap4 = new HashMap(5);
                // The AUTOINCREMENT key is declared NOT NULL in a(), so it is expected here as a
                // non-null primary key.
                hashMap4.put("id", new g1.a_2.a_3("id", "INTEGER", true, 1, null, 1));
                hashMap4.put("created_at", new g1.a_2.a_3("created_at", "INTEGER", true, 0, null, 1));
                hashMap4.put("uploads", new g1.a_2.a_3("uploads", "INTEGER", true, 0, null, 1));
                hashMap4.put("downloads", new g1.a_2.a_3("downloads", "INTEGER", true, 0, null, 1));
                hashMap4.put("type", new g1.a_2.a_3("type", "INTEGER", true, 0, null, 1));
                HashSet hashSet7 = new HashSet(0);
                HashSet hashSet8 = new HashSet(0);
                g1.a_2 tableInfo4 = new g1.a_2("usages", hashMap4, hashSet7, hashSet8);
                g1.a_2 usagesFound = g1.a_2.a(supportDatabase, "usages");
                if (!tableInfo4.equals(usagesFound)) {
                    return new t_2.b_2("usages(com.lanlalin.netgood.providers.traffic.data.UsageEntity).\n Expected:\n" + tableInfo4 + "\n Found:\n" + usagesFound, false);
                }
                // Reached only when all four tables match.
                return new t_2.b_2(null, true);
            }
        };
        // The first hash must stay identical to the one written into room_master_table in a().
        t_2 openHelper = new t_2(config, callback, "836c5e4c5707a0fda540507a316272ea", "4e13b9344aa6bf523c01d75e87e29756");
        Context context = config.a;
        Intrinsics.checkNotNullParameter(context, "context");
        return config.c.c(new i1.c_2.b_2(context, config.b, openHelper, false, false));
    }

    @Override
    public final List f(LinkedHashMap linkedHashMap) {
        // Always returns an empty list, whatever map is passed in.
        return Arrays.asList(new f1.a_2[0]);
    }

    @Override
    public final Set<Class<? extends qa.s_2>> h() {
        // Always a new, empty set.
        return new HashSet();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> i() {
        // Every DAO interface maps to an empty list. All three accessors' types are listed, and a
        // new DAO needs an entry here too.
        HashMap hashMap = new HashMap();
        List emptyList = Collections.emptyList();
        hashMap.put(SubscriptionDao.class, emptyList);
        List emptyList2 = Collections.emptyList();
        hashMap.put(ProductDao.class, emptyList2);
        List emptyList3 = Collections.emptyList();
        hashMap.put(TrafficDao.class, emptyList3);
        return hashMap;
    }

    @Override // com.lanlalin.netgood.providers.AppDatabase
    public final ProductDao productDao() {
        // This fast path takes no lock once the field is set. The volatile read guarantees a fully
        // built instance.
        if (this.productDao != null) {
            return this.productDao;
        }
        synchronized (this) {
            // Re-checked under the lock because two threads can both pass the first check. Only
            // the first of them creates the instance, so all callers share one ProductDaoImpl per
            // database.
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

    @Override // com.lanlalin.netgood.providers.AppDatabase
    public final TrafficDao usageDao() {
        // Same double-checked pattern, locking on this. Returns the single TrafficDaoImpl held in
        // usageDao.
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
