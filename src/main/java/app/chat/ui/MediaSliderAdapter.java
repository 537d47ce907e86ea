/*
 * Feeds a ViewPager with one page per file path, loading each file into an ImageView with Glide
 * and showing a play button when the path ends in a video extension. Tapping the image of a video
 * path opens the video detail activity with the path as an extra. Paths live in a static list
 * shared by every instance, so constructing a new adapter replaces the list all instances read.
 * Each page is keyed by its own root view, and no pager state is saved.
 */
package app.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.lorretro.recover.messages.status.saver.Activities.Media_Detail_Deleted_Video_View_uzeegar;
import com.lorretro.recover.messages.status.saver.R;

import java.util.ArrayList;

public class MediaSliderAdapter extends PagerAdapter {
    /**
     * Static, so the most recently constructed adapter's list is what every instance counts and
     * indexes.
     */
    public static ArrayList<String> paths;
    public Context context;
    public LayoutInflater inflater;

    public MediaSliderAdapter(Context context, ArrayList<String> arrayList) {
        this.context = context;
        paths = arrayList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        // Removes the page view that instantiateItem returned as this position's key object.
        viewGroup.removeView((View) obj);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup,final int i) {
        // Not attached on inflation because the view is added to the pager explicitly below.
        View inflate = this.inflater.inflate(R.layout.slidingimages_layout, viewGroup, false);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.image);
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.play_btn);
        // Show the play button only for video files
        if (paths.get(i).endsWith(".mp4") || paths.get(i).endsWith(".3gp") || paths.get(i).endsWith(".avi") || paths.get(i).endsWith(".wma") || paths.get(i).endsWith(".wmv") || paths.get(i).endsWith(".flv") || paths.get(i).endsWith(".webm")) {
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }
        Glide.with(this.context).load("file://" + paths.get(i)).into(imageView);
        viewGroup.addView(inflate, 0);
        // The listener captures position i; "/a/b.webm" opens the video activity, while "/a/b.jpg"
        // does nothing on tap.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String ext3gp = ".3gp";
                String extWmv = ".wmv";
                String extWma = ".wma";
                String extAvi = ".avi";
                String extMp4 = ".mp4";
                if(paths.get(i).endsWith(extMp4) || paths.get(i).endsWith(ext3gp) || paths.get(i).endsWith(extAvi) || paths.get(i).endsWith(extWma) || paths.get(i).endsWith(extWmv) || paths.get(i).endsWith(".flv") || paths.get(i).endsWith(".webm")){
                    context.startActivity(new Intent(context, Media_Detail_Deleted_Video_View_uzeegar.class).putExtra(context.getResources().getString(R.string.path_of_video_intent), paths.get(i)));
                }
            }
        });

        // The root view doubles as the key object, which isViewFromObject matches by equality.
        return inflate;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view.equals(obj);
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null saves nothing, matching the empty restoreState.
        return null;
    }
}
