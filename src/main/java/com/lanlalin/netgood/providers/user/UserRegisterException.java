/*
 * Checked exception for user registration failures that carries an int reason code and extra
 * values.
 */
package com.lanlalin.netgood.providers.user;

public final class UserRegisterException extends Exception {
    public final int reason;
    public final Object[] args;

    public UserRegisterException(int reason, Object... args) {
        this.reason = reason;
        this.args = args;
    }
}
