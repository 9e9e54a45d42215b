/*
 * Holds shared constants for report text; the private constructor keeps the class from being
 * instantiated.
 */
package reportmodel;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Constants of the crash report format. */
public final class ReportConstants {
    /** The charset of text stored in a report. */
    public static final Charset CHARSET = StandardCharsets.UTF_8;

    private ReportConstants() {
    }
}
