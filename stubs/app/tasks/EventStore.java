package app.tasks;

import androidx.room.RoomDatabase;

/** Stands for androidx.room.RoomDatabase under its readable alias; invalidationTracker is its tracker as the code's Registry. */
public abstract class EventStore extends RoomDatabase {
    public final Registry invalidationTracker = (Registry) getInvalidationTracker();
}
