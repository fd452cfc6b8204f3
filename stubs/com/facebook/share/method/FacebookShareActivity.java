/* Stand-in for the share library's FacebookShareActivity: a libGDX AndroidApplication whose
 * shareResult sends the result through the system's share chooser. */
package com.facebook.share.method;

import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.backends.android.AndroidApplication;

public class FacebookShareActivity extends AndroidApplication {

    public void shareResult(String title, String text, String link, Uri image) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text + " " + link);
        send.putExtra(Intent.EXTRA_STREAM, image);
        startActivity(Intent.createChooser(send, title));
    }
}
