// Stands in for Sentry's obfuscated IOptionsObserver (io.sentry.g0), not served here.
package io.sentry;

import java.util.Map;

public interface g0_2 {
    /** The release. */
    void f(String release);

    /** The ProGuard uuid. */
    void e(String proguardUuid);

    /** The SDK version. */
    void b(String sdkVersion);

    /** The distribution. */
    void c(String dist);

    /** The environment. */
    void d(String environment);

    /** The tags. */
    void a(Map<String, String> tags);
}
