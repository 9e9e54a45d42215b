// Stands in for an obfuscated file helper (androidx.activity.u) that no served package holds.
package androidx.activity;

import java.io.File;

public final class u_2 {
    private u_2() {
    }

    /** Deletes file, and a folder with everything in it; true when it is gone. */
    public static boolean f(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                f(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
