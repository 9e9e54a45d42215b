// Stands in for Sentry's obfuscated SentryOptions (io.sentry.i3), not served here.
package io.sentry;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class i3_2 {
    /** The folder under which the caches are written; nothing is cached when null. */
    public String cacheDirPath;
    public String release;
    public String proguardUuid;
    public String sdkVersion;
    public String dist;
    public String environment;
    public Map<String, String> tags;
    public final List<g0_2> optionsObservers = new CopyOnWriteArrayList<>();

    /**
     * Returned as set, where Sentry's getter appends a subfolder named from the DSN hash.
     */
    public String getCacheDirPath() {
        return cacheDirPath;
    }

    public List<g0_2> getOptionsObservers() {
        return optionsObservers;
    }

    public String getRelease() {
        return release;
    }

    public String getProguardUuid() {
        return proguardUuid;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getDist() {
        return dist;
    }

    public String getEnvironment() {
        return environment;
    }

    public Map<String, String> getTags() {
        return tags;
    }
}
