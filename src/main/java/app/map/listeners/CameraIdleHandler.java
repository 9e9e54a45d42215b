/*
 * Adapts a single target object to several callback interfaces, and each method casts target to
 * the one type it needs. An instance therefore works only for the callback whose type matches what
 * it was built with; any other call throws ClassCastException. The map callback publishes camera
 * state into the controller's MapState. The task callbacks relay a task's outcome or cancel a
 * scheduled future, and the transform clamps its input before converting it.
 */
package app.map.listeners;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import io.sentry.t0_2;
import io.sentry.t1_2;
import io.sentry.u0_2;
import io.sentry.u1_2;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledFuture;

import kotlin.jvm.internal.Ref;

import mapui.MapController;
import mapui.MapState;

import mathutil.Clamp;

import tasks.TaskUtil;

import values.ValueSource;

public final class CameraIdleHandler implements DoubleTransform, Continuation, OnCompleteListener, GoogleMap.OnCameraIdleListener, t0_2.b_2, u1_2, ValueSource.Provider {
    public final Object target;

    public CameraIdleHandler(Object target) {
        this.target = target;
    }

    @Override // com.google.android.gms.maps.GoogleMap.OnCameraIdleListener
    public void onCameraIdle() {
        MapController mapController = (MapController) this.target;
        // Unlike the move handler, idling also clears enabled before it stores the settled camera
        // position.
        mapController.state.enabled.setValue(Boolean.FALSE);
        MapState mapState = mapController.state;
        CameraPosition cameraPosition = mapController.map.getCameraPosition();
        mapState.position.setValue(cameraPosition);
    }

    @Override // io.sentry.u1_2
    public void d(t1_2 result) {
        Ref.ObjectRef transaction = (Ref.ObjectRef) this.target;
        transaction.element = result.b;
    }

    @Override
    public Object b() {
        return ((u0_2) this.target).x();
    }

    @Override // app.map.listeners.DoubleTransform
    public double convertValue(double value) {
        RgbSpace space = (RgbSpace) this.target;
        // Input is clamped to [min, max] before inputTransform runs; with a range of 0 to 1, an
        // input of 1.3 is converted as 1.0.
        return space.inputTransform.convertValue(Clamp.clamp(value, space.min, space.max));
    }

    /**
     * cancel(false) does not interrupt a run already in progress; it only stops a scheduled run
     * that has not started.
     */
    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        ((ScheduledFuture) this.target).cancel(false);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.target;
        ExecutorService executorService = TaskUtil.EXECUTOR;
        // The trySet methods return false instead of throwing when the source is already complete,
        // so a second completion is ignored.
        if (task.isSuccessful()) {
            taskCompletionSource.trySetResult(task.getResult());
        } else {
            Exception exception = task.getException();
            // A failed task must carry an exception; a null one throws NullPointerException here
            // instead of being forwarded.
            Objects.requireNonNull(exception);
            taskCompletionSource.trySetException(exception);
        }
        // The continuation's own result is always null, because the outcome travels through the
        // completion source.
        return null;
    }
}
