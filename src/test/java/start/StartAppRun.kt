/*
 * Launches the app from AuthActivity under Robolectric. BackendStandIn serves the demo app and two
 * pages, and the test acts as the host: it drives the main looper and builds each activity the app
 * starts. Lifecycle callbacks print every activity and fragment as it is created. The loop ends
 * once 3 s pass with no new activity; then the last activity's visible fragment is printed and its
 * window is drawn to a PNG.
 */
package start

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.base.utils.AMSUtils
import app.myapps.AMSConstants
import com.google.gson.JsonParser
import com.obbenix.app.ui.activities.AuthActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import support.BackendRule
import java.io.File

/**
 * Starts the app as a user would (the README's start command; not a test, so the normal test run
 * skips it): the launcher AuthActivity under Robolectric against the backend stand-in, with the
 * builder's demo app seeded there and picked as "continue without login" picks it. It does the
 * host's part only: it runs the main looper and launches each activity that the app starts next.
 * It prints the screens reached and writes a PNG of the last one to target/last-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppRun {
    @get:Rule
    val rule = BackendRule()

    @Test
    fun start() {
        val backend = rule.backend
        // The default client id and secret are registered with en_US as the default language. The
        // next lines store the same pair through AMSUtils.changeAppSettings, so the app and
        // BackendStandIn refer to the same app.
        backend.addApp(AMSConstants.AMS_DEFAULT_CID, AMSConstants.AMS_DEFAULT_SECRET,
            JsonParser.parseString("""{"general1":{"default_language":"en_US"}}""").asJsonObject)
        // Two pages with status "publish", level 0 and no parent. The pages endpoint returns the
        // pages whose status matches its status query.
        backend.addPage("1", "Welcome", "publish", 0, "", "<p>Hello from the demo app</p>")
        backend.addPage("2", "About us", "publish", 0, "", "<p>About the demo app</p>")
        AMSUtils.changeAppSettings(RuntimeEnvironment.getApplication(), AMSConstants.AMS_DEFAULT_CID, AMSConstants.AMS_DEFAULT_SECRET)

        // Prints each activity and screen (fragment) as the app creates it.
        val screens = object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentCreated(fm: FragmentManager, f: Fragment, state: Bundle?) = println("Screen reached: ${f.javaClass.name}")
        }
        val app = RuntimeEnvironment.getApplication()
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPreCreated(a: Activity, state: Bundle?) {
                println("Activity started: ${a.javaClass.name}")
                (a as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(screens, true)
            }
            override fun onActivityCreated(a: Activity, state: Bundle?) {}
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, state: Bundle) {}
            override fun onActivityDestroyed(a: Activity) {}
        })

        // The host's part: run the main looper, and launch the activity that the app starts next,
        // until nothing more starts for 3 s.
        var activity: Activity = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() - quietSince < 3_000) {
            // awaitMain runs the looper until the app starts another activity, or for 10 s at
            // most.
            rule.awaitMain { shadowOf(activity).peekNextStartedActivity() != null }
            // nextStartedActivity removes the intent, so each start is launched once. null means
            // nothing started, and the loop checks the quiet time again.
            val next = shadowOf(activity).nextStartedActivity ?: continue
            @Suppress("UNCHECKED_CAST")
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            // Each launch restarts the 3 s window. If nothing starts, awaitMain has already spent
            // its full 10 s, so the loop ends on that quiet pass.
            quietSince = System.currentTimeMillis()
        }
        // Among the visible fragments, the last one in the manager's list is taken.
        val last = (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.lastOrNull { it.isVisible }
        println("Last screen: ${activity.javaClass.name} showing ${last?.javaClass?.name}")
        writePng(activity.window.decorView)
    }

    private fun writePng(view: View) {
        val out = File("target/last-screen.png")
        try {
            // The window has no real screen, so a fixed 1080 by 1920 size is measured and laid out
            // before drawing; without this the views would have zero size.
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, 1080, 1920)
            val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("PNG of the last screen: ${out.absolutePath}")
        } catch (e: Throwable) {
            println("No PNG: native graphics are not available on this machine ($e)")
        }
    }
}
