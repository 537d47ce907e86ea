/*
 * Opens the Instagram notes SQLite database file and builds its table from the schema string in
 * InstagramNotesSchema, both when the file is first created and after an upgrade.
 */
package app.notes.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.chat.model.ChatContactItem;
import app.notes.model.InstagramNotesSchema;

public class InstagramNotesDbHelper extends SQLiteOpenHelper {


    public InstagramNotesDbHelper(Context context) {

        // Schema version 1; SQLiteOpenHelper calls onUpgrade only once this number is raised above
        // the version stored in the file.
        super(context, "notes_db_instagram", null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(InstagramNotesSchema.createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String createTable = ChatContactItem.createTable;
        db.execSQL("DROP TABLE IF EXISTS " + "note");
        if (newVersion > oldVersion) {
            db.execSQL("ALTER TABLE foo ADD COLUMN status INTEGER DEFAULT 0");
        }
        db.execSQL(InstagramNotesSchema.createTable);
    }
}
