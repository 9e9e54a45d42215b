/*
 * Receives Firebase Cloud Messaging pushes and turns each one into a system notification that
 * opens HomeActivity. onMessageReceived logs the message and hands it to showNotification, which
 * copies the data-payload keys into a NotificationHandler. If any routing key is present, it
 * publishes that handler and a true isFirstLaunch through the static AMSUtils fields; the intent
 * itself carries no extras. The large icon comes from loadBitmap, which waits for Glide and falls
 * back to the launcher icon. A default ringtone is played, the channel is created and the
 * notification is posted; errors are logged and not rethrown.
 */
package com.obbenix.app.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.obbenix.app.R
import com.obbenix.app.network.models.NotificationHandler
import com.obbenix.app.ui.activities.HomeActivity
import logging.Logger2
import app.base.utils.AMSUtils

class CustomFirebaseService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage)
    {
        Logger2.i("MessageNotification", remoteMessage.toString())
        Logger2.i("MessageNotification", "${remoteMessage.notification?.body}")
        // Any exception from showNotification is caught and logged here, so a malformed message
        // never escapes the service callback.
        try {
            showNotification(remoteMessage)
        }
        catch (e: Exception)
        {
            Logger2.i("Error", e.message.toString())
        }
    }
    /**
     * The token is only logged; nothing here sends it to a server.
     */
    override fun onNewToken(token: String) {
        try {
            Logger2.i("Token", token)
        }catch (e: Exception)
        {
            Logger2.i("Error", e.message.toString())
        }
    }



    /**
     * submit().get() blocks the calling thread until Glide has the bitmap. Any failure, such as a
     * bad URL or a network error, falls back to the bundled launcher icon.
     */
    fun loadBitmap(uri: Uri): Bitmap {

        var bitmap = try {
            Glide.with(applicationContext).asBitmap().load(uri).submit().get()

        } catch (e: Exception) {
            BitmapFactory.decodeResource(resources,
                R.mipmap.ic_launcher_main
            )
        }
        return bitmap!!
    }

    fun showNotification(remoteMessage: RemoteMessage) {
        try {
            val notificationHandler = NotificationHandler()
            // Missing keys become "" through orEmpty, so the isNotEmpty checks below treat an
            // absent key and an empty value alike.
            notificationHandler.item_title =  remoteMessage.data["item_title"].orEmpty()
            notificationHandler.item_id =  remoteMessage.data["item_id"].orEmpty()
            notificationHandler.slug =  remoteMessage.data["slug"].orEmpty()
            notificationHandler.item_type =  remoteMessage.data["item_type"].orEmpty()
            notificationHandler.web_view_url =  remoteMessage.data["web_view_url"].orEmpty()
            notificationHandler.post_type =  remoteMessage.data["post_type"].orEmpty()
            // The data key "image" is stored in rest_base.
            notificationHandler.rest_base =  remoteMessage.data["image"].orEmpty()

            val intent = Intent(this, HomeActivity::class.java)

            // item_title and image take no part in this check. For example, a payload holding only
            // item_title gives isFirstLaunch false, and the handler is not stored.
            if (notificationHandler.web_view_url.isNotEmpty() || notificationHandler.item_id.isNotEmpty() || notificationHandler.slug.isNotEmpty() || notificationHandler.post_type.isNotEmpty() || notificationHandler.item_type.isNotEmpty())
            {
                AMSUtils.isFirstLaunch = true
                // In the else branch only the flag is reset, so a handler stored by an earlier
                // message stays in AMSUtils.
                AMSUtils.notificationHandler = notificationHandler
            }
            else
                AMSUtils.isFirstLaunch = false

            // Request code 0 and an extra-less intent make every notification share one
            // PendingIntent, which FLAG_UPDATE_CURRENT updates in place. FLAG_IMMUTABLE is
            // required for apps targeting Android 12 and later.
            val flag = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

            val pendingIntent = PendingIntent.getActivity(this, 0, intent, flag)

            var image: Uri? = null
            // The image URL is read from the notification payload, not from the data map.
            if (remoteMessage.notification?.imageUrl != null)
                image = Uri.parse(remoteMessage.notification?.imageUrl.toString())

            // For a data-only message, notification is null and !! throws. The outer catch logs
            // it, so no notification appears, but the AMSUtils state set above is kept.
            val title = remoteMessage.notification!!.title
            val message = remoteMessage.notification!!.body

            val channelId = "my_channel_01"

            // The large icon is resolved here, before build. A remote image therefore delays
            // posting until loadBitmap returns.
            val builder = NotificationCompat.Builder(applicationContext, channelId)
                .setLargeIcon(
                    if (image == null) BitmapFactory.decodeResource(
                        resources,
                        R.mipmap.ic_launcher_main
                    ) else loadBitmap(image)
                )
                .setSmallIcon(R.drawable.ic_notify_icon)
                .setContentTitle(title)
                .setContentText(message)
                .setSubText("")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setChannelId(channelId)

            // The sound is played separately from the notification. A failure here is only
            // printed, and the notification is still posted.
            try {
                val notification: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val ringtone: Ringtone = RingtoneManager.getRingtone(applicationContext, notification)
                ringtone.play()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

            // Re-creating a channel with an existing id does not replace its settings. The channel
            // must exist before notify on Android 8 and later.
            val notificationChannel = NotificationChannel(channelId, "title", NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(notificationChannel)
            // toInt keeps the low 32 bits of the millisecond clock, so messages get different ids
            // and stack instead of replacing each other. Two messages in the same millisecond
            // would share an id, and the second would replace the first.
            val currentTime = System.currentTimeMillis().toInt()

            notificationManager.notify(currentTime, builder.build())
        }
        catch (e: Exception)
        {
            Logger2.i("Error", e.message.toString())
        }

    }

}
