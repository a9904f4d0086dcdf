package com.lanlalin.netgood.providers.vpn.exceptions;

/**
 * The free traffic quota is used up, so the VPN may not stay connected.
 */
public class TrafficExceededException extends Exception {
}
