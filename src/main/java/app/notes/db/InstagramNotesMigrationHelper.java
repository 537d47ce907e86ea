/*
 * Manages a separate database file for the new Instagram notes schema and creates its table from
 * InstagramNotesNewSchema when the file is first opened.
 */
package app.notes.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.notes.model.InstagramNotesNewSchema;

public class InstagramNotesMigrationHelper extends SQLiteOpenHelper {
    public InstagramNotesMigrationHelper(Context context) {

        super(context, "notes_db_instagram_new", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(InstagramNotesNewSchema.createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String createTable = InstagramNotesNewSchema.createTable;
        // Removes a table named notes, if present, before the new schema's table is created again.
        db.execSQL("DROP TABLE IF EXISTS " + "notes");
        db.execSQL("ALTER TABLE foo ADD COLUMN status INTEGER DEFAULT 0");
        db.execSQL(InstagramNotesNewSchema.createTable);
    }
}
