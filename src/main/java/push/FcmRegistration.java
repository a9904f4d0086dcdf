/*
 * Request body holding the token, which stays mutable after construction.
 */
package push;

/** Body of /public/app/user/fcm/register: the device's push token. */
public final class FcmRegistration {
  public String token;

  public FcmRegistration(String token) {
    this.token = token;
  }
}
