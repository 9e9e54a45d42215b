/*
 * Groups several unrelated callbacks with no instance state. The resolver rebuilds Bounds when one
 * edge moves, reusing the previous bounds when the moved edge comes out unchanged. The other
 * members are a cursor mapper that reads a single long, a JSON entry loader, and a loader that
 * reports the app's minimum SDK version as text.
 */
package app.state.resolver;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.util.JsonReader;

import eventstore.EventStore;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import platform.VersionComponent;

import report.ReportJson;

import com.google.android.datatransport.Encoding;

public final class FallbackResolver implements EventStore.ErrorMapper, VersionComponent.JsonLoader, ReportJson.Loader, Resolver {
    /**
     * Plain concatenation in argument order; a null argument appears as the text null.
     */
    public static String concat(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    @Override // app.state.resolver.Resolver
    public Bounds buildState(ResolverInput input) {
        Bounds previous = input.previous;
        if (previous != null) {
            Segment segment = input.segment;
            boolean movingStart = input.movingStart;
            Bounds.Edge edge = previous.start;
            Bounds.Edge edge2 = previous.end;
            Bounds.Edge adjusted;
            Bounds.Edge start;
            // After this branch, start and edge2 hold the new start and end, and edge holds the
            // moved edge's old value for the comparison below. When the end moves, start stays
            // previous.start, edge is previous.end, and edge2 becomes the adjusted end.
            if (movingStart) {
                adjusted = ResolverSupport.adjustEdge(input, segment, edge);
                start = adjusted;
            } else {
                adjusted = ResolverSupport.adjustEdge(input, segment, edge2);
                start = edge;
                edge = edge2;
                edge2 = adjusted;
            }
            // an unchanged edge keeps the previous bounds
            if (!Intrinsics.areEqual(adjusted, edge)) {
                // Marked crossed when crossStatus is CROSSED, or when it is COLLAPSED and start lies past end.
                // For example, offsets 10 and 4 give crossed.
                boolean crossed = input.crossStatus() == ResolverInput.CROSSED || input.crossStatus() == ResolverInput.COLLAPSED && start.offset > edge2.offset;
                return ResolverSupport.finish(new Bounds(start, edge2, crossed), input);
            }
            return previous;
        }
        // With no previous bounds there is nothing to adjust, so the state is built fresh with
        // SecondaryBoundary.
        return ResolverSupport.build(input, SecondaryBoundary.INSTANCE);
    }

    @Override // eventstore.EventStore.ErrorMapper
    public Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        Encoding encoding = EventStore.DEFAULT_ENCODING;
        // Returns the first column of the next row as a Long, or 0 when the cursor has no further
        // row.
        return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : Long.valueOf(0L);
    }

    @Override // report.ReportJson.Loader
    public Object readFrom(JsonReader jsonReader) throws IOException {
        return ReportJson.readEntry(jsonReader);
    }

    @Override // platform.VersionComponent.JsonLoader
    public String extractVersion(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // A missing ApplicationInfo yields an empty string rather than null.
        return applicationInfo != null ? String.valueOf(applicationInfo.minSdkVersion) : "";
    }
}
