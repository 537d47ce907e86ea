package com.lorretro.recover.messages.status.saver.AdsManagers;

import c.u.b_2;

import e.e.d.g_2;

public class MyAppClass extends b_2 {

    public static MyAppClass instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set before the call below, so it is available even when that call throws.
        instance = this;
        try {
            g_2.e(this);

        } catch (Exception ignored) {
        }
    }
}
