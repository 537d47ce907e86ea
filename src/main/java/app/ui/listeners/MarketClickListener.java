/*
 * Opens the store listing of the publisher named by the account_name string resource. It tries the
 * market scheme first and falls back to the web store page when nothing handles that.
 */
package app.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Home_uzeegar;
import com.lorretro.recover.messages.status.saver.R;

public class MarketClickListener implements View.OnClickListener {
    public final MainActivity_Home_uzeegar homeActivity;

    public MarketClickListener(MainActivity_Home_uzeegar homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onClick(View view) {
        // With no store app installed, the market URI throws ActivityNotFoundException, which
        // triggers the browser URL instead. If that also has no handler, the exception propagates.
        try {
            homeActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://search?q=pub:" + homeActivity.getResources().getString(R.string.account_name))));
        } catch (ActivityNotFoundException e) {
            homeActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://play.google.com/store/apps/developer?id=" +
                                    homeActivity.getResources().getString(R.string.account_name)
                            )
                    )
            );
        }
    }
}
