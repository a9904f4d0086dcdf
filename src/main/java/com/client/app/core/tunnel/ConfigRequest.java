/*
 * Single source that gives the profile text, fetching it only when a refresh is asked for or none
 * is kept yet.
 */
package com.client.app.core.tunnel;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/** The profile: loaded again when refresh is set, else the one kept if there is one. */
public final class ConfigRequest implements SingleOnSubscribe<String> {
    public final ConfigSource source;
    public final boolean refresh;

    public ConfigRequest(ConfigSource source, boolean refresh) {
        this.source = source;
        this.refresh = refresh;
    }

    @Override
    public void subscribe(SingleEmitter<String> emitter) throws Exception {
        // Read once, so the choice and the returned value come from the same moment even if
        // another thread loads in between.
        String config = source.config;
        emitter.onSuccess(refresh || config == null ? source.load() : config);
    }
}
