/*
 * Server record that is immutable except for order; four fields name the same region code, and
 * enabled doubles as selectable.
 */
package servers;

/**
 * One VPN server of the remote list. Its code is the region the app asks the server for; id,
 * server and address carry the same code under the names the callers read.
 */
public final class ServerEntry {
    public final String code;
    public final String id;
    public final String server;
    public final String address;
    public final String name;
    public final String city;
    public final boolean enabled;
    public final boolean selectable;
    public int order;

    public ServerEntry(String code, String name, String city, boolean enabled) {
        // A single assignment chain, so code, id, server and address always hold the same string,
        // and selectable always equals enabled.
        this.code = this.id = this.server = this.address = code;
        this.name = name;
        this.city = city;
        this.enabled = this.selectable = enabled;
    }

    public String getId() {
        return id;
    }

    /** A stored region code as an entry of its own; null when nothing is stored. */
    public static ServerEntry parse(String code) {
        // Trims once for every use: "  de " gives code, id and name "de", an empty city and
        // enabled true; null, empty or blank input gives null.
        return code == null || code.trim().isEmpty() ? null : new ServerEntry(code.trim(), code.trim(), "", true);
    }

    @Override
    public String toString() {
        return "ServerEntry{code=" + code + ", name=" + name + ", city=" + city + ", enabled=" + enabled + ", order=" + order + "}";
    }
}
