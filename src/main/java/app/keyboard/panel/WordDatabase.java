/*
 * SQLite helper for words.db, which holds a single table. onCreate runs only when the file does
 * not exist yet. open() must be called before the database field is used, since the field stays
 * null until then.
 */
package app.keyboard.panel;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The user's own words: table words with the columns words and frequency.
 */
public class WordDatabase extends SQLiteOpenHelper {
    public SQLiteDatabase database;
    public int deletedCount;

    public WordDatabase(Context context) {
        // Version 1 with the default cursor factory; raising the number would route existing files
        // through onUpgrade, which changes nothing.
        super(context, "words.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE words (words TEXT, frequency INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public WordDatabase open() {
        database = getWritableDatabase();
        return this;
    }
}
