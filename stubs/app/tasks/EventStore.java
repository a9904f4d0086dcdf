package app.tasks;

import androidx.room.RoomDatabase;

/** Stands for androidx.room.RoomDatabase under its readable alias; ensureOpen = assertNotMainThread. */
public abstract class EventStore extends RoomDatabase {
    public final Registry invalidationTracker = (Registry) getInvalidationTracker();

    public void ensureOpen() { assertNotMainThread(); }
}
