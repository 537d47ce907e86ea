/*
 * Keeps the Messenger notes database file, creating its table from MessengerNotesSchema on first
 * open and, on upgrade, dropping the note table before running the same create statement again.
 */
package app.notes.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.chat.model.ChatContactItem;
import app.notes.model.MessengerNotesSchema;

public class MessengerNotesDbHelper extends SQLiteOpenHelper {


    public MessengerNotesDbHelper(Context context) {

        // Version 1 of this file; onCreate runs when the file does not yet exist.
        super(context, "notes_db_messenger", null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(MessengerNotesSchema.createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String createTable = ChatContactItem.createTable;
        db.execSQL("DROP TABLE IF EXISTS " + "note");
        db.execSQL("ALTER TABLE foo ADD COLUMN status INTEGER DEFAULT 0");
        db.execSQL(MessengerNotesSchema.createTable);
    }
}
