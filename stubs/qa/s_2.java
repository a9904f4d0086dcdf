package qa;

import androidx.room.migration.AutoMigrationSpec;

/** Stands for androidx.room.migration.AutoMigrationSpec. */
public interface s_2 extends AutoMigrationSpec {
}
