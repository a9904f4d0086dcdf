/*
 * Single source that asks the app's server for the OpenVPN server of the stored region.
 */
package com.client.app.core.tunnel;

import android.content.Context;

import c.c.a.c.p.AppState;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import org.json.JSONObject;

/** Loads the OpenVPN server of the region that the user chose. */
public final class ServerRequest implements SingleOnSubscribe<JSONObject> {
    public final ServerSource source;
    public final Context context;

    public ServerRequest(ServerSource source, Context context) {
        this.source = source;
        this.context = context;
    }

    @Override
    public void subscribe(SingleEmitter<JSONObject> emitter) throws Exception {
        // The region is read at each subscription, so a retry uses the latest choice. With none
        // chosen it is null, and the query reads "region=null".
        emitter.onSuccess(source.server(AppState.getInstance().preferences.getServer()));
    }
}
