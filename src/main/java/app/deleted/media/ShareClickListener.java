package app.deleted.media;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.lorretro.recover.messages.status.saver.R;

import java.io.File;

public class ShareClickListener implements View.OnClickListener {
    public final DeletedVideosFragment.DeletedVideosAdapter adapter;
    public final int position;

    public ShareClickListener(DeletedVideosFragment.DeletedVideosAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        AppCompatActivity activity = DeletedVideosFragment.activity;
        String str = ".provider";
        // getUriForFile throws IllegalArgumentException when the path lies outside the provider's
        // configured paths.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + str, new File(this.adapter.items.get(this.position).path));
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("video/*");
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("android.intent.extra.STREAM", uri);
        AppCompatActivity chooserActivity = DeletedVideosFragment.activity;
        chooserActivity.startActivity(Intent.createChooser(intent, chooserActivity.getResources().getString(R.string.share_image_via)));
    }
}
