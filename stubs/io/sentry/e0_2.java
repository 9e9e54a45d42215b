// Stands in for Sentry's obfuscated IHub (io.sentry.e0), not served here.
package io.sentry;

public interface e0_2 {
}
