/*
 * Checks the splash timing with a paused clock: the logo's slide animation starts on create, and
 * the switch to the station list fires after four seconds, not before.
 */
package com.zalrodex.movil.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.zalrodex.movil.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launchSlidesTheLogoAndOpensTheStationListAfterFourSeconds() {
        // Only create is run, which is enough for the animation and the delayed start to be
        // scheduled.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        Animation slide = splash.findViewById(R.id.splashImageView).getAnimation();
        assertTrue(slide instanceof TranslateAnimation);
        assertFalse(slide.hasEnded());

        // Stepping 3900 ms then 100 ms pins the delay to more than 3.9 s and at most 4 s.
        ShadowLooper.idleMainLooper(3900, TimeUnit.MILLISECONDS);
        assertFalse(splash.isFinishing());

        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
