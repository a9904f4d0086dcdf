/*
 * Plain holder with public fields and no constructor, whose fields stay null until something
 * assigns them.
 */
package auth;

/** Answer of /public/app/user/register: the new user's id and access token (a JWT). */
public final class RegisterResponse {
  public String userId;
  public String token;
}
