/*
 * Entry activity that applies the saved language, then shows either the splash or the apps list. A
 * true or missing FromStartUp extra shows SplashFragment. Otherwise the stored admin token decides
 * between MyAppsFragment and the splash, and the token is copied into ApiSettings on the way.
 * Afterwards it starts LoginService in the foreground, falling back to a one-time WorkerClass job,
 * and onDestroy stops the service if it is running.
 */
package com.obbenix.app.ui.activities

import android.app.ActivityManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import config.ApiSettings
import com.obbenix.app.MainApplication
import com.obbenix.app.R
import com.obbenix.app.base.BaseActivity
import com.obbenix.app.services.LoginService
import androidx.core.content.ContextCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.obbenix.app.services.WorkerClass
import app.myapps.MyAppsFragment
import app.myapps.SplashFragment

class AuthActivity : BaseActivity()
{
    public override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // The stored language code defaults to "0" when none is saved.
        val langLocal = getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE).getString("langLocal", "0").toString()
        applyLanguage(langLocal)
        setContentView(R.layout.activity_auth)
        // Only an extras boolean FromStartUp set to false skips the splash. getBoolean yields
        // false when the key holds a non-boolean value.
        var showSplash = true
        if (intent.extras != null){
            try {
                if (intent.extras!!.containsKey("FromStartUp")) {
                    showSplash = intent.extras!!.getBoolean("FromStartUp")
                } else {
                    showSplash = true
                }
            }
            catch (e:Exception)
            {
                e.printStackTrace()
            }
        }

        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()

        if (showSplash){
            fragmentTransaction.add(R.id.container, SplashFragment())
        }else{
            // The token is written into ApiSettings before the check, so later code sees it even
            // when the splash is chosen. A missing token becomes "".
            val encryptedSharedPrefs = (application as MainApplication).encryptedSharedPrefs.prefs
            val token = encryptedSharedPrefs.getString("admin_token", "") ?: ""
            ApiSettings.adminToken = token
            // Both "" and "0" count as no token. For example, a stored "0" leads to the splash,
            // while any other non-empty value opens MyAppsFragment.
            if (token != "" && ApiSettings.adminToken != "0")
            {
                fragmentTransaction.replace(R.id.container, MyAppsFragment())
            }else{
                fragmentTransaction.add(R.id.container, SplashFragment())
            }
        }

        fragmentTransaction.commit()
        val decor = window.decorView
        // OR-ing keeps the existing flags and adds dark status-bar icons.
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // The device listens on its own Pusher channel while this activity lives (onDestroy stops
        // the service); where a foreground service may not start, the worker subscribes instead.
        try {
            ContextCompat.startForegroundService(this, Intent(this, LoginService::class.java))
        } catch (e: Exception) {
            // Any exception here falls back, such as the one Android 12 and later throws when
            // starting a foreground service from the background. The work request has no
            // constraints.
            WorkManager.getInstance(this).enqueue(OneTimeWorkRequest.from(WorkerClass::class.java))
        }
    }

    override fun onDestroy() {
        val serviceIntent = Intent(this, LoginService::class.java)
        val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        // The running service is matched by class name.
        val isRunning =
            manager.getRunningServices(Int.MAX_VALUE).any { LoginService::class.java.name == it.service.className }
        if (isRunning)
            // Stopping the service runs LoginService.onDestroy, which disconnects its Pusher
            // connection. A job enqueued through WorkManager is not cancelled here.
            stopService(serviceIntent)
        super.onDestroy()
    }
}
