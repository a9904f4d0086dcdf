/*
 * Maps the user JSON to its "password" string; a missing key makes getString throw, and Rx
 * delivers that as the stream's error.
 */
package com.client.app.core.tunnel;

import io.reactivex.functions.Function;

import org.json.JSONObject;

/** The user's VPN credentials as the password that the session sends; the user name is the account's. */
public final class UserMapper implements Function<JSONObject, String> {
    public static final UserMapper INSTANCE = new UserMapper();

    @Override
    public String apply(JSONObject user) throws Exception {
        return user.getString("password");
    }
}
