/*
 * Handles Firebase pushes: for each incoming message it copies selected data-payload fields into
 * shared preferences, sets a flag saying a push should be shown, and posts a system notification
 * that opens MainActivity when tapped. The lateinit fields are assigned at the start of
 * onMessageReceived and then read by the two send methods, so those methods rely on being called
 * after that setup. On Oreo and later a high-importance channel is registered before posting,
 * while older versions post directly. New FCM tokens are saved to preferences under FCM_TOKEN.
 */
package com.welvidex.open.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.preference.PreferenceManager

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.welvidex.open.R
import com.welvidex.open.activity.main_activity.MainActivity

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Assigned again on every message in onMessageReceived; sendNotification and
     * sendNotificationOreo read it, so calling them before that assignment would throw.
     */
    private lateinit var mainActivityIntent: Intent
    private lateinit var openMainActivity: PendingIntent
    private lateinit var notificationManager: NotificationManager
    private lateinit var rxPreferences: RxSharedPreferences

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        // Created before setPushTypeInPreferences runs, because that method writes through this
        // field.
        rxPreferences = RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(this))
        val data = remoteMessage.data
        if (data.isNotEmpty()) {
        }
        val notification = remoteMessage.notification
        // let is called without a safe call, so the lambda runs for every message and the push
        // fields are stored whether or not a notification payload is present.
        notification.let { setPushTypeInPreferences(remoteMessage) }
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        mainActivityIntent = Intent(this, MainActivity::class.java)
        // Request code 0 and the same target mean every message builds an equivalent PendingIntent
        // that opens MainActivity.
        openMainActivity = PendingIntent.getActivity(this, 0, mainActivityIntent, PendingIntent.FLAG_IMMUTABLE)

        // Notification channels exist only from API 26, so the channel is registered only on that
        // path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sendNotificationOreo(remoteMessage)
        } else {
            sendNotification(remoteMessage)
        }
    }

    private fun setPushTypeInPreferences(pushData: RemoteMessage?) {
        // A key is written only when the data payload contains it, so a missing field leaves the
        // value from an earlier push in place; SHOW_PUSH is then set to true in every case.
        pushData!!.data["business_id"]?.let { it -> rxPreferences.getString(PUSH_BUSINESS_ID, "").set(it) }
        pushData.data["user_id"]?.let { it -> rxPreferences.getString(PUSH_USER_ID, "").set(it) }
        pushData.data["type"]?.let { it -> rxPreferences.getString(PUSH_TYPE, "").set(it) }
        pushData.data["title"]?.let { it -> rxPreferences.getString(PUSH_TITLE, "").set(it) }
        pushData.data["message"]?.let { it -> rxPreferences.getString(PUSH_MESSAGE, "").set(it) }
        pushData.data["body"]?.let { it -> rxPreferences.getString(PUSH_BODY, "").set(it) }
        rxPreferences.getBoolean(SHOW_PUSH, false).set(true)
    }

    private fun sendNotification(messageData: RemoteMessage) {
        // Title and text come from the data payload, not the notification payload, and a missing
        // key becomes an empty string.
        val title: String = messageData.data["title"] ?: ""
        val text: String = messageData.data["body"] ?: ""

        val notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.open_logo)
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(true)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setContentIntent(openMainActivity)


        val notification = notificationBuilder.build()
        // Assigning flags replaces all flags set by the builder with just FLAG_AUTO_CANCEL.
        notification.flags = Notification.FLAG_AUTO_CANCEL

        // A fixed ID means each new notification here replaces the previous one instead of
        // stacking.
        val notificationId = 102
        notificationManager.notify(notificationId, notification)
    }
    @RequiresApi(Build.VERSION_CODES.O)
    private fun sendNotificationOreo(messageData: RemoteMessage) {
        val notificationChannel =
            NotificationChannel(CHANNEL_ID, "Open Notifications", NotificationManager.IMPORTANCE_HIGH)
        notificationChannel.description = "Channel description"
        notificationChannel.enableLights(true)
        notificationChannel.lightColor = Color.BLACK
        // Android reads the values as alternating off and on durations in milliseconds: wait 50,
        // vibrate 0, pause 0, then vibrate 100.
        notificationChannel.vibrationPattern = longArrayOf(50, 0, 0, 100)
        notificationChannel.enableVibration(true)
        notificationManager.createNotificationChannel(notificationChannel)

        val title: String = messageData.data["title"] ?: ""
        val text: String = messageData.data["body"] ?: ""

        val notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
        notificationBuilder
            .setAutoCancel(true)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setSmallIcon(R.drawable.open_logo)
            .setContentTitle(title)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setContentText(text)
            .setAutoCancel(true)

        notificationBuilder.setContentIntent(openMainActivity)


        // The Oreo path uses ID 103, so it replaces only notifications it posted itself, not those
        // from sendNotification with ID 102.
        notificationManager.notify(103, notificationBuilder.build())
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        val rxPreferences = RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(this))
        // Opens its own preferences instance, because the field is set only in onMessageReceived
        // and may not yet be initialized.
        rxPreferences.getString(FCM_TOKEN).set(token)

    }

    /**
     * Of these keys, this class writes the PUSH_* fields, SHOW_PUSH and FCM_TOKEN; CHANNEL_ID
     * names the notification channel, and the remaining constants are not read here.
     */
    companion object {

        const val TAG = "FCM"
        const val FCM_TOKEN = "fcm_token"
        const val PUSH_TYPE = "push_type"
        const val PUSH_TYPE_MESSAGE_FROM_BUSINESS = "message_from_business"
        const val PUSH_TYPE_CLASS_REMINDER = "push_class_reminder"
        const val PUSH_USER_ID = "push_user_id"
        const val PUSH_BUSINESS_ID = "PUSH_BUSINESS_ID"
        const val PUSH_TITLE = "push_title"
        const val PUSH_MESSAGE = "push_message"
        const val PUSH_BODY = "push_body"
        const val SHOW_PUSH = "show_push_switch"
        const val LAST_SAVED_FCM_TOKEN = "last_saved_fcm_token"
        const val TOKEN_LAST_SENT = "token_last_sent"
        const val CHANNEL_ID = "OpenNotificationChannel"

    }

}
