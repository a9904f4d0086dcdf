package app.auth;

import annotation.TimeoutMillis;

import billing.PurchaseVerifyRequest;

import common.ListResponse;

import fcm.FcmStatus;

import gb.o_2;
import gb.t_2;

import purchase.OneTimeProductEntity;
import purchase.SubscriptionEntity;

import push.FcmRegistration;

import app.traffic.dao.TrafficEntity;

import vpn.PrepareResult;

import gb.f_2;
import gb.a_2;

/**
 * Served by the client with the Authorization header and RefreshAuthenticator. Methods without a
 * timeout annotation keep that client's 25-second settings.
 */
public interface VpnApi {

  @f_2(value = "/public/app/vpn/traffic")
  eb.b_2<ListResponse<TrafficEntity>> getTraffic();

  @f_2(value = "/public/app/vpn/prepare")
  @TimeoutMillis(40_000)
  eb.b_2<PrepareResult> prepareVpn(
      @t_2(value="region") String region
  );

  @o_2(value = "/public/app/vpn/ack")
  eb.b_2<Void> ackSession(
      @t_2(value="sessionId") String sessionId
  );


  @o_2(value = "/public/app/user/fcm/register")
  eb.b_2<Void> registerFcm(
      @a_2 FcmRegistration body
  );

  @f_2("/public/app/user/fcm/status")
  eb.b_2<FcmStatus> getFcmStatus();


  @f_2(value = "/public/app/purchase/subs")
  eb.b_2<ListResponse<SubscriptionEntity>> getSubscriptions(
      @t_2(value="ids") String ids
  );

  @o_2(value = "/public/app/purchase/iap/verify")
  eb.b_2<OneTimeProductEntity> verifyIap(@a_2 PurchaseVerifyRequest body);

  @f_2(value = "/public/app/purchase/iap/update")
  eb.b_2<ListResponse<OneTimeProductEntity>> getIapUpdates(@t_2(value="ids") String ids);

  @o_2(value = "/public/app/purchase/subs/verify")
  eb.b_2<SubscriptionEntity> verifySubscription(@a_2 PurchaseVerifyRequest body);
}
