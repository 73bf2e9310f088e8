/*
 * Inflates the fixed contact layout as one tab's content; it reads no intent extras and holds no
 * state.
 */
package com.zalrodex.movil.activities;

import android.app.Activity;
import android.os.Bundle;

import com.zalrodex.movil.R;

/**
 * Tab content with the contact screen.
 */
public class ContactActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
    }
}
