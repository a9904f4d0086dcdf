package com.google.android.gms.internal.firebase_auth_api;

/**
 * Adapter for the obfuscated holder of com.android.billingclient.api.ConsumeParams (Play Billing 5.1.0):
 * m = the purchase token; f2.a_2.d builds the real ConsumeParams from it.
 */
public final class i_2 {
    public String m;
}
