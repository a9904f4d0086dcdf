package app.vpn.client.core;

import d.a.f_2;
import d.a.n.b_2;

/** An observer that does nothing until a subclass overrides what it needs (LoadingActivity knows it as c.c.a.c.ObserverAdapter). */
public abstract class DefaultSubscriber<T> extends f_2<T> {
    @Override
    public void a(Throwable e) {
    }

    @Override
    public void b(b_2 d) {
    }

    @Override
    public void c(T value) {
    }

    @Override
    public void d() {
    }
}
