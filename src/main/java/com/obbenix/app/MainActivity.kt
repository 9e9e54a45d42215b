/*
 * Sets up the start screen in order: it applies the saved language, inflates the layout, and looks
 * up the compose view, the progress bar and the bottom navigation so fragments can reach them. On
 * a fresh start it also adds the splash fragment to the container.
 */
package com.obbenix.app

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.compose.ui.platform.ComposeView
import app.myapps.SplashFragment
import com.obbenix.app.base.BaseActivity

/**
 * Hosts the start of a picked app: the splash in R.id.container, with a compose view for
 * onboarding, a progress bar and the bottom navigation.
 */
class MainActivity : BaseActivity() {
    lateinit var composeView: ComposeView
    lateinit var progressbar: ProgressBar
    private lateinit var bottomNavigation: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The saved language is applied before setContentView, as AuthActivity does.
        applyLanguage(getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE).getString("langLocal", "0").toString())
        setContentView(R.layout.activity_main)
        composeView = findViewById(R.id.composeView)
        progressbar = findViewById(R.id.progressbar)
        bottomNavigation = findViewById(R.id.bottom_navigation)
        // The splash is added only on a fresh start, because after recreation the fragment manager
        // restores it, and adding it again would stack a second splash.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, SplashFragment()).commit()
        }
    }

    /**
     * bottomNavigation is private, so fragments reach it through this getter.
     */
    fun getBottomNavigation(): View = bottomNavigation
}
