/*
 * Builds its screen in code with no layout file: a padded TextView holding one string resource
 * inside a ScrollView, plus an action-bar title and an up arrow that closes the activity.
 */
package com.example.feedback_client;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The feedback screen's FAQ page: a fixed text.
 */
public class FeedbackFAQActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(40, 40, 40, 40);
        text.setText(R.string.feedback_faq_text);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
        // The action bar is absent under a theme without one, so title and up arrow are set only
        // when it exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.feedback_faq_link);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
