// Stand-in for the maker's prompt-client library, which no registry serves: shares a
// picture (and an optional text) through the system chooser.
package com.melverio.api.promptclient.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public final class ShareUtil {

    private ShareUtil() {
    }

    public static void share(Activity activity, File file) {
        share(activity, null, file);
    }

    /** ACTION_SEND of the picture (skipped when null) and the text (when given). */
    public static void share(Activity activity, String text, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        if (file != null) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + activity.getPackageName()
                    + ShareFileProvider.AUTHORITY_SUFFIX + "/" + Uri.encode(file.getName())));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }
}
