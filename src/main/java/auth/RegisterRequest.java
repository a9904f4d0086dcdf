/*
 * Plain request body whose public, mutable fields are set once by the constructor without any
 * checks, so any of them may be null.
 */
package auth;

/** Body of /public/app/user/register: the sign-in ID token, this install's device id and the referrer ("" for none). */
public final class RegisterRequest {
  public String token;
  public String deviceId;
  public String referrerId;

  public RegisterRequest(String token, String deviceId, String referrerId) {
    this.token = token;
    this.deviceId = deviceId;
    this.referrerId = referrerId;
  }
}
