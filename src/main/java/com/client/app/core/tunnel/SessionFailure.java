/*
 * Forwards a loading or start error into the session's message subject, which ends that subject
 * for every subscriber; controlMessages must already be set.
 */
package com.client.app.core.tunnel;

import io.reactivex.functions.Consumer;

/** A session that could not be loaded or started ends its management messages with the error. */
public final class SessionFailure implements Consumer<Throwable> {
    public final Session session;

    public SessionFailure(Session session) {
        this.session = session;
    }

    @Override
    public void accept(Throwable error) {
        session.controlMessages.onError(error);
    }
}
