package k7;

import com.google.gson.Gson;

/** Stands for com.google.gson.Gson (final, so wrapped). */
public final class i_2 {
  public final Gson g;

  public i_2(Gson g) {
    this.g = g;
  }
}
