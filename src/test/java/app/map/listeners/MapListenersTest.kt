/*
 * Tests the map listener classes, each of which is built here from several unrelated argument
 * types, and drives the behaviour that goes with each argument: a MapController or MapHost for
 * camera and info-window events, a TransferCurve or RgbSpace for value conversion, a future, task
 * source or latch for task callbacks, and a listener for scope callbacks. GoogleMap and Marker run
 * on java.lang.reflect.Proxy fakes, so no real map is needed.
 */
package app.map.listeners

import com.google.android.gms.internal.maps.zzah
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import io.sentry.android.core.internal.gestures.c_2
import io.sentry.t1_2
import java.io.IOException
import java.lang.reflect.Proxy
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import mapui.GroupElement
import mapui.MapController
import mapui.MapHost
import mapui.MarkerElement
import mathutil.Clamp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MapListenersTest {

    /**
     * Builds a dynamic proxy for interface T that sends every call to answer, along with the
     * proxy, the method name and the arguments.
     */
    private inline fun <reified T> fake(crossinline answer: (Any, String, Array<Any?>?) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { self, method, args ->
            answer(self, method.name, args)
        } as T

    /**
     * The fake treats zzE and equals as identity checks, so markers over different fakes never
     * match; every other call returns 0.
     */
    private fun marker() = Marker(fake<zzah> { self, name, args -> if (name == "zzE" || name == "equals") self === args!![0] else 0 })

    @Test
    fun cameraMovePublishesThePositionAndIdleAlsoClearsEnabled() {
        var camera = CameraPosition(LatLng(1.0, 2.0), 10f, 0f, 0f)
        // getCameraPosition reads the camera var on every call, so reassigning camera below
        // changes what the map reports.
        val controller = MapController(GoogleMap(fake<IGoogleMapDelegate> { _, name, _ -> if (name == "getCameraPosition") camera else null }))
        controller.state.enabled.value = true

        CameraMoveHandler(controller).onCameraMove()
        assertSame(camera, controller.state.position.value)
        assertTrue(controller.state.enabled.value)

        camera = CameraPosition(LatLng(3.0, 4.0), 12f, 0f, 0f)
        // The camera is changed first, to show that idle reads the map again instead of reusing
        // the position from the move.
        CameraIdleHandler(controller).onCameraIdle()
        assertSame(camera, controller.state.position.value)
        assertEquals(false, controller.state.enabled.value)
    }

    @Test
    fun infoWindowLongClickRunsTheMarkersHandlerElseTheLastGroups() {
        val ran = mutableListOf<String>()
        val (a, other) = marker() to marker()
        val host = MapHost()
        host.elements += GroupElement { ran += "group1" }
        host.elements += MarkerElement(a) { ran += "a" }
        host.elements += GroupElement { ran += "group2" }

        // Marker a has its own handler, other falls back to the group added last (group2, not
        // group1), and an empty host runs nothing.
        ZoomScaler(host).onInfoWindowLongClick(a)
        ZoomScaler(host).onInfoWindowLongClick(other)
        ZoomScaler(MapHost()).onInfoWindowLongClick(a)
        assertEquals(listOf("a", "group2"), ran)
    }

    @Test
    fun transferCurveInverseAndClampsKeepTheRange() {
        // Expected outputs for these arguments: 4.0 gives 2.0, and the seven-argument curve gives
        // 0.2 for 0.5.
        assertEquals(2.0, CameraMoveHandler(TransferCurve(2.0, 1.0, 0.0, 1.0, 0.0)).convertValue(4.0), 1e-9)
        assertEquals(0.2, CameraMoveHandler(TransferCurve(2.0, 1.0, 0.0, 2.0, 0.5, 0.0, 0.1)).convertValue(0.5), 1e-9)

        val space = RgbSpace({ it * 2 }, { it * 2 }, 0.0, 1.0)
        // These numbers fit clamping the input to 0..1 before doubling: 3.0 becomes 1.0 and then
        // 2.0, and -1.0 becomes 0.0.
        assertEquals(2.0, CameraIdleHandler(space).convertValue(3.0), 1e-9)
        assertEquals(0.0, CameraIdleHandler(space).convertValue(-1.0), 1e-9)
        // Here the numbers fit doubling before the clamp: 0.6 doubles to 1.2 and is cut to 1.0,
        // while 0.2 gives 0.4.
        assertEquals(1.0, ZoomScaler(space).convertValue(0.6), 1e-9)
        assertEquals(0.4, ZoomScaler(space).convertValue(0.2), 1e-9)
        // Reversed bounds are refused by Clamp's range check.
        assertThrows(IllegalArgumentException::class.java) { Clamp.clamp(0.5, 1.0, 0.0) }
        // A ZoomScaler built around a colour space cannot handle an info-window event and fails
        // with ClassCastException.
        assertThrows(ClassCastException::class.java) { ZoomScaler(space).onInfoWindowLongClick(marker()) }
    }

    @Test
    fun taskCallbacksCancelCopyAndCountDown() {
        val scheduler = Executors.newSingleThreadScheduledExecutor()
        val future = scheduler.schedule({}, 1, TimeUnit.HOURS)
        // Completing the task cancels the pending one-hour future, so the scheduler never has to
        // run it.
        CameraIdleHandler(future).onComplete(Tasks.forResult(1))
        assertTrue(future.isCancelled)
        scheduler.shutdownNow()

        val success = TaskCompletionSource<Any>()
        CameraIdleHandler(success).then(Tasks.forResult("done"))
        // A second result after the first is ignored and the source keeps "done".
        CameraIdleHandler(success).then(Tasks.forResult("late"))
        assertEquals("done", success.task.result)

        val failure = TaskCompletionSource<Any>()
        val error = IOException("offline")
        // A failed task's exception object is passed through unchanged.
        CameraIdleHandler(failure).then(Tasks.forException<Any>(error))
        assertSame(error, failure.task.exception)

        val latch = CountDownLatch(2)
        ZoomScaler(latch).then(Tasks.forResult(1))
        ZoomScaler(latch).then(Tasks.forException<Any>(error))
        // A success and a failure each count the latch down once.
        assertEquals(0L, latch.count)
    }

    @Test
    fun scopeCallbacksReadTheScopeAndClearOnlyTheListenersTransaction() {
        val scope = t1_2().apply { b = "tx" }
        val listener = c_2().apply { e = "other" }
        // With e different from the scope's b, the assert expects b to stay "tx".
        CameraMoveHandler(listener).d(scope)
        assertEquals("tx", scope.b)
        listener.e = "tx"
        // Now e equals b, and the scope's b is expected to be null afterwards.
        CameraMoveHandler(listener).d(scope)
        assertNull(scope.b)
    }
}
