/*
 * Inflates activity_add and keeps no state; RegistrationActivityTest builds it from the No Thanks
 * intent and only checks that its content view exists.
 */
package com.telmelor.photoposeboys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Stands in for the ad screen that No Thanks opens: no ad network is in the app, so its layout
 * only says so. Back returns to the screen below.
 */
public class AddActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);
    }
}
