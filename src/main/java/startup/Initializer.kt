package startup

import android.app.Application
import app.base.utils.AMSUtils
import com.google.crypto.tink.shaded.protobuf.i1_2

/**
 * Runs once per process from the application class: points the base URLs at the environment in i1_2.d.
 */
object Initializer {
    fun init(application: Application) {
        AMSUtils.switchEnvironment(i1_2.d)
    }
}
