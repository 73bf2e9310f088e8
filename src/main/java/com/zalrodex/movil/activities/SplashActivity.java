/*
 * Shows the splash screen without a title bar and, after four seconds, opens MainActivity and
 * finishes itself so Back does not return here. On Honeycomb and later the splash image also plays
 * the from_bottom animation; older versions only wait. The delayed launch is a runnable posted to
 * mHandler, which onDestroy removes.
 */
package com.zalrodex.movil.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zalrodex.movil.R;

@SuppressLint("NewApi")
public class SplashActivity extends Activity {

    private final Handler mHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_splash);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            StartAnimations();
            mHandler.postDelayed(mPendingLauncherRunnable, 4000);
        } else {
            mHandler.postDelayed(mPendingLauncherRunnable, 4000);
        }

    }


    private void StartAnimations() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.from_bottom);
        // reset() rewinds the loaded animation so it starts from its first frame.
        animation.reset();

        ImageView imageView = (ImageView)findViewById(R.id.splashImageView);
        imageView.clearAnimation();
        imageView.startAnimation(animation);

    }

    @Override
    protected void onDestroy() {
        // A splash left before the delay ends does not open the station list.
        mHandler.removeCallbacks(mPendingLauncherRunnable);
        super.onDestroy();
    }

    private final Runnable mPendingLauncherRunnable = new Runnable() {
        public void run() {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        }
    };

}
