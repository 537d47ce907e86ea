/*
 * Stores chat contacts in the SQLite file chat_db_whatsapp, using the table name and schema string
 * from ChatContactItem. Each public method opens the database, runs one query or write and closes
 * it again, so callers keep no connection between calls. values() maps every field except id to
 * its column, so rows are matched by id only in the update and delete where clauses.
 */
package app.notes.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.chat.model.ChatContactItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The recovered WhatsApp chats, one row per contact (title of its notifications).
 */
public class ChatDatabase extends SQLiteOpenHelper {

    public ChatDatabase(Context context) {
        // Version 1 with the default cursor factory; raising this number makes the next open run
        // onUpgrade.
        super(context, "chat_db_whatsapp", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ChatContactItem.createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and builds it again, so every saved contact is lost.
        db.execSQL("DROP TABLE IF EXISTS " + ChatContactItem.TABLE_NAME);
        db.execSQL(ChatContactItem.createTable);
    }

    public List<ChatContactItem> getAllContacts() {
        List<ChatContactItem> contacts = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // getColumnIndexOrThrow throws IllegalArgumentException if the stored table lacks one of
        // these columns.
        Cursor cursor = db.rawQuery("SELECT * FROM " + ChatContactItem.TABLE_NAME, null);
        while (cursor.moveToNext()) {
            ChatContactItem item = new ChatContactItem();
            item.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            item.contactName = cursor.getString(cursor.getColumnIndexOrThrow("contactName"));
            item.lastMessage = cursor.getString(cursor.getColumnIndexOrThrow("lastMessage"));
            item.time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
            item.date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
            // unread is stored as 1 or 0, so only 1 reads back as true.
            item.unread = cursor.getInt(cursor.getColumnIndexOrThrow("unread")) == 1;
            item.unreadCount = cursor.getInt(cursor.getColumnIndexOrThrow("unreadCount"));
            item.sortKey = cursor.getString(cursor.getColumnIndexOrThrow("sortKey"));
            item.imageUrl = cursor.getString(cursor.getColumnIndexOrThrow("imageUrl"));
            contacts.add(item);
        }
        cursor.close();
        db.close();
        return contacts;
    }

    public long insertChat(ChatContactItem item) {
        SQLiteDatabase db = getWritableDatabase();
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
        long id = db.insert(ChatContactItem.TABLE_NAME, null, values(item));
        db.close();
        return id;
    }

    /**
     * Updates the row with the item's id, or adds the item as a new row when no row has that id.
     */
    public void saveContact(ChatContactItem item) {
        SQLiteDatabase db = getWritableDatabase();
        // update returns how many rows changed. For example, an item whose id matches no row gives
        // 0 and is passed to insertChat.
        int updated = db.update(ChatContactItem.TABLE_NAME, values(item), "id = ?", new String[]{String.valueOf(item.id)});
        // The handle is closed before insertChat runs, and insertChat opens its own.
        db.close();
        if (updated == 0) {
            insertChat(item);
        }
    }

    public void deleteChat(ChatContactItem item) {
        SQLiteDatabase db = getWritableDatabase();
        // An id that matches no row deletes nothing, and the call does not report it.
        db.delete(ChatContactItem.TABLE_NAME, "id = ?", new String[]{String.valueOf(item.id)});
        db.close();
    }

    private static ContentValues values(ChatContactItem item) {
        ContentValues values = new ContentValues();
        values.put("contactName", item.contactName);
        values.put("lastMessage", item.lastMessage);
        values.put("time", item.time);
        values.put("date", item.date);
        values.put("unread", item.unread ? 1 : 0);
        values.put("unreadCount", item.unreadCount);
        values.put("sortKey", item.sortKey);
        values.put("imageUrl", item.imageUrl);
        return values;
    }
}
