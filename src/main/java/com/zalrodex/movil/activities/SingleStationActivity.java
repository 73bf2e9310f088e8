/*
 * Plays one radio station's stream and shows its news, Twitter and contact pages in tabs. onCreate
 * reads the station fields from the launching intent, builds the tabs, wires the play button and
 * volume bar, creates the AAC player with this activity as its callback and starts playback at
 * once. The player reports back on its own thread, so each callback posts its UI change through
 * _uiHandler, and those posted runnables are the only place _isPlaying changes. The play button
 * and the phone call listener read that flag to decide whether to stop or start.
 */
package com.zalrodex.movil.activities;

import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrodex.movil.R;
import com.zalrodex.movil.activities.intents.IntentsInfo;
import com.zalrodex.movil.services.images.ImageThreadLoader;
import com.zalrodex.movil.services.musicplayer.IMediaPlayerServiceClient;
import com.spoledge.aacdecoder.IcyURLStreamHandler;
import com.spoledge.aacdecoder.MultiPlayer;
import com.spoledge.aacdecoder.PlayerCallback;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

public class SingleStationActivity extends ActionBarActivity implements
        IMediaPlayerServiceClient, PlayerCallback {

    private ImageThreadLoader imageLoader = ImageThreadLoader
            .getSingletonInstance();

    private Button _playPauseButton;
    private ProgressDialog _progressDialog;

    private String _stationUrlStreaming;
    private String _stationUrlImage;
    private String _title;

    private String _idStation;
    private String _stationTwitter;
    private String _stationTwitterAuth;

    private TextView _notificationView;

    private MultiPlayer _multiPlayer;

    private SeekBar _volumeSeekBar = null;
    private AudioManager _audioManager = null;

    private Handler _uiHandler;

    /**
     * True only between playerStarted and a later playerStopped or playerException; it flips when
     * the player confirms, not when the button is pressed.
     */
    private boolean _isPlaying = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // _tm and phoneStateListener are fields declared further down; the listener comes from a
        // field initializer, so it already exists here. Listening for call state lets a ringing or
        // answered call stop playback.
        _tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (_tm != null) {
            _tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        // Makes the hardware volume keys adjust the music stream, the same stream the seek bar
        // controls.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        setContentView(R.layout.activity_single_station);

        // SetTitle must run before SetupTabs and PlayCurrentStation, because it fills the station
        // fields that the tab intents and the stream URL come from.
        SetTitle();

        SetupTabs(savedInstanceState);

        _progressDialog = new ProgressDialog(this);

        initializeButtons();

        // initVolumenControls is what assigns _playPauseButton, which play() and every player
        // callback use; initializeButtons only attaches the click listener through a local
        // reference.
        initVolumenControls();

        InitializePlayer();

        // Playback starts without a tap; the button and label change only once the player
        // callbacks arrive.
        PlayCurrentStation();

    }

    private void PlayCurrentStation() {
        try {

            _multiPlayer.playAsync(_stationUrlStreaming);

        } catch (Exception ex) {
            // If InitializePlayer failed, _multiPlayer is null and the call throws, so the user
            // gets the connection-error toast instead of a crash.
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.common_error_conection),
                    Toast.LENGTH_LONG).show();
        }
    }

    private void InitializePlayer() {
        try {
            // Created on the main thread inside onCreate, so runnables posted to it from player
            // threads run on the UI thread.
            _uiHandler = new Handler();
            _notificationView = (TextView) findViewById(R.id.notificationView);

            // The handler factory has to be installed before the player opens a URL, so URLs with
            // the icy scheme can be opened.
            SetIcyConfiguration();

            // This activity is passed as the PlayerCallback, which is how playerStarted,
            // playerStopped and the other callbacks below get called.
            _multiPlayer = new MultiPlayer(this, 2500, 700);
            _multiPlayer.setResponseCodeCheckEnabled(true);
        } catch (Exception ex) {
            // A failure leaves _multiPlayer null; PlayCurrentStation then ends in its catch, and a
            // later play() creates a new player.
            Log.w("AAC", "Problems: " + ex);
        }
    }

    private void SetIcyConfiguration() {

        try {
            // The JVM accepts this factory only once per process, so a later activity instance
            // gets an Error, which the Throwable catch logs and ignores; the factory set the first
            // time stays installed and keeps serving icy URLs.
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {

                public URLStreamHandler createURLStreamHandler(String protocol) {

                    Log.d("AAC",
                            ("Asking for stream handler for protocol: '"
                                    + protocol + "'"));

                    if ("icy".equals(protocol))
                        return new IcyURLStreamHandler();

                    // Null makes URL fall back to its built-in handler, so http and other schemes
                    // keep working.
                    return null;
                }
            });
        } catch (Throwable t) {
            Log.w("AAC",
                    ("Cannot set the ICY URLStreamHandler - maybe already set ? - " + t));
        }
    }

    private void initVolumenControls() {
        _playPauseButton = (Button) findViewById(R.id.playButton);
        try {
            _volumeSeekBar = (SeekBar) findViewById(R.id.seekBar);
            _audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

            // The bar's range matches the music stream's volume steps, so a progress value maps
            // one to one onto a volume index; with a maximum of 15, the middle of the bar sets
            // index 7 or 8.
            _volumeSeekBar.setMax(_audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            // Set before the listener is attached, so this initial position does not write the
            // volume back.
            _volumeSeekBar.setProgress(_audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC));

            _volumeSeekBar
                    .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
                            // Runs for user drags and programmatic changes alike; flag 0 changes
                            // the volume without showing the system volume panel.
                            _audioManager.setStreamVolume(
                                    AudioManager.STREAM_MUSIC, progress, 0);
                        }
                    });
        } catch (Exception e) {
            // A failure here leaves the bar without a listener; _playPauseButton was assigned
            // before the try, so playback still works.
            e.printStackTrace();
        }
    }

    public void onStart() {
        super.onStart();

    }

    private void SetTitle() {

        Intent intent = this.getIntent();
        // Every station field comes from the launching intent's extras; a missing extra gives
        // null, and a null or empty stream URL makes play() return without doing anything.
        _idStation = intent.getStringExtra(IntentsInfo.StationId);
        _title = intent.getStringExtra(IntentsInfo.StationName);
        _stationUrlImage = intent.getStringExtra(IntentsInfo.StationLogo);
        _stationUrlStreaming = intent
                .getStringExtra(IntentsInfo.StationUrlStreaming);
        _stationTwitter = intent.getStringExtra(IntentsInfo.StationUserTwitter);
        _stationTwitterAuth = intent
                .getStringExtra(IntentsInfo.StationUserAuthTwitter);

        setTitle(_title);

        try {
            setIconBar();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The bitmap returned right away becomes the icon, and a logo that arrives later replaces it;
     * a malformed URL leaves it null.
     */
    private void setIconBar() {
        Bitmap bmp = null;

        try {
            bmp = imageLoader.loadImage(_stationUrlImage,
                    new ImageThreadLoader.ImageLoadedListener() {
                        public void imageLoaded(Bitmap imageBitmap) {
                            getSupportActionBar().setIcon(new BitmapDrawable(imageBitmap));
						}
                    });
        } catch (MalformedURLException e) {

        }
        BitmapDrawable icon = new BitmapDrawable(bmp);
        getSupportActionBar().setIcon(icon);
    }

    private void SetupTabs(Bundle savedInstanceState) {
        LocalActivityManager localActivityManager;
        // The manager hosts the tab content activities; dispatchCreate hands it the saved state,
        // and tabHost.setup needs it because every tab's content is an Intent.
        localActivityManager = new LocalActivityManager(this, false);
        localActivityManager.dispatchCreate(savedInstanceState);

        TabHost tabHost = (TabHost) findViewById(R.id.tabHostSingleStation);
        tabHost.setup(localActivityManager);

        Intent newsActivityIntent = GetNewsIntent();

        // The news tab gets the station id, name and logo URL; the Twitter tab below gets id, name
        // and the two Twitter extras; the contact tab gets none.
        TabHost.TabSpec spec = tabHost.newTabSpec("Noticias").setIndicator(
                "Noticias").setContent(newsActivityIntent);

        tabHost.addTab(spec);

        Intent twitterActivityIntent = GetTwitterIntent();

        spec = tabHost.newTabSpec("Twitter").setIndicator("Twitter")
                .setContent(twitterActivityIntent);
        tabHost.addTab(spec);

        Intent intent = new Intent().setClass(this, ContactActivity.class);

        spec = tabHost.newTabSpec("Contactenos").setIndicator("Contacto")
                .setContent(intent);
        tabHost.addTab(spec);

        // recorre labels de los tabs
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            // Each tab indicator's built-in title view is restyled to 12sp black text.
            TextView title = (TextView) tabHost.getTabWidget().getChildTabViewAt(i)
                    .findViewById(android.R.id.title);
            title.setTextSize(12);
            title.setTextColor(Color.BLACK);
        }

        // Colors and the change listener are set before selecting tab 0; if tab 0 is already
        // current no change event fires, so the first loop in setTabColor is what marks it.
        setTabColor(tabHost);
        tabHost.setCurrentTab(0);
    }

    public static void setTabColor(TabHost tabhost) {
        for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {
            // Tab 0 is marked selected because SetupTabs then makes it the current tab.
            if (i == 0) {
                tabhost.getTabWidget()
                        .getChildAt(i)
                        .setBackgroundResource(R.drawable.tab_selected); // selected
            } else {
                tabhost.getTabWidget().getChildAt(i)
                        .setBackgroundResource(R.drawable.tab_pressed); // unselected
            }

        }

        // On every change all tabs are reset to the unselected drawable first, then only the
        // current one is marked, so exactly one tab looks selected.
        tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {
                    tabhost.getTabWidget().getChildAt(i)
                            .setBackgroundResource(R.drawable.tab_pressed); // unselected
                }
                tabhost.getTabWidget()
                        .getChildAt(tabhost.getCurrentTab())
                        .setBackgroundResource(R.drawable.tab_selected); // selected
            }
        });

    }

    private Intent GetTwitterIntent() {
        Intent twitterActivityIntent = new Intent(this, TwitterActivity.class);

        twitterActivityIntent.putExtra(IntentsInfo.StationId, _idStation);
        twitterActivityIntent.putExtra(IntentsInfo.StationName, _title);
        twitterActivityIntent.putExtra(IntentsInfo.StationUserTwitter,
                _stationTwitter);
        twitterActivityIntent.putExtra(IntentsInfo.StationUserAuthTwitter,
                _stationTwitterAuth);
        return twitterActivityIntent;
    }

    private Intent GetNewsIntent() {
        Intent newsActivityIntent = new Intent(this, NewsActivity.class);
        newsActivityIntent.putExtra(IntentsInfo.StationId, _idStation);
        newsActivityIntent.putExtra(IntentsInfo.StationName, _title);
        newsActivityIntent.putExtra(IntentsInfo.StationLogo, _stationUrlImage);

        return newsActivityIntent;
    }

    private void initializeButtons() {
        Button playPauseButton = (Button) findViewById(R.id.playButton);
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The button stands for the opposite of the current state: stop while _isPlaying
                // is set, play otherwise.
                if (_isPlaying) {
                    Log.d("Reproductor", "Stop Player");
                    stop();
                } else if (!_isPlaying) {
                    Log.d("Reproductor", "Play Player");
                    play();
                }

            }
        });

    }

    private void play() {
        if (_stationUrlStreaming == null || _stationUrlStreaming.length() == 0)
            return;

        // Disabled until a player callback posts back, so repeated taps do not start several
        // connections; playerStarted and playerStopped enable it again.
        _playPauseButton.setEnabled(false);

        if (_multiPlayer == null) {
            _multiPlayer = new MultiPlayer();
        }

        try {
            _multiPlayer.playAsync(_stationUrlStreaming);
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.common_error_conection),
                    Toast.LENGTH_LONG).show();
        }
    }

    private void stop() {
        if (_multiPlayer != null) {
            // _isPlaying and the button are not touched here; they change only when playerStopped
            // posts back.
            _multiPlayer.stop();
        }
    }

    @Override
    public void onInitializePlayerStart(String message) {

    }

    @Override
    public void onInitializePlayerSuccess() {

    }

    @Override
    public void onError() {
        _progressDialog.cancel();
    }

    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops the stream so it does not keep playing after the activity is gone, and stops
        // listening for calls.
        super.onDestroy();
        if (_tm != null) {
            _tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (_multiPlayer != null) {
            _multiPlayer.stop();
            _multiPlayer = null;
        }
    }

    /**
     * A ringing or answered call stops the stream if it is playing; returning to idle does
     * nothing, so playback does not restart after the call.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                // Llamada entrante
                if (_multiPlayer != null) {

                    if (_isPlaying) {
                        stop();
                    }
                }
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                // Telefono inactivo
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                // Una llamada activa
                if (_multiPlayer != null) {

                    if (_isPlaying) {
                        stop();
                    }
                }
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };
    TelephonyManager _tm;

    @Override
    public void playerStarted() {
        // Posted to the UI thread because the player calls this from its own thread; the stop
        // drawable tells the user the next tap stops.
        _uiHandler.post(new Runnable() {
            public void run() {
                _notificationView.setText("Sonando");
                _playPauseButton
                        .setBackgroundResource(R.drawable.playback_stop);
                _isPlaying = true;
                _playPauseButton.setEnabled(true);
            }
        });
    }

    @Override
    public void playerPCMFeedBuffer(boolean isPlaying, final int audioBufferSizeMs, final int audioBufferCapacityMs) {
        // Acts only before playback is confirmed, so after playerStarted these buffer updates no
        // longer touch the UI.
        if (!_isPlaying) {
            _uiHandler.post(new Runnable() {
                public void run() {
                    _notificationView.setText("Cargando ...");
                    _playPauseButton.setEnabled(false);
                    _playPauseButton.setBackgroundResource(R.drawable.play);
                }
            });
        }
    }

    @Override
    public void playerStopped(final int perf) {
        // Restores the play state and enables the button again, whether the stop came from the
        // button or a phone call.
        _uiHandler.post(new Runnable() {
            public void run() {
                _notificationView.setText("Detenido");
                _playPauseButton.setBackgroundResource(R.drawable.playback_play);
                _isPlaying = false;
                _playPauseButton.setEnabled(true);
            }
        });
    }

    @Override
    public void playerException(final Throwable t) {
        // On a player error the UI returns to stopped and shows the same connection-error toast
        // used when starting fails.
        _uiHandler.post(new Runnable() {
            public void run() {
                _notificationView.setText("Detenido");
                _playPauseButton
                        .setBackgroundResource(R.drawable.play);
                _isPlaying = false;
                _playPauseButton.setEnabled(false);

                Toast.makeText(
                        getApplicationContext(),
                        getResources().getString(
                                R.string.common_error_conection),
                        Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void playerMetadata(String key, String value) {

        // Stream metadata is only logged; nothing is shown to the user.
        Log.d("JAAC", "playerMetadata X");
    }

    @Override
    public void playerAudioTrackCreated(AudioTrack atrack) {

        Log.d("JAAC", "playerAudioTrackCreated X");
    }


}
