/*
 * Checked exception used during startup that carries only the values passed to it.
 */
package com.lanlalin.netgood.providers.startup;

public class StartupException extends Exception {
    public final Object[] args;

    public StartupException(Object... args) {
        this.args = args;
    }
}
