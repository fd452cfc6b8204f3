/* Stand-in under the obfuscated name of an image loader: a thin class over Universal Image
 * Loader's ImageLoader (com.nostra13.universalimageloader). */
package com.c;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class u {
    private static final u INSTANCE = new u();

    public static u a() {
        return INSTANCE;
    }

    private ImageLoader loader(ImageView view) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
        }
        return loader;
    }

    /** Displays the image at uri in view. */
    public void a(String uri, ImageView view) {
        loader(view).displayImage(uri, view);
    }

    /** Displays the image at uri in view and reports to listener. */
    public void a(String uri, ImageView view, final y listener) {
        loader(view).displayImage(uri, view, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View v) {
                listener.onLoadingStarted(imageUri, v);
            }

            @Override
            public void onLoadingFailed(String imageUri, View v, FailReason reason) {
                listener.onLoadingFailed(imageUri, v, new l(reason));
            }

            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap image) {
                listener.onLoadingComplete(imageUri, v, image);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View v) {
                listener.onLoadingCancelled(imageUri, v);
            }
        });
    }

    /** Cancels the display task of view. */
    public void a(ImageView view) {
        if (view != null) {
            loader(view).cancelDisplayTask(view);
        }
    }
}
