package i1;

import androidx.sqlite.db.SupportSQLiteStatement;

/** Stands for androidx.sqlite.db.SupportSQLiteStatement: u bindNull, S bindString (value, index), L bindLong, r executeUpdateDelete. */
public class f_2 extends app.sql.SqlStatement {
    public f_2(SupportSQLiteStatement s) { super(s); }

    public void u(int index) { bindNull(index); }
    public void S(String value, int index) { bindString(value, index); }
    public void L(int index, long value) { bindLong(index, value); }
    public int r() { return executeUpdateDelete(); }
}
