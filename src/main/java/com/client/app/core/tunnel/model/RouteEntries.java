/*
 * Keeps the routes in the order they were added; TunConfig hands only the included ones to the VPN
 * builder.
 */
package com.client.app.core.tunnel.model;

import java.util.ArrayList;
import java.util.List;

/** The routes of a tunnel; an entry that is not included goes around the VPN. */
public final class RouteEntries {
    public final List<Entry> entries = new ArrayList<>();

    public static final class Entry {
        public final Subnet subnet;
        public final boolean included;

        public Entry(Subnet subnet, boolean included) {
            this.subnet = subnet;
            this.included = included;
        }
    }
}
