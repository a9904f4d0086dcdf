/*
 * Wraps UserSource.credentials as a Single source: each subscription makes the request again, and
 * an exception thrown here reaches the subscriber as an error.
 */
package com.client.app.core;

import android.content.Context;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import org.json.JSONObject;

/** Loads the user's VPN credentials. */
public final class UserRequest implements SingleOnSubscribe<JSONObject> {
    public final UserSource source;
    public final Context context;

    public UserRequest(UserSource source, Context context) {
        this.source = source;
        this.context = context;
    }

    @Override
    public void subscribe(SingleEmitter<JSONObject> emitter) throws Exception {
        emitter.onSuccess(source.credentials());
    }
}
