/*
 * Application subclass that publishes itself in a static field when created and starts Firebase,
 * ignoring any exception the start throws.
 */
package com.lorretro.recover.messages.status.saver.AdsManagers;

import androidx.multidex.MultiDexApplication;

import com.google.firebase.FirebaseApp;

public class MyAppClass extends MultiDexApplication {

    public static MyAppClass instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try {
            FirebaseApp.initializeApp(this);

        } catch (Exception ignored) {
        }
    }
}
