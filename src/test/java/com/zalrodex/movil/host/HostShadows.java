/*
 * Declares Robolectric shadows: the TabHost and TabSpec ones define no @Implementation methods, so
 * the framework's real code runs for them. NoSdkSandbox shadows a class by name, since it is
 * outside the public SDK, and answers false for every intent.
 */
package com.zalrodex.movil.host;

import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's configuration for every Robolectric run (robolectric.properties): the framework's
 * own TabHost and TabSpec run in place of Robolectric's fakes, so the station screen's tab
 * activities are created through LocalActivityManager, and no intent is taken for an SDK sandbox
 * activity, which there would throw.
 */
public class HostShadows {

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
