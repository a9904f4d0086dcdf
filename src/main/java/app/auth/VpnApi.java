/*
 * Retrofit declarations for traffic, VPN preparation and session acknowledgement, FCM registration
 * and status, and purchase and subscription lookup and verification. NetworkProvider builds them
 * on the client with AuthHeaderInterceptor and RefreshAuthenticator, so each call carries the
 * bearer token and is retried after a token refresh. prepareVpn's TimeoutMillis of 40000 is read
 * per call by applyTimeoutAnnotations. The ids queries take a single String.
 */
package app.auth;

import annotation.TimeoutMillis;

import billing.PurchaseVerifyRequest;

import common.ListResponse;

import fcm.FcmStatus;

import retrofit2.http.POST;
import retrofit2.http.Query;

import entities.OneTimeProductEntity;
import entity.SubscriptionEntity;

import push.FcmRegistration;

import app.traffic.dao.TrafficEntity;

import vpn.PrepareResult;

import retrofit2.http.GET;
import retrofit2.http.Body;

public interface VpnApi {

  @GET(value = "/public/app/vpn/traffic")
  eb.b_2<ListResponse<TrafficEntity>> getTraffic();

  @GET(value = "/public/app/vpn/prepare")
  @TimeoutMillis(40_000)
  eb.b_2<PrepareResult> prepareVpn(
      @Query(value="region") String region
  );

  @POST(value = "/public/app/vpn/ack")
  eb.b_2<Void> ackSession(
      @Query(value="sessionId") String sessionId
  );


  @POST(value = "/public/app/user/fcm/register")
  eb.b_2<Void> registerFcm(
      @Body FcmRegistration body
  );

  @GET("/public/app/user/fcm/status")
  eb.b_2<FcmStatus> getFcmStatus();


  @GET(value = "/public/app/purchase/subs")
  eb.b_2<ListResponse<SubscriptionEntity>> getSubscriptions(
      @Query(value="ids") String ids
  );

  @POST(value = "/public/app/purchase/iap/verify")
  eb.b_2<OneTimeProductEntity> verifyIap(@Body PurchaseVerifyRequest body);

  @GET(value = "/public/app/purchase/iap/update")
  eb.b_2<ListResponse<OneTimeProductEntity>> getIapUpdates(@Query(value="ids") String ids);

  @POST(value = "/public/app/purchase/subs/verify")
  eb.b_2<SubscriptionEntity> verifySubscription(@Body PurchaseVerifyRequest body);
}
