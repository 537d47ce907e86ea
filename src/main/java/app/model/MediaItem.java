package app.model;

/**
 * One file in a list: a status, a saved status or a restored file. path is a file path, or on
 * Android 11+ a content Uri string; date is the last-modified time in milliseconds as a string.
 */
public class MediaItem {
    public String name;
    public String path;
    public Boolean selected = Boolean.FALSE;
    public String date;
    public long size;
    public String details;
}
