/*
 * Keeps chat messages in the SQLite file message_db_whatsapp, using the schema from ChatMessage.
 * Writes either add a row stamped with the current day, mark one message deleted, or remove one
 * row by id. Reads go through query() and return either all rows or one contact's rows. Each call
 * opens and closes its own database handle.
 */
package app.notes.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.chat.model.ChatMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The kept WhatsApp messages of every chat, oldest first.
 */
public class MessageDatabase extends SQLiteOpenHelper {

    public MessageDatabase(Context context) {
        super(context, "message_db_whatsapp", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ChatMessage.createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table, so every kept message is lost.
        db.execSQL("DROP TABLE IF EXISTS " + ChatMessage.TABLE_NAME);
        db.execSQL(ChatMessage.createTable);
    }

    /**
     * Keeps one message with today's date ("dd-MMM-yyyy").
     */
    public long insertMessage(String contactName, String message, String time, String senderType, Boolean deleted, int status) {
        ContentValues values = new ContentValues();
        values.put("contactName", contactName);
        values.put("message", message);
        values.put("time", time);
        // SimpleDateFormat without a Locale uses the device's default locale, so the month
        // abbreviation follows the device language.
        values.put("date", new SimpleDateFormat("dd-MMM-yyyy").format(new Date()));
        values.put("senderType", senderType);
        // deleted is unboxed here, so passing null throws NullPointerException.
        values.put("deleted", deleted ? 1 : 0);
        values.put("status", status);
        SQLiteDatabase db = getWritableDatabase();
        long id = db.insert(ChatMessage.TABLE_NAME, null, values);
        db.close();
        return id;
    }

    public List<ChatMessage> getAllChats() {
        // A null selection with null arguments matches every row.
        return query(null, null);
    }

    public List<ChatMessage> getMessages(String contactName) {
        return query("contactName = ?", new String[]{contactName});
    }

    /**
     * Marks deleted the newest message the contact sent (not a reply sent from the app) that is
     * not marked yet. Returns that message's text, or null when there was none.
     */
    public String markDeleted(String contactName, String fromSender) {
        SQLiteDatabase db = getWritableDatabase();
        // Ordering by id descending with limit 1 picks the newest unmarked row whose senderType
        // differs from fromSender. For example, if ids 5, 6 and 7 qualify but 7 is already
        // deleted, 6 is marked and its text is returned; the next call marks 5.
        Cursor cursor = db.query(ChatMessage.TABLE_NAME, new String[]{"id", "message"},
                "contactName = ? AND deleted = 0 AND senderType <> ?", new String[]{contactName, fromSender},
                null, null, "id DESC", "1");
        String marked = null;
        if (cursor.moveToFirst()) {
            ContentValues values = new ContentValues();
            values.put("deleted", 1);
            // Columns 0 and 1 are id and message, in the order of the projection above.
            db.update(ChatMessage.TABLE_NAME, values, "id = ?", new String[]{String.valueOf(cursor.getInt(0))});
            marked = cursor.getString(1);
        }
        cursor.close();
        db.close();
        return marked;
    }

    public void deleteChat(ChatMessage message) {
        SQLiteDatabase db = getWritableDatabase();
        // Only the message's id is used; its other fields are ignored.
        db.delete(ChatMessage.TABLE_NAME, "id = ?", new String[]{String.valueOf(message.id)});
        db.close();
    }

    private List<ChatMessage> query(String selection, String[] selectionArgs) {
        List<ChatMessage> messages = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // A null column array fetches every column, which the name lookups below rely on.
        Cursor cursor = db.query(ChatMessage.TABLE_NAME, null, selection, selectionArgs, null, null, "id ASC");
        while (cursor.moveToNext()) {
            ChatMessage message = new ChatMessage();
            message.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            message.contactName = cursor.getString(cursor.getColumnIndexOrThrow("contactName"));
            message.message = cursor.getString(cursor.getColumnIndexOrThrow("message"));
            message.time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
            message.date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
            message.senderType = cursor.getString(cursor.getColumnIndexOrThrow("senderType"));
            message.deleted = cursor.getInt(cursor.getColumnIndexOrThrow("deleted")) == 1;
            message.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
            messages.add(message);
        }
        cursor.close();
        db.close();
        return messages;
    }
}
