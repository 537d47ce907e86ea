/*
 * Sends a typed reply back through a notification's reply action, using the PendingIntent and
 * RemoteInputs captured from that notification. A caller builds one NotificationReply per action
 * and calls sendReply with the text.
 */
package app.chat.model;

import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The reply action of a WhatsApp notification: its PendingIntent and the RemoteInputs it fills.
 */
public class NotificationReply {
    public final PendingIntent pendingIntent;
    public final RemoteInput[] remoteInputs;

    public NotificationReply(PendingIntent pendingIntent, RemoteInput[] remoteInputs) {
        this.pendingIntent = pendingIntent;
        this.remoteInputs = remoteInputs;
    }

    /**
     * The same text is stored under every RemoteInput's result key, added to an empty Intent, and
     * sent with request code 0; a cancelled PendingIntent throws CanceledException to the caller.
     */
    public void sendReply(Context context, String text) throws PendingIntent.CanceledException {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        for (RemoteInput remoteInput : remoteInputs) {
            bundle.putCharSequence(remoteInput.getResultKey(), text);
        }
        RemoteInput.addResultsToIntent(remoteInputs, intent, bundle);
        pendingIntent.send(context, 0, intent);
    }
}
