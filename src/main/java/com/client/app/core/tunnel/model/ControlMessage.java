/*
 * Turns one raw management line into header, body and extra without ever failing; a line with no
 * colon keeps the whole line as header, with an empty body and a null extra.
 */
package com.client.app.core.tunnel.model;

import java.io.FileDescriptor;

/**
 * One line of the OpenVPN management interface, split as VPNService reads it: the header before the
 * first colon (">HOLD", ">NEED-OK", ">BYTECOUNT", ...), the body, and the extra value (the text after
 * "MSG:", else after the body's last colon). The controller also makes two of its own: "SELF_OK" once
 * the tunnel is connected and "UNLOCK_SWITCH" after it. fd is the socket descriptor that OpenVPN
 * sends with a 'PROTECTFD' request.
 */
public final class ControlMessage {
    public final String header;
    public final String body;
    public final String extra;
    public FileDescriptor fd;

    public ControlMessage(String header, String body, String extra) {
        this.header = header;
        this.body = body;
        this.extra = extra;
    }

    /** Splits a management line such as ">NEED-OK:Need 'IFCONFIG' confirmation MSG:10.9.0.2 255.255.0.0 1500 subnet". */
    public static ControlMessage parse(String line) {
        int colon = line.indexOf(':');
        if (colon < 0) {
            return new ControlMessage(line, "", null);
        }
        String rest = line.substring(colon + 1);
        int msg = rest.indexOf("MSG:");
        // "MSG:" wins over any colon; otherwise the last colon splits, so ">HOLD:Waiting for hold
        // release:0" gives body "Waiting for hold release" and extra "0".
        int split = msg >= 0 ? msg : rest.lastIndexOf(':');
        if (split < 0) {
            // With no second separator, ">BYTECOUNT:1024,2048" gives body "1024,2048", untrimmed,
            // and a null extra.
            return new ControlMessage(line.substring(0, colon), rest, null);
        }
        // Only the body is trimmed; the extra keeps any leading space.
        return new ControlMessage(line.substring(0, colon), rest.substring(0, split).trim(),
                rest.substring(split + (msg >= 0 ? 4 : 1)));
    }
}
