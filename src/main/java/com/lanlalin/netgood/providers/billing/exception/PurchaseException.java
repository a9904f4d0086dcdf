/*
 * Checked exception for purchase failures that carries an int reason code and optional extra
 * values. toString shows only the reason, as labelled by Labels.labelOf.
 */
package com.lanlalin.netgood.providers.billing.exception;

import format.Labels;

public class PurchaseException extends Exception {
    public final int reason;
    public final Object[] args;

    public PurchaseException(int reason, Object... args) {
        this.reason = reason;
        this.args = args;
    }

    @Override
    public final String toString() {
        // The extra args are not part of this text.
        return "PurchaseException{" +
                "reason=" + Labels.labelOf(reason) +
                '}';
    }
}
