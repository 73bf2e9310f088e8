/*
 * Tests the news tab and the notice detail screen against the stub server. open builds the tab as
 * the station screen would, from station id, name and logo extras; detail builds the detail screen
 * directly from a notice's extras, so date display can be checked without a list. The first test
 * walks the whole path: load, list rows, a tap, and the detail built from the intent the tap
 * started.
 */
package com.zalrodex.movil.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrodex.movil.R;
import com.zalrodex.movil.activities.intents.IntentsInfo;
import com.zalrodex.movil.host.Host;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    @ClassRule
    public static ExternalResource server = Host.server();

    private static NewsActivity open(String stationId) {
        Intent intent = new Intent().putExtra(IntentsInfo.StationId, stationId)
                .putExtra(IntentsInfo.StationName, "Radio Sur")
                .putExtra(IntentsInfo.StationLogo, "http://localhost:8089/images/logo2.png");
        return Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
    }

    private static String text(View parent, int id) {
        // Trimming makes the comparisons ignore whitespace around the shown text.
        return ((TextView) parent.findViewById(id)).getText().toString().trim();
    }

    private static NoticeDetailActivity detail(String date) {
        Intent intent = new Intent().putExtra(IntentsInfo.NoticeName, "Titular").putExtra(IntentsInfo.NoticeDate, date)
                .putExtra(IntentsInfo.NoticeContent, "<p>Texto</p>").putExtra(IntentsInfo.StationName, "Radio Sur");
        return Robolectric.buildActivity(NoticeDetailActivity.class, intent).setup().get();
    }

    @Test
    public void newsTabListsThatStationsNoticesAndATapOpensTheDetail() throws Exception {
        List<Runnable> background = new ArrayList<>();
        // Background work is queued here instead of run, so the progress dialog can be seen
        // showing before any loading finishes.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        NewsActivity news = open("2");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // Runs the queued loads on the test thread; their results reach the list only once the
        // main looper is idled.
        background.forEach(Runnable::run);
        ListView list = news.findViewById(R.id.newsListView);
        Host.idleUntil(() -> list.getAdapter().getCount() > 0);
        assertFalse(progress.isShowing());
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Concurso de canto en el sur", text(row, R.id.noticeTitleView));
        // Day, month and year come from the notice's publish date, each in its own view.
        assertEquals("13", text(row, R.id.noticeDay));
        assertEquals("12", text(row, R.id.noticeMounth));
        assertEquals("2026", text(row, R.id.noticeYear));
        assertEquals("Inscripciones abiertas.", text(row, R.id.noticeResumeView));
        assertEquals("Entrevista con la orquesta", text(list.getAdapter().getView(1, null, list), R.id.noticeTitleView));

        shadowOf(list).performItemClick(1);
        Intent intent = shadowOf(news).getNextStartedActivity();
        // The detail is built from the very intent the tap started, so this checks the extras
        // NewsActivity passes as well as the detail's display.
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, intent).setup().get();
        View content = detail.getWindow().getDecorView();
        assertEquals("Entrevista con la orquesta", text(content, R.id.noticeDetailTitleView));
        // A date with a time is shown as day/month/year, a dash, then hour:minute.
        assertEquals("12/12/2026 - 20:15", text(content, R.id.noticeDetailDateView));
        assertEquals("La orquesta habla de su gira de fin de año.", text(content, R.id.noticeDetailContentView));
        assertEquals("Radio Sur", detail.getTitle().toString());
    }

    @Test
    public void detailDateWithoutATimeStaysAsGiven() {
        View content = detail("1/2/2026").getWindow().getDecorView();
        // A date with no time part is displayed unchanged rather than reformatted.
        assertEquals("1/2/2026", text(content, R.id.noticeDetailDateView));
    }

    @Test
    public void aFailedLoadShowsAnErrorAndTheTabStays() throws Exception {
        // This id is one the stub data has no news for, so the load fails.
        NewsActivity news = open("9");
        Host.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(news.getString(R.string.common_error_conection), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Unlike the home screen, dismissing this error leaves the tab open.
        assertFalse(news.isFinishing());
    }
}
