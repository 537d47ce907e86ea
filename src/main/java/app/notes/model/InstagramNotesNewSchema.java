package app.notes.model;

import app.chat.model.ChatMessage;

/**
 * Table of the newer Instagram notes database, with the columns of a message table.
 */
public class InstagramNotesNewSchema {
    public static final String TABLE_NAME = "notes";

    public static final String createTable = "CREATE TABLE " + TABLE_NAME + ChatMessage.COLUMNS;
}
