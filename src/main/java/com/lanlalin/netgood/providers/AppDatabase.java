/*
 * Declares the abstract database type, built on EventStore, with one accessor for each of its
 * three DAOs.
 */
package com.lanlalin.netgood.providers;

import app.billing.db.ProductDao;
import app.billing.db.SubscriptionDao;

import app.tasks.EventStore;

import app.traffic.dao.TrafficDao;

public abstract class AppDatabase extends EventStore {

    public abstract ProductDao productDao();

    public abstract SubscriptionDao subscriptionDao();

    public abstract TrafficDao usageDao();

}
