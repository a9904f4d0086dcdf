package c.c.a.c;

import d.a.f_2;
import d.a.n.b_2;

/** An Observer whose four callbacks do nothing until a subclass overrides them. */
public abstract class ObserverAdapter<T> extends f_2<T> {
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
