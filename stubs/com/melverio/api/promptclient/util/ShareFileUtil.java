// Stand-in for the maker's prompt-client library, which no registry serves: copies an
// asset to a file that another app can read, for sharing.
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
     * Copies the asset into the external cache dir (the internal one when there is none),
     * makes it world-readable and returns it; null when the copy fails.
     */
    public static File getShareFileFromAsset(Context context, String name) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        File file = new File(dir, new File(name).getName());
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
        file.setReadable(true, false);
        return file;
    }
}
