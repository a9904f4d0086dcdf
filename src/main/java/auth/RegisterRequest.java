package auth;

/** Body of /public/app/user/register: the sign-in ID token and this install's device id. */
public final class RegisterRequest {
  public String token;
  public String deviceId;

  public RegisterRequest(String token, String deviceId) {
    this.token = token;
    this.deviceId = deviceId;
  }
}
