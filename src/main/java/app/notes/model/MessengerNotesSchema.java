package app.notes.model;

import app.chat.model.ChatMessage;

/**
 * Table of the Messenger notes database, with the columns of a message table.
 */
public class MessengerNotesSchema {
    public static final String TABLE_NAME = "note";

    public static final String createTable = "CREATE TABLE " + TABLE_NAME + ChatMessage.COLUMNS;
}
