package app.ui.listeners;

import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.DeleteWhatsappMessages_uzeegar;

/**
 * Back arrow of the recovered-chats screen; it uses the activity's own back handling.
 */
public class BackClickListener implements View.OnClickListener {
    public final DeleteWhatsappMessages_uzeegar activity;

    public BackClickListener(DeleteWhatsappMessages_uzeegar activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
