/*
 * Follows the same single-target adapter pattern. The transform converts and then clamps, and two
 * callbacks signal completion through an AtomicReference or a CountDownLatch. An info-window long
 * press is routed to the handler of a matching element in the host's element list.
 */
package app.map.listeners;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import io.sentry.t1_2;
import io.sentry.u1_2;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import mapui.GroupElement;
import mapui.MapElement;
import mapui.MapHost;
import mapui.MarkerElement;

import mathutil.Clamp;

import tasks.TaskUtil;

public final class ZoomScaler implements DoubleTransform, Continuation, GoogleMap.OnInfoWindowLongClickListener, u1_2 {
    public final Object target;

    public ZoomScaler(Object target) {
        this.target = target;
    }

    @Override // app.map.listeners.DoubleTransform
    public double convertValue(double value) {
        RgbSpace space = (RgbSpace) this.target;
        // Clamping comes after outputTransform, the reverse of the input direction, so results
        // always land in [min, max]; with a range of 0 to 1, a converted 1.2 returns 1.0.
        return Clamp.clamp(space.outputTransform.convertValue(value), space.min, space.max);
    }

    @Override // io.sentry.u1_2
    public void d(t1_2 resultWrapper) {
        AtomicReference atomicReference = (AtomicReference) this.target;
        atomicReference.set(resultWrapper.d);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        CountDownLatch latch = (CountDownLatch) this.target;
        ExecutorService executorService = TaskUtil.EXECUTOR;
        // Counts down whether the task succeeded or failed, so a thread waiting on the latch is
        // released in both cases.
        latch.countDown();
        return null;
    }

    @Override // com.google.android.gms.maps.GoogleMap.OnInfoWindowLongClickListener
    public void onInfoWindowLongClick(Marker marker) {
        MapHost host = (MapHost) this.target;
        Function1 action = null;
        // Scan order decides the handler: a MarkerElement whose marker equals the clicked one wins
        // and stops the loop. Before that, each GroupElement seen overwrites action, so with no
        // marker match the last group's handler is used.
        for (MapElement element : (ArrayList<MapElement>) host.elements) {
            if (element instanceof MarkerElement) {
                MarkerElement markerElement = (MarkerElement) element;
                if (Intrinsics.areEqual(markerElement.marker, marker)) {
                    action = markerElement.onLongClick;
                    break;
                }
            }
            GroupElement group = element instanceof GroupElement ? (GroupElement) element : null;
            if (group != null) {
                action = (Function1) group.longClickHandler.getValue();
            }
        }
        // With no matching marker and no group in the list, the long click is ignored.
        if (action != null) {
            action.invoke(marker);
        }
    }
}
