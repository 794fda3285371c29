// Stand-in for the maker's prompt-client library, which no registry serves: copies an
// asset to a file that ShareFileProvider lets another app read, for sharing.
package com.melverio.api.promptclient.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ShareFileUtil {

    private ShareFileUtil() {
    }

    /**
     * Copies the asset into the cache dir, where ShareFileProvider serves it to the app that
     * receives the share; null when the copy fails.
     */
    public static File getShareFileFromAsset(Context context, String name) {
        File file = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = context.getAssets().open(name);
                OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }
}
