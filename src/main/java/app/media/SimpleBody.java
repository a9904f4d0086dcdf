/*
 * Immutable body whose media type, declared length and data source are fixed at construction and
 * returned unchanged by its getters.
 */
package app.media;

import db.Buffer;
import db.Source;

public final class SimpleBody extends BodyBase {
    public final EventStore mediaType;
    public final long length;
    public final Source source;

    /**
     * The Buffer is kept in a Source field, so Buffer must be a Source. The length is stored
     * without any check.
     */
    public SimpleBody(EventStore eventStore, long length, Buffer source) {
        mediaType = eventStore;
        this.length = length;
        this.source = source;
    }

    @Override
    public long getContentLength() {
        return this.length;
    }

    @Override
    public EventStore getMediaType() {
        return this.mediaType;
    }

    @Override
    public Source getSource() {
        return this.source;
    }
}
