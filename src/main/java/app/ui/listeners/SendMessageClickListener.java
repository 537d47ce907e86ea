/*
 * Opens the send-message screen from the home activity on click, with no extras and no ad shown
 * first.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Home_uzeegar;
import com.lorretro.recover.messages.status.saver.Activities.Send_Message_Activity;

public class SendMessageClickListener implements View.OnClickListener {
    public final MainActivity_Home_uzeegar homeActivity;

    public SendMessageClickListener(MainActivity_Home_uzeegar homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onClick(View view) {
        // An explicit intent targeting Send_Message_Activity, started from the home activity's
        // context.
        Intent intent = new Intent(homeActivity, Send_Message_Activity.class);
        homeActivity.startActivity(intent);
    }
}
