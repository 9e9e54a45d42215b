/*
 * WorkManager job that opens the same per-device Pusher subscription as LoginService; AuthActivity
 * enqueues it when the foreground service cannot start. doWork builds options from PusherSettings,
 * chooses the key by environment and connects. It subscribes to the fixed prefix plus ANDROID_ID
 * and binds the worker callbacks for AppPicker.EVENT and for every event. The connection lives
 * only in local variables and the listeners; doWork returns success as soon as this wiring is
 * done.
 */
package com.obbenix.app.services

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import androidx.work.Worker
import androidx.work.WorkerParameters
import config.ApiSettings
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.connection.ConnectionState
import listeners.AppPicker
import listeners.WorkerConnectionListener
import listeners.WorkerEventCallback
import listeners.WorkerListener
import listeners.WorkerSubscriptionCallback
import logging.Logger2

class WorkerClass(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    @SuppressLint("HardwareIds")
    override fun doWork(): Result
    {
        // ANDROID_ID keys the channel name, as in LoginService.
        val androidID = Settings.Secure.getString(
            applicationContext.getContentResolver(),
            Settings.Secure.ANDROID_ID
        )

        val context = applicationContext

        val options = PusherOptions()
        options.setCluster("mt1")
        options.setWssPort(PusherSettings.wssPort)
        options.setWsPort(PusherSettings.wsPort)
        options.setUseTLS(PusherSettings.useTLS)
        options.setHost(PusherSettings.host)

            var appKey = ""
            // As in LoginService, anything but exactly "live" selects the dev key.
            if (ApiSettings.environment != "live") {
                appKey = "YOUR_PUSHER_KEY_DEV"
            } else {
                appKey = "YOUR_PUSHER_KEY_LIVE"
            }
            val pusher = Pusher(appKey, options)

            // The connection listener is handed the Pusher instance it watches.
            val listener = WorkerConnectionListener(pusher)
            pusher.connect(
                listener,
                ConnectionState.ALL
            )
            pusher.connect()

            // Subscribe to a channel
            // The channel name is the fixed prefix plus ANDROID_ID, matching the per-device
            // channel LoginService subscribes to.
            val channelName = "AppMySite_$androidID"
            val subscription = pusher.subscribe(channelName, WorkerSubscriptionCallback())


            // Bind a listener to an event within the subscription
            subscription.bind(AppPicker.EVENT, WorkerEventCallback())
            // WorkerListener receives the connection, this worker and the application context.
            val serviceListener = WorkerListener(pusher, this, context)
            // Register the listener for every event on the channel
            subscription.bindGlobal(serviceListener)

        // Success is returned without waiting for any event, so WorkManager treats the job as
        // finished and does not retry it.
        return Result.success()
    }

    /**
     * Only the stop is logged here.
     */
    override fun onStopped() {
        super.onStopped()
        Logger2.i("WorkerClass","---------onStopped----------")
    }
}
