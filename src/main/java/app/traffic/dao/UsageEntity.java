/*
 * Holds one usages row as primitives. TrafficDaoImpl fills it on reads, and the usage insert and
 * update holders bind it.
 */
package app.traffic.dao;

public final class UsageEntity {

    public int usageId;

    public long uploads;

    public long downloads;

    public long createdAt;

    public int type;
}
