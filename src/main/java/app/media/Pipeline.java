/*
 * Declares a Stage that processes a Call into a Response.
 */
package app.media;

public interface Pipeline extends Cloneable {

  interface Stage {
    Response process(Call chain);
  }
}
