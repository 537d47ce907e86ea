/*
 * Keeps a separate database file for the new Messenger notes schema under its own file name, so it
 * can exist beside the older one; its table comes from MessengerNotesNewSchema.
 */
package app.notes.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.notes.model.MessengerNotesNewSchema;

public class MessengerNotesMigrationHelper extends SQLiteOpenHelper {
    public MessengerNotesMigrationHelper(Context context) {

        super(context, "notes_db_messenger_new", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(MessengerNotesNewSchema.createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String createTable = MessengerNotesNewSchema.createTable;
        db.execSQL("DROP TABLE IF EXISTS " + "notes");
        if (newVersion > oldVersion) {
            db.execSQL("ALTER TABLE foo ADD COLUMN status INTEGER DEFAULT 0");
        }
        // Runs the same create statement as onCreate, so an upgraded file ends with the table a
        // fresh install gets.
        db.execSQL(MessengerNotesNewSchema.createTable);
    }
}
