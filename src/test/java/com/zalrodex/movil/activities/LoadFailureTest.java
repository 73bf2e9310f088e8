/*
 * Checks the home screen's failure path: with no stub server running, or with one serving no
 * stations, the app must show the apology dialog and leave the station list empty. No class rule
 * starts a server here, so the first test meets a closed port, and the @After stop keeps a server
 * started by one test from reaching the next.
 */
package com.zalrodex.movil.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;

import com.zalrodex.movil.host.Host;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LoadFailureTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void stopServer() throws Exception {
        Host.stopServer();
    }

    private MainActivity openAndFail() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits on the dialog's title as well as its presence, so only the apology dialog ends the
        // wait.
        Host.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Lo sentimos".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        assertEquals(0, ((ListView) activity.findViewById(com.zalrodex.movil.R.id.stationsListView)).getAdapter().getCount());
        return activity;
    }

    @Test
    public void serverDownShowsTheErrorAndItsOkClosesTheHomeScreen() throws Exception {
        MainActivity activity = openAndFail();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("En este momento presentamos problemas"));

        // The positive button is the dialog's OK; its click handler runs through the main looper,
        // hence the idle before checking.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverWithNoStationShowsTheError() throws Exception {
        File data = folder.newFolder();
        // A header line and no rows, so the server has no station to list.
        Files.writeString(data.toPath().resolve("stations.tsv"), "id\tname\n");
        Files.writeString(data.toPath().resolve("promo.html"), "<p>promo</p>");
        Host.startServer(data);
        openAndFail();
    }
}
