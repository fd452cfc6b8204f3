/* Stand-in under the obfuscated name of an image loader's loading listener: the callbacks of
 * Universal Image Loader's ImageLoadingListener, with l as the failure reason. */
package com.c;

import android.graphics.Bitmap;
import android.view.View;

public interface y {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, l failReason);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
