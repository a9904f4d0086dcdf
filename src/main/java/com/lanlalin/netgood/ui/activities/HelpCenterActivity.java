/*
 * Builds the help menu screen: an up arrow and two rows. The navigation button and each row hand
 * the activity to a click listener with its own kind number, and the FAQ row and the privacy row
 * use different listener classes.
 */
package com.lanlalin.netgood.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanlalin.netgood.R;

import app.listeners.HelpCenterClickListener;
import app.listeners.HelpNavigationClickListener;

/** Help center: links to the FAQ and the privacy policy, both opened in BrowserActivity. */
public class HelpCenterActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        Toolbar toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        // Not null, since setSupportActionBar ran on the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new HelpCenterClickListener(this, 0));
        findViewById(R.id.faq_item).setOnClickListener(new HelpNavigationClickListener(this, 1));
        findViewById(R.id.privacy_item).setOnClickListener(new HelpCenterClickListener(this, 1));
    }
}
