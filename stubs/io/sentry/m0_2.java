// Stands in for Sentry's obfuscated io.sentry.m0 (a value handed to io.sentry.i), not served here.
package io.sentry;

public interface m0_2 {
}
