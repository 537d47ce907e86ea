/*
 * Shows the stored notification texts, newest first, in a single-column list, or an empty-state
 * view when none have been stored. loadNotifications rebuilds the adapter from the preference each
 * time it runs. It runs once in onCreate and again whenever a local broadcast with the action
 * "custom-event-name" arrives while the activity exists. The receiver is registered in onCreate
 * and unregistered in onDestroy.
 */
package com.lorretro.recover.messages.status.saver.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.BannerAdManager;
import app.chat.ui.NotificationAdapter;
import app.ui.listeners.ClearNotificationsClickListener;
import app.ui.listeners.NotificationsBackClickListener;
import app.prefs.PrefsHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorretro.recover.messages.status.saver.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

public class Notifications_Activity_uzeegar extends AppCompatActivity {
    public RecyclerView recyclerView;
    public LinearLayout emptyStateLayout;
    public NotificationAdapter notificationAdapter;
    public static final int DEFAULT_POSITION = 0;

    /**
     * Reads a JSON array of strings from the NOTIFICATION_STRING_KEY preference and builds a new
     * adapter from it on every call.
     */
    public final void loadNotifications() {
        Gson gson = new Gson();
     String json = PrefsHelper.prefs.getString("NOTIFICATION_STRING_KEY", "empty", Notifications_Activity_uzeegar.this);
        ArrayList<String> arrayList = new ArrayList();
        Type type = new TypeToken<ArrayList<String>>() {

        }.getType();
        // "empty" is the default returned when the key was never written; it shows the empty state
        // with an empty list. A stored "[]" takes the other branch, so the empty state stays
        // hidden for an empty array.
        if (json.equals("empty")) {
            emptyStateLayout.setVisibility(View.VISIBLE);

        } else {
            arrayList = gson.fromJson(json, type);
            // Reversing puts the last stored entry first: a stored ["a","b","c"] is shown as c, b,
            // a.
            Collections.reverse(arrayList);
            emptyStateLayout.setVisibility(View.GONE);
        }
        notificationAdapter = new NotificationAdapter(Notifications_Activity_uzeegar.this, arrayList);
        // A GridLayoutManager with a span count of 1 lays the items out as a single column.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(Notifications_Activity_uzeegar.this, 1);
        recyclerView.removeAllViews();
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(notificationAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications_uzeegar);
        BannerAdManager bannerAdmanager = new BannerAdManager(this);
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        bannerAdmanager.loadBannerAd(this, bannerContainer);
        recyclerView = findViewById(R.id.recycler_view_notification_wala);
        emptyStateLayout = findViewById(R.id.no_notification_available);
        ImageView clearAllNotificationBtn = findViewById(R.id.clear_all_notifications);

        // The receiver must be registered before any broadcast with this action is sent; updates
        // sent after onDestroy are not received.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver,
                new IntentFilter("custom-event-name"));
        findViewById(R.id.notification_back).setOnClickListener(new NotificationsBackClickListener(this));
        findViewById(R.id.clear_all_notifications).setOnClickListener(new ClearNotificationsClickListener(this));
        loadNotifications();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(Notifications_Activity_uzeegar.this).unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    /**
     * Each broadcast reloads the whole list from preferences; the "message" extra is only logged.
     */
    public BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String message = intent.getStringExtra("message");
            loadNotifications();
            Log.d("receiver", "Got message: " + message);
        }
    };

}
