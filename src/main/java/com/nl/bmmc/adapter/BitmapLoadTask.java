/*
 * Loads one bitmap for a URL off the UI thread, first from a local file named by the MD5 of the
 * URL, otherwise by downloading and decoding it and then writing it back as a PNG under that same
 * name so later loads find it locally. doInBackground hands its parameters to decodeBitmap on the
 * worker thread, and onPostExecute passes the result, possibly null, to the callback on the main
 * thread. The URL given to execute is what gets loaded, while the URL reported to the callback is
 * the one given to the constructor.
 */
package com.nl.bmmc.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.nl.bmmc.core.FileCache;
import com.nl.bmmc.util.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

// 异步加载图片Task
public class BitmapLoadTask extends AsyncTask<String, Object, Bitmap> {
    private String url;
    private BitmapCallback callback;

    public BitmapLoadTask(String url, BitmapCallback callback, HashMap<String, Bitmap> cache) {
        this.url = url;
        this.callback = callback;
    }


    /**
     * The file name must be built exactly as in decodeBitmap, or saved images would never be found
     * again. Errors are only logged, and the stream is still flushed and closed.
     */
    private void saveBitmap(Bitmap bitmap, String url) {
        File f = FileCache.getStorageFile(Md5Util.md5(url));
        FileOutputStream out = null;
        try {
            f.createNewFile();
            out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            Log.e("e3", "加载图片");
        } finally {
            if (out != null) {
                try {
                    out.flush();
                } catch (IOException e) {
                    Log.e("e4", "加载图片");
                }
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e("e5", "加载图片");
                }
            }
        }
    }

    /**
     * An existing cache file is decoded and returned at once with no network access. If that
     * decode yields null, null is returned and no download is tried. Any exception during the
     * download is logged and ends in a null result.
     */
    protected Bitmap decodeBitmap(String... params) {
        System.gc();
        Bitmap result = null;
        InputStream in = null;
        try {
            File f = FileCache.getStorageFile(Md5Util.md5(params[0]));
            if (f.exists()) {
                return BitmapFactory.decodeFile(f.getAbsolutePath());
            }

            URL url = new URL(params[0]);
            URLConnection conn = url.openConnection();
            conn.connect();
            in = conn.getInputStream();
            result = BitmapFactory.decodeStream(in);

            // Only a successful decode is saved, so a response that fails to decode leaves no file
            // and is fetched again next time.
            if (result != null) {
                saveBitmap(result, params[0]);
            }
        } catch (Exception e) {
            Log.e("e1", "加载图片");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e("e2", "加载图片");
                }
            }
        }
        return result;
    }

    /**
     * With no callback the bitmap is simply dropped.
     */
    protected void deliverResult(Bitmap bitmap) {
        if (callback != null) {
            callback.onBitmapReady(bitmap, url);
        }
    }

    @Override
    protected Bitmap doInBackground(String... arg0) {
        return decodeBitmap(arg0);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        deliverResult(bitmap);
    }
}
