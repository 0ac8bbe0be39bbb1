/*
 * Wraps one SQLite table, tq, whose rows hold an _id key plus question, p1, p2, p3 and rj text
 * columns. Callers construct it, call open() to get the writable handle, run the insert, delete or
 * query methods, then close(). Every method except open() uses db, which stays null until open()
 * has run. The inner DatabaseHelper creates the table on first use and drops and rebuilds it when
 * the schema version changes.
 */
package apax.hamed.qbacdz.Adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

@SuppressWarnings("unused")
public class DBAdapter2 {

    @SuppressWarnings("FieldCanBeLocal")
    private static final String ENCODING_SETTING = "PRAGMA encoding ='windows-1256'";
    Context context;
    DatabaseHelper DBHelper;
    SQLiteDatabase db;

    public DBAdapter2(Context ctx) {
        this.context = ctx;
        DBHelper = new DatabaseHelper(ctx);
    }

    public DBAdapter2 open() {
        // The first time the database is opened, getWritableDatabase builds it through
        // DatabaseHelper.onCreate.
        db = DBHelper.getWritableDatabase();

        if (!db.isReadOnly()) {
            //Set encoding  windows-1256 :
            db.execSQL(ENCODING_SETTING);
        }
        return this;
    }

    public void close() {
        db.close();
    }

    public void Truncate() {
        // Removes every row but keeps the table and its schema.
        db.execSQL("DELETE FROM tq");
    }

    public long insererq(String question, String p1, String p2, String p3, String rj) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("question", question);
        initialValues.put("p1", p1);
        initialValues.put("p2", p2);
        initialValues.put("p3", p3);
        initialValues.put("rj", rj);
        // Returns the new row id, or -1 if the insert fails, for example when question or p3 is
        // null, since both columns are NOT NULL.
        return db.insert("tq", null, initialValues);
    }

    public boolean supprimerq(long RowId) {
        // RowId is a long, so concatenating it gives a clause such as _id=5; the result is true
        // when at least one row matched.
        return db.delete("tq", "_id" + "=" + RowId, null) > 0;
    }

    public Cursor recupererallq() {
        return db.query("tq", new String[]{"_id", "question", "p1", "p2", "p3", "rj"}, null, null, null, null, null);
    }

    /**
     * The id is bound as a string argument; a value such as "5" still matches the integer key
     * because the column's integer affinity converts it.
     */
    public Cursor recuperq(String c) {
        return db.query("tq", new String[]{"_id", "question", "p1", "p2", "p3", "rj"}, "_id" + "=?", new String[]{c}, null, null, null);
    }


    public Cursor filtre2(String query) {

        String selection = "_id" + "=?";

        // Same single-row lookup by _id as recuperq; the extra trailing null is the limit
        // argument.
        return db.query("tq", new String[]{"_id", "question", "p1", "p2", "p3", "rj"}, selection, new String[]{query}, null, null, null, null);
    }


    public class DatabaseHelper extends SQLiteOpenHelper {
        private static final String DATABASE_CREATE = "create table tq (_id integer primary key, question text not null,p1 text, p2 text, p3 text not null,rj text); ";
        Context context;


        public DatabaseHelper(Context context) {
            // The database file is named tq and the schema version is 1; a higher version passed
            // here triggers onUpgrade.
            super(context, "tq", null, 1);
            this.context = context;

        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            Toast.makeText(context, "Mise \ufffd jour de la Base de donn\ufffdes version " + oldVersion + " vers " + newVersion, Toast.LENGTH_SHORT).show();
            // An upgrade discards all stored rows: the table is dropped and onCreate rebuilds it
            // empty.
            db.execSQL("DROP TABLE IF EXISTS tq");
            onCreate(db);
        }
    }
}
