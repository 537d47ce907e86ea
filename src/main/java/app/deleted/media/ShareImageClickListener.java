package app.deleted.media;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.lorretro.recover.messages.status.saver.R;

import java.io.File;

public class ShareImageClickListener implements View.OnClickListener {

    public final DeletedImagesFragment.DeletedFilesAdapter adapter;
    public final int position;

    public ShareImageClickListener(DeletedImagesFragment.DeletedFilesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        AppCompatActivity activity = DeletedImagesFragment.activity;


        // The authority is the package name plus ".provider" and must match a declared
        // FileProvider whose configured paths cover this file.
        Uri uri = FileProvider.getUriForFile(activity, DeletedImagesFragment.activity.getPackageName() + ".provider"
                , new File(adapter.items.get(this.position).path));

        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("android.intent.extra.STREAM", uri);
        AppCompatActivity chooserActivity = DeletedImagesFragment.activity;
        chooserActivity.startActivity(Intent.createChooser(intent, chooserActivity.getResources().getString(R.string.share_image_via)));
    }
}
