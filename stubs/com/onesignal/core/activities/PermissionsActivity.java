// Stands in for OneSignal's PermissionsActivity (com.onesignal.core.activities), not served here.
package com.onesignal.core.activities;

import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionsActivity extends Activity {
    /** Whether the permission asked for was granted. */
    public boolean granted;

    /** The permission result arrived: it is kept and the activity finishes. */
    public static void a(int[] grantResults, PermissionsActivity activity) {
        activity.granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        activity.finish();
    }
}
