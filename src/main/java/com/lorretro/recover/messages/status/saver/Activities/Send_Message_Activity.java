/*
 * Builds a screen where the user enters a phone number, picks a country code and types a message,
 * with a banner ad loaded at the top. The send button and the back arrow pass their clicks to
 * listener objects that are given this activity. A country saved in preferences is restored into
 * the picker when a stored flag says one exists. Leaving the screen shows an interstitial ad
 * before the activity finishes, and both text fields are emptied each time the screen resumes.
 */
package com.lorretro.recover.messages.status.saver.Activities;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.hbb20.CountryCodePicker;
import com.lorretro.recover.messages.status.saver.R;

import app.ads.AdCallback;
import app.ads.BannerAdManager;
import app.ads.InterstitialAdManager;
import app.ui.listeners.BackPressClickListener;
import app.ui.listeners.SendWhatsAppClickListener;
import app.prefs.PrefsHelper;

public class Send_Message_Activity extends AppCompatActivity {
    public ImageView backButton;
    public EditText messageInput, phoneInput;
    public CountryCodePicker countryCodePicker;
    public String phoneNumber, countryCode, message;
    public AppCompatActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Kept so that the preference lookups and the back-press ad call can pass this activity.
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_message);
        BannerAdManager bannerAdManager = new BannerAdManager(this);
        bannerAdManager.loadBannerAd(this, (LinearLayout) findViewById(R.id.banner_container));
        phoneInput = findViewById(R.id.nmber);
        messageInput = findViewById(R.id.text);
        countryCodePicker = findViewById(R.id.ccp);
        backButton = findViewById(R.id.bact_btn);

        // The saved country code is applied only when this flag is true; otherwise the picker
        // keeps its own default.
        if (PrefsHelper.Companion.getBoolean("ccp_boolean_pref", false, activity)) {
            String ccpSelectedCountry = PrefsHelper.Companion.getString("ccp_pref", "empty", activity);
            countryCodePicker.setCountryForNameCode(ccpSelectedCountry);
        }


        findViewById(R.id.send).setOnClickListener(new SendWhatsAppClickListener(this));
        backButton.setOnClickListener( new BackPressClickListener(this));

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the activity closes only when the ad manager
        // invokes onAdFinished.
        InterstitialAdManager.getInstance().showInterstitialAd(activity, new AdCallback() {
            @Override
            public void onAdFinished() {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so text typed earlier is not shown again when
        // the user comes back.
        phoneInput.setText("");
        messageInput.setText("");
    }
}
