/*
 * Collects the TUN settings delivered by the management answers, then builds the interface from
 * them in one call. addRoute and addRouteV6 append to routes in arrival order and reject malformed
 * input with ConfigException. openTun reads every field, so address must be set before it, and
 * only routes marked included reach the builder.
 */
package com.client.app.core.tunnel;

import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import app.client.main.core.account.AppManager;

import c.c.a.c.r.ExclusionRepository;

import com.client.app.core.tunnel.model.RouteEntries;
import com.client.app.core.tunnel.model.Subnet;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/** The TUN interface's settings as OpenVPN asks for them (IFCONFIG, ROUTE, DNSSERVER, ...), then the interface itself. */
public final class TunConfig {
    public int mtu = 1500;
    public final List<String> dnsServers = new ArrayList<>();
    public String domain;
    public String netmask;
    public String ipv6Address;
    public Subnet address;
    public final RouteEntries routes = new RouteEntries();

    /** An IPv4 route; one through another device than the tunnel ("dest mask gateway metric device") goes around the VPN. */
    public void addRoute(String dest, String mask, String gateway, String device) throws ConfigException {
        Subnet route = new Subnet(dest, mask);
        if (route.length == 32 && !"255.255.255.255".equals(mask)) {
            throw new ConfigException("Not a netmask: " + mask);
        }
        route.normalize();
        // A null device, or one whose name starts with tun, counts as a route through the tunnel.
        routes.entries.add(new RouteEntries.Entry(route, device == null || device.startsWith("tun")));
    }

    /** An IPv6 route "network/length". */
    public void addRouteV6(String network, String gateway) throws ConfigException {
        String[] parts = network.split("/");
        if (parts.length != 2) {
            throw new ConfigException("Not an IPv6 network: " + network);
        }
        // "2001:db8::/32" splits into the address and 32; a non-numeric length throws
        // NumberFormatException rather than ConfigException, and IPv6 routes are not normalized.
        routes.entries.add(new RouteEntries.Entry(new Subnet(parts[0], Integer.parseInt(parts[1])), true));
    }

    /** Brings the interface up with these settings, without the excluded apps; the session is named after the server. */
    public ParcelFileDescriptor openTun(VpnService.Builder builder, String server) throws UnknownHostException {
        builder.setMtu(mtu);
        builder.addAddress(InetAddress.getByName(address.ip), address.length);
        if (ipv6Address != null) {
            String[] parts = ipv6Address.split("/");
            // An address without a prefix length is taken as a single host, /128.
            builder.addAddress(InetAddress.getByName(parts[0]), parts.length > 1 ? Integer.parseInt(parts[1]) : 128);
        }
        for (String dns : dnsServers) {
            builder.addDnsServer(InetAddress.getByName(dns));
        }
        if (domain != null) {
            builder.addSearchDomain(domain);
        }
        for (RouteEntries.Entry entry : routes.entries) {
            if (entry.included) {
                // Excluded routes are left out of the builder, so their traffic keeps the device's
                // normal network.
                builder.addRoute(InetAddress.getByName(entry.subnet.ip), entry.subnet.length);
            }
        }
        // The apps that the user excluded (either exclusion screen) go around the tunnel.
        for (String excluded : ExclusionRepository.getInstance(AppManager.instance.context).getExclusions()) {
            try {
                builder.addDisallowedApplication(excluded);
            } catch (PackageManager.NameNotFoundException e) {
                // no longer installed
            }
        }
        builder.setSession(server);
        // Returns null when the app is not prepared as the VPN, and the caller receives that null
        // as is.
        return builder.establish();
    }

    public static final class ConfigException extends Exception {
        public ConfigException(String message) {
            super(message);
        }
    }
}
