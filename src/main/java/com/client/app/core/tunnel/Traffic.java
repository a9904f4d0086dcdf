/*
 * Gives the shared UsageLimits singleton a dataLeft name that aliases bandwidthLeft's Value
 * object, so both names see the same updates.
 */
package com.client.app.core.tunnel;

import app.client.main.core.usage.UsageLimits;

/** The name VPNService uses for the free allowance: the one UsageLimits object, {@code dataLeft} = bandwidthLeft. */
public final class Traffic extends UsageLimits {
    public final Value<Long> dataLeft = bandwidthLeft;

    public Traffic() {
    }

    public static Traffic getInstance() {
        // The cast requires the singleton to have been created as a Traffic.
        return (Traffic) UsageLimits.getInstance();
    }
}
