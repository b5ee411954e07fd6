/*
 * Stores downloaded bytes as files in the app cache directory, naming each file by the url's hash
 * code. getFile maps a url to its path, putFile copies a stream into that path, and clear empties
 * the directory.
 */
package lt.cyvania.sportoapps.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps downloaded files in the application's cache folder, one file per url
 */
public class AppFileCache {
    protected File mCacheDir;

    public AppFileCache(Context context) {
        this.mCacheDir = context.getCacheDir();
    }

    /**
     * Returns the file for the url. It may not exist yet.
     */
    public File getFile(String url) {
        // Example: a url whose hashCode is -5 maps to a file named -5 inside the cache folder.
        return new File(this.mCacheDir, String.valueOf(url.hashCode()));
    }

    /**
     * Writes the stream into the url's file
     */
    public void putFile(String url, InputStream input) throws IOException {
        // FileOutputStream truncates any earlier file for the url, so a repeated put replaces the
        // old bytes.
        OutputStream output = new FileOutputStream(this.getFile(url));

        try {
            byte[] buffer = new byte[8192];
            int count;

            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
        } finally {
            // Only the output is closed here; the input stream stays open for the caller to close.
            output.close();
        }
    }

    /**
     * Deletes the cached files
     */
    public void clear() {
        // Deletes every file in the app cache directory, including files this class did not write.
        for (File file : this.mCacheDir.listFiles()) {
            file.delete();
        }
    }
}
