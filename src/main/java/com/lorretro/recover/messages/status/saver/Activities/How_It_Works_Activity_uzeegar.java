/*
 * Shows the how-it-works screen and decides where to go once it is dismissed. onCreate records
 * that the app has started and keeps the caller's tag from the "HomeAct" extra in origin. The Done
 * button and the back key both read that tag. Opened from settings, Done just closes the screen;
 * otherwise navigateAfterIntro sends a first-time user to a storage permission screen and everyone
 * else to Home.
 */
package com.lorretro.recover.messages.status.saver.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import app.prefs.PrefsHelper;

import androidx.appcompat.app.AppCompatActivity;

import com.lorretro.recover.messages.status.saver.R;

public class How_It_Works_Activity_uzeegar extends AppCompatActivity {
    public String origin = "";
    public Button doneButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // no title bar, full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_how_it_works);
        origin = " ";
        // getStringExtra gives null when the extra is absent, so origin may be null; both the
        // button listener and onBackPressed check for that before comparing.
        origin = getIntent().getStringExtra("HomeAct");
        this.doneButton = findViewById(R.id.btn_done);
        SharedPreferences _app_started_pref = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        _app_started_pref.edit().putBoolean("started", true).apply();



        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = origin;
                if (str != null) {
                    if (str.equals("Settings_uzeegar")) {
                        finish();
                    } else {
                        navigateAfterIntro(How_It_Works_Activity_uzeegar.this);
                    }
                } else {
                    navigateAfterIntro(How_It_Works_Activity_uzeegar.this);
                }
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();

    }


    public static void navigateAfterIntro(How_It_Works_Activity_uzeegar activity) {
        PrefsHelper prefs = PrefsHelper.instance;
        // The flag defaults to true, so the first call flips it to false and opens a permission
        // screen, and each later call goes to Home. On API 30 (R) and above the Android 11
        // permission activity is used instead of the older one.
        if (prefs.getBoolean("howItWorksFirstTime", true, activity.getApplicationContext())) {
            prefs.putBoolean("howItWorksFirstTime", false, activity.getApplicationContext());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                activity.startActivity(new Intent(activity, Storage_permission_android11.class));
                activity.finish();
            } else {
                activity.startActivity(new Intent(activity, Storage_permission_uzeegar.class));
                activity.finish();
            }

        } else {
            activity.startActivity(new Intent(activity, MainActivity_Home_uzeegar.class));
            activity.finish();
        }
    }


    @Override
    public void onBackPressed() {
        // Back finishes only when origin matches "HomeAct" or "Settings_uzeegar", ignoring case.
        // For null or any other tag the key press is swallowed, so the user has to leave through
        // Done.
        if (origin == null) {
            return;
        }
        if(origin.equalsIgnoreCase("HomeAct")){
            finish();
        }else if(origin.equalsIgnoreCase("Settings_uzeegar")){
            finish();
        }
    }



}
