package f1;

import androidx.room.migration.Migration;

/** Stands for androidx.room.migration.Migration. */
public abstract class a_2 extends Migration {
    public a_2(int startVersion, int endVersion) { super(startVersion, endVersion); }
}
