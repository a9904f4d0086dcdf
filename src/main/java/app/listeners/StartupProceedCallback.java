/*
 * Declares one callback with no arguments, which StartupReadyCallback invokes on the startup
 * activity's generated component.
 */
package app.listeners;

public interface StartupProceedCallback {
    void proceed();
}
