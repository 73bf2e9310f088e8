/*
 * Stand-in for the native AAC decoder library's player (a device: decoder and audio output),
 * which no registry serves. It reads the stream for real on a thread of its own and reports to
 * its callback as the player would, but decodes nothing and plays no sound.
 */
package com.spoledge.aacdecoder;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class MultiPlayer {

    private final PlayerCallback callback;
    private final int audioBufferCapacityMs;
    private boolean responseCodeCheckEnabled;
    private Playback current;

    public MultiPlayer() {
        this(null, 1500, 1500);
    }

    public MultiPlayer(PlayerCallback callback, int audioBufferCapacityMs, int decodeBufferCapacityMs) {
        this.callback = callback;
        this.audioBufferCapacityMs = audioBufferCapacityMs;
    }

    public void setResponseCodeCheckEnabled(boolean enabled) {
        this.responseCodeCheckEnabled = enabled;
    }

    public synchronized void playAsync(String url) {
        current = new Playback(url);
        new Thread(current, "MultiPlayer").start();
    }

    public synchronized void stop() {
        if (current != null) {
            current.stop();
            current = null;
        }
    }

    private class Playback implements Runnable {
        private final String url;
        private volatile boolean stopped;
        private volatile InputStream stream;

        Playback(String url) {
            this.url = url;
        }

        void stop() {
            stopped = true;
            try {
                if (stream != null) stream.close();
            } catch (IOException ignored) {
            }
        }

        public void run() {
            try {
                URLConnection connection = new URL(url).openConnection();
                if (responseCodeCheckEnabled && connection instanceof HttpURLConnection) {
                    int code = ((HttpURLConnection) connection).getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) throw new IOException("HTTP response code " + code);
                }
                stream = connection.getInputStream();
                byte[] buffer = new byte[4096];
                boolean started = false;
                while (!stopped && stream.read(buffer) > 0) {
                    if (!started && callback != null) {
                        callback.playerPCMFeedBuffer(false, 0, audioBufferCapacityMs);
                        callback.playerStarted();
                    }
                    started = true;
                }
                stream.close();
                if (callback != null) callback.playerStopped(0);
            } catch (IOException e) {
                if (callback == null) return;
                if (stopped) callback.playerStopped(0);
                else callback.playerException(e);
            }
        }
    }
}
