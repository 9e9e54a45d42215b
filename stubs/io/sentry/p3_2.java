// Stands in for Sentry's obfuscated TraceContext (io.sentry.p3), not served here.
package io.sentry;

public class p3_2 {
}
