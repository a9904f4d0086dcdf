/*
 * Holds an address and prefix length, derives the length from a dotted mask and can clear host
 * bits; toLong and normalize parse dotted IPv4 only.
 */
package com.client.app.core.tunnel.model;

/** An address with a prefix length, IPv4 ("10.9.0.2", 16) or IPv6. */
public final class Subnet {
    public String ip;
    public int length;

    /** The length comes from the mask; a value that is no contiguous mask (a peer address) gives 32. */
    public Subnet(String ip, String mask) {
        this.ip = ip;
        long bits = toLong(mask);
        int zeros = Long.numberOfTrailingZeros(bits | (1L << 32));
        this.length = (bits | ((1L << zeros) - 1)) == 0xFFFFFFFFL ? 32 - zeros : 32;
    }

    public Subnet(String ip, int length) {
        this.ip = ip;
        this.length = length;
    }

    /** A dotted IPv4 address as an unsigned 32-bit number. */
    public static long toLong(String address) {
        long value = 0;
        for (String part : address.split("\\.")) {
            value = (value << 8) | Integer.parseInt(part);
        }
        return value;
    }

    /** Clears the host bits, so the address is the network's (10.9.0.2/16 becomes 10.9.0.0/16). */
    public void normalize() {
        // Length 0 shifts the whole mask out of the low 32 bits, giving 0.0.0.0.
        long network = toLong(ip) & (0xFFFFFFFFL << (32 - length));
        ip = ((network >> 24) & 255) + "." + ((network >> 16) & 255) + "." + ((network >> 8) & 255) + "." + (network & 255);
    }
}
