/*
 * Exercises the loaded home screen against the stub server's own data: the station rows and promo,
 * the settings toast, the exit confirmation on back, and the intent a row tap sends. The class
 * rule runs one server for all tests, and each test starts from a fresh activity that has already
 * waited until the adapter holds rows.
 */
package com.zalrodex.movil.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrodex.movil.R;
import com.zalrodex.movil.activities.intents.IntentsInfo;
import com.zalrodex.movil.host.Host;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private ListView list;

    @ClassRule
    public static ExternalResource server = Host.server();

    @Before
    public void openLoaded() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.stationsListView);
        // Loading does not finish within setup, so the looper is pumped until the first rows
        // arrive; every test relies on this.
        Host.idleUntil(() -> list.getAdapter().getCount() > 0);
    }

    private View row(int position) {
        // A null convertView makes the adapter inflate a new row each call, so the result reflects
        // only that position's data.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void stationListShowsTheServedStationsWithLogosAndThePromo() throws Exception {
        // The first shown dialog is the loading ProgressDialog, and by the time rows exist it must
        // already be dismissed.
        assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof ProgressDialog);
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Radio Sur", ((TextView) row(1).findViewById(R.id.stationTitleView)).getText().toString());
        assertEquals("Música de siempre", ((TextView) row(1).findViewById(R.id.stationSloganView)).getText().toString());
        // Logos arrive after the rows, so the third row's image is awaited rather than checked at
        // once.
        Host.idleUntil(() -> ((ImageView) row(2).findViewById(R.id.stationImageView)).getDrawable() != null);

        WebView promo = (WebView) activity.findViewById(R.id.promo_webview);
        // The promo goes in through loadData, not loadDataWithBaseURL, so that is the record to
        // read.
        assertTrue(shadowOf(promo).getLastLoadData().data.contains("Escuche la red en vivo"));
    }

    @Test
    public void settingsItemShowsACentredToast() {
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals("Red Sonora", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
    }

    @Test
    public void backAsksBeforeLeaving() {
        // True means the activity consumed the key, so the default back handling that would finish
        // it does not run.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.common_popup_exit_app), shadowOf(dialog).getMessage().toString());
        // Cancel must close the dialog and keep the screen; the second round below confirms that
        // OK finishes it.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingARowOpensThatStation() {
        shadowOf(list).performItemClick(2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Position 2 is the third row, and its extras carry that station's name, stream URL on the
        // stub server and Twitter user.
        assertEquals(SingleStationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Radio Centro", intent.getStringExtra(IntentsInfo.StationName));
        assertEquals("http://localhost:8089/stream/3", intent.getStringExtra(IntentsInfo.StationUrlStreaming));
        assertEquals("radiocentro", intent.getStringExtra(IntentsInfo.StationUserTwitter));
        assertNotNull(intent.getStringExtra(IntentsInfo.StationLogo));
    }
}
