// Stands in for Sentry's obfuscated CacheUtils (io.sentry.cache.c), not served here: cache files as JSON.
package io.sentry.cache;

import com.google.gson.Gson;

import io.sentry.i3_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public final class c_2 {
    private c_2() {
    }

    /** Removes the cache file folder/fileName. */
    public static void a(i3_2 options, String folder, String fileName) {
        File file = file(options, folder, fileName);
        if (file != null) {
            file.delete();
        }
    }

    /** Writes entity as JSON to the cache file folder/fileName. */
    public static void d(i3_2 options, Object entity, String folder, String fileName) {
        File file = file(options, folder, fileName);
        if (file == null) {
            return;
        }
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            // Gson writes the JSON here, while Sentry's store serializes with the serializer held
            // by the options.
            new Gson().toJson(entity, writer);
        } catch (IOException e) {
            file.delete();
        }
    }

    private static File file(i3_2 options, String folder, String fileName) {
        String cacheDir = options.getCacheDirPath();
        return cacheDir == null ? null : new File(new File(cacheDir, folder), fileName);
    }
}
