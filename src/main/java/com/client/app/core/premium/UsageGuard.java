/*
 * Adds nothing to AccountManager; the private constructor stops instances of this name from being
 * made.
 */
package com.client.app.core.premium;

import app.vpn.client.core.prefs.AccountManager;

/** The name VPNService uses for the premium state: the same object as AccountManager. */
public final class UsageGuard extends AccountManager {
    private UsageGuard() {
    }
}
