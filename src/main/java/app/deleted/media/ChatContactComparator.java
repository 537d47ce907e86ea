/*
 * Orders chat contacts by sortKey in descending order by comparing the second item's key with the
 * first's; the constructor keeps nothing.
 */
package app.deleted.media;

import java.util.Comparator;

import app.chat.model.ChatContactItem;

public class ChatContactComparator implements Comparator<Object> {
    public ChatContactComparator(ChatLoadTask chatLoadTask) {
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return ((ChatContactItem) obj2).sortKey.compareTo(((ChatContactItem) obj).sortKey);
    }
}
