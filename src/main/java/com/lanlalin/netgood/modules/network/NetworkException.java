/*
 * Carries the server's error fields along with an IOException message built as "code error:
 * detail"; (4300, "NO_TRAFFIC", "x") reads "4300 NO_TRAFFIC: x", and handlers that catch
 * IOException also catch it.
 */
package com.lanlalin.netgood.modules.network;

import java.io.IOException;

/**
 * An error answer of the API server: its code (e.g. 4300 VPN refused, 4900 integrity), error name
 * (e.g. "NO_TRAFFIC"), detail text and message arguments. Thrown by the API calls' execute().
 */
public final class NetworkException extends IOException {
  public final int code;
  public final String error;
  public final String detail;
  public final Object[] args;

  public NetworkException(int code, String error, String detail, Object... args) {
    super(code + " " + error + ": " + detail);
    this.code = code;
    this.error = error;
    this.detail = detail;
    // When no arguments are passed, args is an empty array, not null.
    this.args = args;
  }
}
