package sqlite;

import androidx.sqlite.db.SupportSQLiteStatement;

/** Stands for androidx.sqlite.db.SupportSQLiteStatement (same wrapper as app.sql.SqlStatement). */
public class SqlStatement extends app.sql.SqlStatement {
    public SqlStatement(SupportSQLiteStatement s) { super(s); }
}
