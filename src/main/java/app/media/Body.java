/*
 * Base body that can write itself to a Sink. Its length is -1 unless overridden.
 */
package app.media;

import db.Sink;

public abstract class Body {

    public abstract EventStore getSource();

    public long getContentLength() {
        return -1;
    }
    public abstract void writeTo(Sink sink);
}
