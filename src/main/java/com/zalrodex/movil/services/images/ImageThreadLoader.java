package com.zalrodex.movil.services.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Cargando imagen de forma diferida usando Threads.
 */
public class ImageThreadLoader {

    private static final String TAG = "ImageThreadLoader";

    /**
     * The values are soft references, so the VM may reclaim bitmaps under memory pressure. A
     * cleared reference returns null from get().
     */
    private final Map<String, SoftReference<Bitmap>> Cache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

    /**
     * Pending requests in arrival order. loadImage adds to it from the caller's thread, and the
     * worker thread removes from it, both while holding its lock.
     */
    private final ArrayList<QueueItem> Queue = new ArrayList<QueueItem>();
    /**
     * The no-argument Handler binds to the looper of the thread that creates the singleton. That
     * thread needs a looper, and every listener callback runs on it.
     */
    private final Handler handler = new Handler();
    private QueueRunner runner = new QueueRunner();

    private Thread thread;

    //Singleton static
    public static ImageThreadLoader _instance = null;


    private ImageThreadLoader()
    {
        thread = new Thread(runner);
    }

    /**
     * Singleton method
     */
    public static ImageThreadLoader getSingletonInstance(){
        // Created on the first call, on the calling thread, which also fixes the thread that
        // listener callbacks run on.
        if(_instance == null){
            _instance = new ImageThreadLoader();
        }
        return _instance;
    }

    public interface ImageLoadedListener {
        public void imageLoaded(Bitmap imageBitmap);
    }

    private final class QueueItem
    {
        public URL url;
        public ImageLoadedListener listener;
    }

    private class QueueRunner implements Runnable {
        public void run() {
            synchronized (this) {
                // The worker drains the queue until it is empty and then ends. Finding it empty
                // leaves a new, unstarted thread under the queue's lock, so loadImage starts it on
                // the next request.
                while (true) {
                    final QueueItem item;
                    synchronized (Queue) {
                        if (Queue.size() == 0) {
                            thread = new Thread(runner);
                            break;
                        }
                        item = Queue.remove(0);
                    }
                    // A cache hit still goes through the handler, so the listener runs on the
                    // handler's thread. A cleared reference is downloaded again.
                    if (Cache.containsKey(item.url.toString()) && Cache.get(item.url.toString()).get() != null) {
                        handler.post(new Runnable() {
                            public void run() {
                                if (item.listener != null) {
                                    SoftReference<Bitmap> ref = Cache.get(item.url.toString());
                                    if (ref != null) {
                                        item.listener.imageLoaded(ref.get());
                                    }
                                }
                            }
                        });
                    } else {
                        final Bitmap bmp = readBitmapFromNetwork(item.url);
                        // On a failed download nothing is cached and the listener is never called.
                        if (bmp != null) {
                            Cache.put(item.url.toString(), new SoftReference<Bitmap>(bmp));
                            handler.post(new Runnable() {
                                public void run() {
                                    if (item.listener != null) {
                                        item.listener.imageLoaded(bmp);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Cargar la imagen desde la red de forma Lazy.
     */
    public Bitmap loadImage(String url, ImageLoadedListener l) throws MalformedURLException {
        Bitmap result = null;
        // A hit returns the bitmap directly and makes no listener call. If the soft reference was
        // cleared, the image is queued again.
        if (Cache.containsKey(url)) {
            SoftReference<Bitmap> ref = Cache.get(url);
            if (ref != null && (result = ref.get()) != null) {
                return result;
            }
        }
        QueueItem item = new QueueItem();
        // A malformed URL throws here, before anything is queued.
        item.url = new URL(url);
        item.listener = l;
        synchronized (Queue) {
            Queue.add(item);
            // A Thread can be started only once. A finished one is replaced by a new Thread that
            // shares the same runner, and a running one is left to pick up the new item.
            if (thread.getState() == Thread.State.NEW) {
                thread.start();
            } else if (thread.getState() == Thread.State.TERMINATED) {
                thread = new Thread(runner);
                thread.start();
            }
        }
        // Always null on the queued path; the bitmap arrives later through the listener.
        return result;
    }

    /**
     * Returns null on an I/O error or when BitmapFactory cannot decode the data.
     */
    public static Bitmap readBitmapFromNetwork(URL url) {
        InputStream inputStream = null;
        BufferedInputStream bufferedInput = null;
        Bitmap bmp = null;
        try {
            URLConnection conn = url.openConnection();
            conn.connect();
            inputStream = conn.getInputStream();

            bufferedInput = new BufferedInputStream(inputStream);

            bmp = BitmapFactory.decodeStream(bufferedInput);

        } catch (MalformedURLException e) {
            Log.e(TAG, "Bad ad URL", e);
        } catch (IOException e) {
            Log.e(TAG, "Could not get remote ad image", e);
        } finally {
            // Close the streams
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (bufferedInput != null) {
                    bufferedInput.close();
                }
            } catch (IOException ex) {
                Log.w(TAG, "Error closing stream.");
            }
        }
        return bmp;
    }
}
