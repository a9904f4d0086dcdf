package com.client.app.core;

/** The name VPNService uses for the older screens' shared state: the same object as c.c.a.c.p.AppState. */
public final class AppState extends c.c.a.c.p.AppState {
    private AppState() {
        super(null);
    }
}
