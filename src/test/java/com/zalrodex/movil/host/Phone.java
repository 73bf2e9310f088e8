/*
 * Runs the app the way a launcher would under Robolectric and prints each step. It resolves the
 * package's launch intent, opens that activity, advances the clock four seconds so the splash's
 * delayed start fires, opens whatever activity it started, waits for the station rows, then prints
 * the title, each row's name and slogan, and the promo as plain text.
 */
package com.zalrodex.movil.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrodex.movil.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The README's start: the phone, with Robolectric as its host. It starts the stub station server,
 * launches the manifest's launcher activity, lets the splash's 4 s pass, follows the activity it
 * starts and prints what the station list screen shows. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

    @ClassRule
    public static ExternalResource server = Host.server();

    @Test
    public void start() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // This depends on the manifest declaring a launcher activity; without one the intent is
        // null.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        Activity splash = open(launch);
        System.out.println("Launched " + splash.getLocalClassName());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Activity home = open(shadowOf(splash).getNextStartedActivity());
        System.out.println("Opened " + home.getLocalClassName() + (splash.isFinishing() ? "; the splash finished" : ""));

        ListView list = home.findViewById(R.id.stationsListView);
        Host.idleUntil(() -> list.getAdapter().getCount() > 0);
        System.out.println("Title: " + home.getTitle());
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            System.out.println("  " + ((TextView) row.findViewById(R.id.stationTitleView)).getText()
                    + " - " + ((TextView) row.findViewById(R.id.stationSloganView)).getText());
        }
        WebView promo = home.findViewById(R.id.promo_webview);
        // Html.fromHtml drops the promo's markup, and collapsing runs of whitespace keeps it on
        // one line.
        System.out.println("Promo: " + Html.fromHtml(shadowOf(promo).getLastLoadData().data, 0).toString().trim().replaceAll("\\s+", " "));
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // Loads the class named by the intent's component; asSubclass throws ClassCastException if
        // it is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume and makes it visible, as a
        // phone would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
