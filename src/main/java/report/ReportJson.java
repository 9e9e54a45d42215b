/*
 * Handles the JSON side of crash reports: a Firebase JSON encoder for writing, a Loader contract
 * for reading one part from an Android JsonReader, and readEntry for key/value attribute objects.
 * readEntry reads exactly one object and leaves the reader after its closing brace.
 */
package report;

import android.util.JsonReader;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.Map;

/** Reads crash report parts from JSON and writes reports as JSON. */
public final class ReportJson {
    /** Writes report objects as JSON, leaving out null values. */
    public static final DataEncoder ENCODER = new JsonDataEncoderBuilder().ignoreNullValues(true).build();

    private ReportJson() {
    }

    /** Reads one report part from the reader's next JSON value. */
    public interface Loader {
        Object readFrom(JsonReader jsonReader) throws IOException;
    }

    /**
     * Reads a custom attribute object, {"key": ..., "value": ...}, as a map entry; other names are
     * skipped, and a missing key or value throws IllegalStateException.
     */
    public static Map.Entry<String, String> readEntry(JsonReader jsonReader) throws IOException {
        String key = null;
        String value = null;
        jsonReader.beginObject();
        // Names may come in any order, and a repeated key or value name keeps the last string
        // read.
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            if (name.equals("key")) {
                // nextString accepts a string or a number token and throws IllegalStateException
                // for anything else, including JSON null.
                key = jsonReader.nextString();
            } else if (name.equals("value")) {
                value = jsonReader.nextString();
            } else {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        if (key == null || value == null) {
            // For example, {"key":"a"} throws with "Missing required properties: value".
            throw new IllegalStateException("Missing required properties:" + (key == null ? " key" : "") + (value == null ? " value" : ""));
        }
        return new AbstractMap.SimpleImmutableEntry<>(key, value);
    }
}
