/*
 * Builds a one-anchor HTML page from the station's Twitter user and widget id extras and shows it
 * in a WebView, titled with the station name.
 */
package com.zalrodex.movil.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.zalrodex.movil.R;
import com.zalrodex.movil.activities.intents.IntentsInfo;

/**
 * Tab content with the station's Twitter feed: an embedded timeline of the station's Twitter user,
 * whose widget id is the StationUserAuthTwitter extra.
 */
public class TwitterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twitter);

        Intent intent = getIntent();
        String user = intent.getStringExtra(IntentsInfo.StationUserTwitter);
        String widgetId = intent.getStringExtra(IntentsInfo.StationUserAuthTwitter);
        setTitle(intent.getStringExtra(IntentsInfo.StationName));

        // Twitter's widgets.js replaces anchors of class twitter-timeline with the timeline named
        // by their href and data-widget-id.
        String page = "<a class=\"twitter-timeline\" href=\"https://twitter.com/" + user
                + "\" data-widget-id=\"" + widgetId + "\">Tweets de @" + user + "</a>"
                + "<script async src=\"https://platform.twitter.com/widgets.js\"></script>";

        WebView webView = (WebView) findViewById(R.id.twitter_webview);
        // The timeline only renders if the script can run, so JavaScript must be on.
        webView.getSettings().setJavaScriptEnabled(true);
        // The Twitter base URL gives the inline page that origin rather than a blank one.
        webView.loadDataWithBaseURL("https://twitter.com", page, "text/html", "UTF-8", null);
    }
}
