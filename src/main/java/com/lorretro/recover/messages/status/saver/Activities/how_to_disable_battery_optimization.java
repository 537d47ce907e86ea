package com.lorretro.recover.messages.status.saver.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lorretro.recover.messages.status.saver.R;

import app.ui.listeners.BackPressClickListener;

/**
 * Help screen opened from Home's battery banner: the steps to turn off battery optimisation for
 * this app, so that its services keep running. Back returns to Home.
 */
public class how_to_disable_battery_optimization extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_disable_battery_optimization);
        findViewById(R.id.back_btn).setOnClickListener(new BackPressClickListener(this));
    }
}
