/*
 * Callback that receives a decoded bitmap along with the URL of the image it came from.
 */
package com.nl.bmmc.adapter;

import android.graphics.Bitmap;

/**
 * Description:获得图像数据后的callback
 */
public interface BitmapCallback {
     void onBitmapReady(Bitmap bitmap,String imageUrl);
}
