package com.google.firebase.auth;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

/**
 * Stand-in for Firebase Authentication (not served): one process-wide anonymous sign-in. {@code f} =
 * getCurrentUser(), {@code d(user)} = the user's ID token (as a Future; y3.j_2.a awaits it). The ID
 * token is "anon." + the user's id, which the API stand-in server (stubs/backend) takes as the identity.
 * Only tests call signOut(), their input of a device where no one has signed in yet.
 */
public final class FirebaseAuth {
  static final FirebaseAuth INSTANCE = new FirebaseAuth();
  public volatile z5.f_2 f;

  public static FirebaseAuth getInstance() {
    return INSTANCE;
  }

  /**
   * The app argument is ignored and every call gives the one instance. The real
   * getInstance(FirebaseApp) keeps a separate instance per app.
   */
  public static FirebaseAuth getInstance(Object app) {
    return INSTANCE;
  }

  public synchronized z5.f_2 signInAnonymously() {
    if (f == null) {
      f = new z5.f_2(UUID.randomUUID().toString());
    }
    return f;
  }

  public void signOut() {
    f = null;
  }

  public Future<z5.g_2> d(z5.f_2 user) {
    return CompletableFuture.completedFuture(new z5.g_2("anon." + user.uid));
  }
}
