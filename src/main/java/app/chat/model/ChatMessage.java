package app.chat.model;

/**
 * One kept message of a chat: a row of MessageDatabase's table "note".
 */
public class ChatMessage {
    public static final String TABLE_NAME = "note";

    /**
     * Column list of a message table; the notes databases keep their messages in the same shape.
     */
    public static final String COLUMNS = "("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "contactName TEXT,"
            + "message TEXT,"
            + "time TEXT,"
            + "date TEXT,"
            + "senderType TEXT,"
            + "deleted INTEGER DEFAULT 0,"
            + "status INTEGER DEFAULT 0"
            + ")";

    public static final String createTable = "CREATE TABLE " + TABLE_NAME + COLUMNS;

    public int id;
    public String contactName;
    public String message;
    public String time;
    public String date;
    /**
     * from_sender for the replies sent from the app; the contact's name for received messages.
     */
    public String senderType;
    public boolean deleted;
    public int status;
    public boolean selected;

    public boolean isDeleted() {
        return deleted;
    }
}
