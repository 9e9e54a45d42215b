/*
 * Foreground service that keeps a Pusher websocket subscribed to this device's channel. Each
 * onStartCommand disconnects the previous connection and builds a new one from PusherSettings,
 * picking the app key by ApiSettings.environment. It subscribes to the fixed prefix plus
 * ANDROID_ID, binding SendDataCallback to AppPicker.EVENT and ServiceEventListener to every event.
 * It then posts a low-importance notification and calls startForeground, while onDestroy
 * disconnects the last connection. Binding returns a member-less binder.
 */
package com.obbenix.app.services

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.BitmapFactory
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import config.ApiSettings
import com.obbenix.app.R
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.connection.ConnectionState
import listeners.AppPicker
import listeners.ConnectionListener
import listeners.SendDataCallback
import listeners.ServiceEventListener
import listeners.SubscriptionCallback
import app.base.utils.AMSUtils

class LoginService : Service() {

    /**
     * binder is initialised when the service is constructed, before any bind can happen, so it is
     * set by the time this returns it.
     */
    override fun onBind(intent: Intent?): IBinder{
        return binder
    }
    private val binder = LocalBinder()
    // The connection of the latest start; the next start or onDestroy disconnects it.
    private var pusher: Pusher? = null
    /**
     * LocalBinder declares no members, so a bound client gets nothing beyond the binder object.
     */
    inner class LocalBinder : Binder()

    @SuppressLint("HardwareIds")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int
    {
        AMSUtils.logAppInfo("Inside the Login Service----------")
        // ANDROID_ID keys the channel name below. From Android 8 on it differs per app signing key
        // and user.
        val androidID = Settings.Secure.getString(
            applicationContext.getContentResolver(),
            Settings.Secure.ANDROID_ID
        )

        val options = PusherOptions()
        options.setCluster("mt1")
        // Ports, TLS and host come from PusherSettings, the same values WorkerClass uses.
        options.setWssPort(PusherSettings.wssPort)
        options.setWsPort(PusherSettings.wsPort)
        options.setUseTLS(PusherSettings.useTLS)
        options.setHost(PusherSettings.host)
        var appKey = ""
        // Any environment value other than exactly "live" selects the dev key.
        if (ApiSettings.environment != "live") {
            appKey = "YOUR_PUSHER_KEY_DEV"
        } else {
            appKey = "YOUR_PUSHER_KEY_LIVE"
        }
        // onStartCommand runs again on every startForegroundService call. Disconnecting first
        // stops an older socket from keeping its subscriptions alive alongside the new one.
        this.pusher?.disconnect()
        val pusher = Pusher(appKey,options)
        this.pusher = pusher

        // The listener receives connection state changes of every kind.
        val listener = ConnectionListener(pusher)
        pusher.connect(listener,
            ConnectionState.ALL
        )
        pusher.connect()

        val channelName = "AppMySite_$androidID"
        // Subscribe to a channel
        val subscription = pusher.subscribe(channelName, SubscriptionCallback())

        // Bind a listener to an event within the subscription
        subscription.bind(AppPicker.EVENT, SendDataCallback())
        // ServiceEventListener gets both the connection and this service.
        val serviceListener = ServiceEventListener(pusher,this)
        // Register the listener for every event on the channel
        subscription.bindGlobal(serviceListener)

        val channelId =
                "Foreground Service ID"

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // IMPORTANCE_LOW shows the ongoing notification without sound.
        val channel = NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW)
        notificationManager.createNotificationChannel(channel)
        val builder = Notification.Builder(applicationContext, channelId)
        builder.setLargeIcon(
            BitmapFactory.decodeResource(
                resources,
                R.mipmap.ic_launcher_main
            )
        )
        builder.setSmallIcon(R.drawable.ic_notify_icon)
            .setContentTitle(resources.getString(R.string.app_name))
            .setContentText("Running...")
            .setSubText("")
            .setAutoCancel(true) // clear notification after click
            .setChannelId(channelId)
        val notification = builder.build()
        // From Android 14 on, startForeground must name a service type, and DATA_SYNC has to match
        // the type declared for this service in the manifest. The Q and pre-Q branches make the
        // same two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // The fixed id 1 means repeated starts update the same notification instead of
                // adding more.
                startForeground(
                    1, notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                )
            } else {
                startForeground(1, notification)

            }
        } else {
            startForeground(1, notification)
        }
        // The base class default decides the restart behaviour after the process is killed.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        // pusher is null if the service never reached onStartCommand, so the safe call skips the
        // disconnect.
        pusher?.disconnect()
        super.onDestroy()
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
