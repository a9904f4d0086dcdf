/*
 * Contract for turning a Request into a Call, with a shared default Encoder.
 */
package app.media;

import encoding.Encoder;

public interface CallFactory {

    Call newCall(Request request);

    Encoder DEFAULT_ENCODER = new Encoder(7);
}
