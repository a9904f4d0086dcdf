/*
 * tokenEmpty is boxed, so it is null when the answer leaves it out.
 */
package fcm;

/** Answer of /public/app/user/fcm/status: whether the server holds no push token for the user. */
public final class FcmStatus {
  public Boolean tokenEmpty;
}
