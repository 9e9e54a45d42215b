/*
 * Follows the same single-target adapter pattern, casting target per method. Camera moves stream
 * the current position into MapState, and the transform inverts a piecewise curve. Bundle saves
 * are forwarded to a delegate, and the remaining callback conditionally triggers its result under
 * a lock.
 */
package app.map.listeners;

import android.os.Bundle;

import bundles.BundleCallback;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

import hosts.DelegateHost;

import io.sentry.t1_2;
import io.sentry.u1_2;

import mapui.MapController;
import mapui.MapState;

public final class CameraMoveHandler implements DoubleTransform, BundleCallback, GoogleMap.OnCameraMoveListener, u1_2 {
    public final Object target;

    public CameraMoveHandler(Object target) {
        this.target = target;
    }

    @Override // com.google.android.gms.maps.GoogleMap.OnCameraMoveListener
    public void onCameraMove() {
        // Runs for every camera movement step, so position updates continuously; enabled is left
        // untouched here.
        MapController mapController = (MapController) this.target;
        MapState mapState = mapController.state;
        CameraPosition cameraPosition = mapController.map.getCameraPosition();
        mapState.position.setValue(cameraPosition);
    }

    @Override // app.map.listeners.DoubleTransform
    public double convertValue(double value) {
        TransferCurve curve = (TransferCurve) this.target;
        double scale = curve.scale;
        double threshold = curve.threshold;
        // The branch is chosen by comparing value with threshold times linearSlope. With threshold
        // 0.5 and linearSlope 2 the cutoff is 1.0, so 0.6 takes the linear branch (0.6 -
        // linearOffset) / 2, and 1.5 takes the power branch.
        double linearSlope = curve.linearSlope;
        // inverse of the piecewise power/linear curve
        return value >= threshold * linearSlope ? (Math.pow(value - curve.powerOffset, 1.0d / curve.gamma) - curve.offset) / scale : (value - curve.linearOffset) / linearSlope;
    }

    @Override // bundles.BundleCallback
    public void onSaveState(Bundle savedState) {
        ((DelegateHost) this.target).delegate.handleBundle(savedState);
    }

    @Override // io.sentry.u1_2
    public void d(t1_2 result) {
        io.sentry.android.core.internal.gestures.c_2 listener = (io.sentry.android.core.internal.gestures.c_2) this.target;
        // The comparison and the call to a() both happen while holding result.n's monitor, so a()
        // runs only while b still matches listener.e.
        synchronized (result.n) {
            if (result.b == listener.e) {
                result.a();
            }
        }
    }
}
