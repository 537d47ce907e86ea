package app.chat.model;

/**
 * One chat of the recovered chat list: a row of ChatDatabase's table "note".
 */
public class ChatContactItem {
    public static final String TABLE_NAME = "note";

    public static final String createTable = "CREATE TABLE " + TABLE_NAME + "("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "contactName TEXT,"
            + "lastMessage TEXT,"
            + "time TEXT,"
            + "date TEXT,"
            + "unread INTEGER DEFAULT 0,"
            + "unreadCount INTEGER DEFAULT 0,"
            + "sortKey TEXT,"
            + "imageUrl TEXT"
            + ")";

    public int id;
    public String contactName;
    public String lastMessage;
    public String time;
    public String date;
    public boolean unread;
    public int unreadCount;
    /**
     * "yyyyMMdd_HHmmss" of the last message, so that it sorts as text in time order.
     */
    public String sortKey;
    public String imageUrl;
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
