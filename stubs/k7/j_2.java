package k7;

import com.google.gson.GsonBuilder;

/**
 * Stands for com.google.gson.GsonBuilder (final, so wrapped): {@code j} = lenient, {@code a()} =
 * create. Field names follow app.json.JsonName / app.serialization.JsonName (SerializedName).
 */
public final class j_2 {
  public boolean j;

  public i_2 a() {
    GsonBuilder builder = new GsonBuilder().setFieldNamingStrategy(f -> {
      app.json.JsonName a = f.getAnnotation(app.json.JsonName.class);
      app.serialization.JsonName b = f.getAnnotation(app.serialization.JsonName.class);
      return a != null ? a.value() : b != null ? b.value() : f.getName();
    });
    return new i_2((j ? builder.setLenient() : builder).create());
  }
}
