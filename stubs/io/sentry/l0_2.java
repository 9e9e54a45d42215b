// Stands in for Sentry's obfuscated ISpan (io.sentry.l0), not served here.
package io.sentry;

public interface l0_2 {
    void finish();
}
