// Stands in for Material's obfuscated time-picker class (com.google.android.material.timepicker.c), not served under this name.
package com.google.android.material.timepicker;

public class c_2 {
    /** How many times u ran. */
    public int updates;

    /** The deferred update. */
    public void u() {
        updates++;
    }
}
