/*
 * Tap handler for one row of the videos list, with two modes chosen by a stored boolean
 * preference. In selection mode it flips the item's selected flag and keeps
 * VideosFragment.videoList and MainActivity_Status_Saver.selectedCount in step with it. Selection
 * mode ends when the count reaches zero. Otherwise it shows an interstitial if one is due, and
 * when the ad flow finishes it stores the video path and opens Media_Details_uzeegar for that
 * item.
 */
package app.deleted.media;

import android.content.Intent;
import android.view.View;

import app.ads.AdCallback;
import app.ads.InterstitialAdManager;
import app.model.MediaItem;
import app.prefs.PrefsHelper;
import app.util.Utils;
import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Status_Saver;
import com.lorretro.recover.messages.status.saver.Activities.Media_Details_uzeegar;
import com.lorretro.recover.messages.status.saver.R;

import java.util.List;
import java.util.Objects;

public class SelectToggleListener implements View.OnClickListener {
	public final VideosFragment.VideosAdapter holder;
	public final int position;

	public SelectToggleListener(VideosFragment.VideosAdapter statusListAdapter, int n) {
		this.holder = statusListAdapter;
		this.position = n;
	}

	@Override
	public void onClick(View view) {
		// In selection mode a tap toggles the item; otherwise the item is opened after an interstitial.
		if (PrefsHelper.instance.getBoolean(VideosFragment.context.getResources().getString(R.string.long_pressd_videos_pref), false, VideosFragment.context)) {
			VideosFragment.VideosAdapter statusListAdapter = this.holder;
			List<MediaItem> list = statusListAdapter.videos;
			int n = this.position;
			Objects.requireNonNull(statusListAdapter);
			if (list.get(n).selected) {
				VideosFragment.VideosAdapter statusListAdapter2 = this.holder;
				List<MediaItem> list2 = statusListAdapter2.videos;
				int n2 = this.position;
				Objects.requireNonNull(statusListAdapter2);
				list2.get(n2).selected = false;
				// remove(Object) drops the first element equal to this item; if none is present,
				// videoList is left unchanged.
				--MainActivity_Status_Saver.selectedCount;
				List<MediaItem> list3 = VideosFragment.videoList;
				VideosFragment.VideosAdapter statusListAdapter3 = this.holder;
				List<MediaItem> list4 = statusListAdapter3.videos;
				int n3 = this.position;
				Objects.requireNonNull(statusListAdapter3);
				list3.remove(list4.get(n3));
			} else {
				VideosFragment.VideosAdapter statusListAdapter4 = this.holder;
				List<MediaItem> list5 = statusListAdapter4.videos;
				int n4 = this.position;
				Objects.requireNonNull(statusListAdapter4);
				list5.get(n4).selected = true;
				++MainActivity_Status_Saver.selectedCount;
				// An exception from the add is printed and swallowed, so the item stays marked and
				// counted even if it never reaches videoList.
				try {
					List<MediaItem> list6 = VideosFragment.videoList;
					VideosFragment.VideosAdapter statusListAdapter5 = this.holder;
					List<MediaItem> list7 = statusListAdapter5.videos;
					int n5 = this.position;
					Objects.requireNonNull(statusListAdapter5);
					list6.add(list7.get(n5));
				}
				catch (Exception exception) {
					exception.printStackTrace();
				}
			}
			// Keeps the counter from going negative: deselecting when the count is 1 brings it to
			// 0, which clears the preference and pins the counter at 0.
			if (MainActivity_Status_Saver.selectedCount <= 0) {
				PrefsHelper.instance.putBoolean(VideosFragment.context.getResources().getString(R.string.long_pressd_videos_pref), false, VideosFragment.context);
				MainActivity_Status_Saver.selectedCount = 0;
			}
			MainActivity_Status_Saver.allSelected = false;
			MainActivity_Status_Saver.updateSelectionViews(0);
			this.holder.notifyItemChanged(this.position);
		} else {
			InterstitialAdManager.getInstance().showInterstitialAdIfDue(VideosFragment.activity, new AdCallback() {
				@Override
				public void onAdFinished() {
					PrefsHelper prefsHelper = PrefsHelper.instance;
					int n = SelectToggleListener.this.position;
					// The position and list are read when the ad flow finishes, not at tap time.
					prefsHelper.putString(VideosFragment.context.getResources().getString(R.string.vidoe_path), holder.videos.get(n).path, VideosFragment.context);
					Intent intent = new Intent(VideosFragment.context, Media_Details_uzeegar.class);
					// The position is sent as a decimal string, so 3 becomes "3", while
					// frag_position is sent as the int 2.
					intent.putExtra("pos", Utils.newStringBuilderOf("").append(SelectToggleListener.this.position).toString());
					intent.putExtra(VideosFragment.context.getResources().getString(R.string.frag_position), 2);
					intent.putExtra("isVideo", true);
					intent.putExtra("fromLiveStatus", "yes");
					intent.putExtra(VideosFragment.context.getResources().getString(R.string.hide_download_btn), false);
					intent.putExtra("filename", holder.videos.get(SelectToggleListener.this.position).name);
					intent.putExtra(VideosFragment.context.getResources().getString(R.string.intent_path), holder.videos.get(SelectToggleListener.this.position).path);
					intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					VideosFragment.context.startActivity(intent);
				}
			}, "frag_live_status_images_counter", 4L, 1);
		}
	}
}
