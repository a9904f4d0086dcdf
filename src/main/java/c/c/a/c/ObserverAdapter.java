package c.c.a.c;

import app.vpn.client.core.DefaultSubscriber;

/** The name LoadingActivity uses for DefaultSubscriber. */
public abstract class ObserverAdapter<T> extends DefaultSubscriber<T> {
}
