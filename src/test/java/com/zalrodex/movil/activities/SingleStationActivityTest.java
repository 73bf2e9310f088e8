/*
 * Drives the station screen: its tabs and their backgrounds, the Twitter feed built from the
 * extras, playback start, stop and failure as seen in the status text and button, the volume seek
 * bar, and the stops forced by a ringing call or by leaving. Each test opens the screen through a
 * kept controller, and an empty stream URL is used where playback is beside the point. The status
 * strings Sonando and Detenido are the only view of the player's state the tests read.
 */
package com.zalrodex.movil.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalrodex.movil.R;
import com.zalrodex.movil.activities.intents.IntentsInfo;
import com.zalrodex.movil.host.Host;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SingleStationActivityTest {

    private ActivityController<SingleStationActivity> controller;

    @ClassRule
    public static ExternalResource server = Host.server();

    @After
    public void leave() {
        // Destroying stops any stream still playing so it does not outlive the test; the check
        // skips tests that already destroyed the screen.
        if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
    }

    private SingleStationActivity open(String stream) {
        Intent intent = new Intent().putExtra(IntentsInfo.StationId, "2")
                .putExtra(IntentsInfo.StationName, "Radio Sur")
                .putExtra(IntentsInfo.StationUrlStreaming, stream)
                .putExtra(IntentsInfo.StationLogo, "http://localhost:8089/images/logo2.png")
                .putExtra(IntentsInfo.StationUserTwitter, "radiosur")
                .putExtra(IntentsInfo.StationUserAuthTwitter, "410000000000000002");
        controller = Robolectric.buildActivity(SingleStationActivity.class, intent).setup();
        return controller.get();
    }

    private SingleStationActivity openPlaying() throws Exception {
        SingleStationActivity activity = open("http://localhost:8089/stream/2");
        waitForStatus(activity, "Sonando");
        return activity;
    }

    private static void waitForStatus(SingleStationActivity activity, String status) throws Exception {
        TextView notification = (TextView) activity.findViewById(R.id.notificationView);
        // Status updates arrive asynchronously, so this pumps the looper until the status view
        // shows the wanted text, failing after ten seconds.
        Host.idleUntil(() -> status.equals(notification.getText().toString()));
    }

    private static int background(TabHost tabHost, int tab) {
        // Returns the drawable resource a tab's background was inflated from, which is how
        // selected and unselected tabs are told apart.
        return shadowOf(tabHost.getTabWidget().getChildAt(tab).getBackground()).getCreatedFromResId();
    }

    @Test
    public void openingShowsTheStationAndItsTabsWithTheCurrentOneSetApart() {
        SingleStationActivity activity = open("");
        assertEquals("Radio Sur", activity.getTitle().toString());
        TabHost tabHost = (TabHost) activity.findViewById(R.id.tabHostSingleStation);
        assertEquals(3, tabHost.getTabWidget().getTabCount());
        assertEquals("Contacto", ((TextView) tabHost.getTabWidget().getChildTabViewAt(2).findViewById(android.R.id.title)).getText());
        // The first tab is the news list, and it is the one current on opening.
        assertNotNull(tabHost.getCurrentView().findViewById(R.id.newsListView));
        assertEquals(R.drawable.tab_selected, background(tabHost, 0));
        // The current tab uses tab_selected and the others tab_pressed; switching tabs must swap
        // them.
        assertEquals(R.drawable.tab_pressed, background(tabHost, 1));

        tabHost.setCurrentTab(2);
        assertEquals(R.drawable.tab_pressed, background(tabHost, 0));
        assertEquals(R.drawable.tab_selected, background(tabHost, 2));
        assertNotNull(tabHost.getCurrentView());
    }

    @Test
    public void twitterTabShowsTheStationsOwnFeed() {
        TabHost tabHost = (TabHost) open("").findViewById(R.id.tabHostSingleStation);
        // Tab 1 is the Twitter tab; its page must link the user from StationUserTwitter and carry
        // the widget id from StationUserAuthTwitter.
        tabHost.setCurrentTab(1);
        WebView feed = tabHost.getCurrentView().findViewById(R.id.twitter_webview);
        String page = shadowOf(feed).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("https://twitter.com/radiosur\""));
        assertTrue(page, page.contains("data-widget-id=\"410000000000000002\""));
    }

    @Test
    public void streamStartsByItselfAndTheButtonStopsAndRestartsIt() throws Exception {
        SingleStationActivity activity = openPlaying();
        Button button = (Button) activity.findViewById(R.id.playButton);
        // While playing, the button shows the stop image; after a stop it is enabled again and
        // shows the play image.
        assertEquals(R.drawable.playback_stop, shadowOf(button.getBackground()).getCreatedFromResId());

        button.performClick();
        waitForStatus(activity, "Detenido");
        assertTrue(button.isEnabled());
        assertEquals(R.drawable.playback_play, shadowOf(button.getBackground()).getCreatedFromResId());

        button.performClick();
        waitForStatus(activity, "Sonando");
    }

    @Test
    public void aStreamThatFailsShowsTheConnectionError() throws Exception {
        // A stream path the stub server cannot serve, so playback fails.
        SingleStationActivity activity = open("http://localhost:8089/stream/9");
        Host.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.common_error_conection), ShadowToast.getTextOfLatestToast());
        assertEquals("Detenido", ((TextView) activity.findViewById(R.id.notificationView)).getText().toString());
    }

    @Test
    public void seekBarStartsAtTheMusicVolumeAndSetsIt() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Set before opening, since the seek bar takes its start value from the volume when the
        // screen is created.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        SeekBar seekBar = (SeekBar) open("").findViewById(R.id.seekBar);
        assertEquals(4, seekBar.getProgress());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), seekBar.getMax());

        // This assumes the music stream's maximum is at least 9.
        seekBar.setProgress(9);
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void aRingingCallStopsTheStream() throws Exception {
        SingleStationActivity activity = openPlaying();
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Simulates a ringing call reported to the registered phone listener.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        waitForStatus(activity, "Detenido");
    }

    @Test
    public void leavingTheScreenStopsTheStream() throws Exception {
        SingleStationActivity activity = openPlaying();
        controller.pause().stop().destroy();
        waitForStatus(activity, "Detenido");
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow keeps the last listen call, so this shows the screen's own listener was last
        // registered with LISTEN_NONE, that is, unsubscribed.
        assertSame(activity.phoneStateListener, shadowOf(telephony).getListener());
        assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(telephony).getEventFlags());
    }
}
