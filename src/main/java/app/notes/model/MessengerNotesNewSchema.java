package app.notes.model;

import app.chat.model.ChatMessage;

/**
 * Table of the newer Messenger notes database, with the columns of a message table.
 */
public class MessengerNotesNewSchema {
    public static final String TABLE_NAME = "notes";

    public static final String createTable = "CREATE TABLE " + TABLE_NAME + ChatMessage.COLUMNS;
}
