// Stands in for Sentry's obfuscated io.sentry.i, not served here: c takes in an m0_2, kept in order.
package io.sentry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class i_2 {
    public final List<m0_2> received = new CopyOnWriteArrayList<>();

    public void c(m0_2 value) {
        received.add(value);
    }
}
