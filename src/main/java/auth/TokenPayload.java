/*
 * Single-field holder used in both directions, so token holds whichever token the current exchange
 * carries.
 */
package auth;

/** Body and answer of /public/app/user/refresh-token: sends the sign-in ID token, gets the access token. */
public final class TokenPayload {
  public String token;

  public TokenPayload(String token) {
    this.token = token;
  }
}
