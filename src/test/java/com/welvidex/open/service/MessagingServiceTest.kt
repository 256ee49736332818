/*
 * Calls MyFirebaseMessagingService the way FCM would, with a new device token or a RemoteMessage
 * built from key and value pairs. It then checks what the service leaves behind: shared
 * preferences, the one notification posted, and what MainActivity shows or starts when opened from
 * that notification's tap. Every test signs in first through the AppTest base. tapNotification
 * takes the Intent saved in the notification's PendingIntent and builds MainActivity with it, so
 * the activity reads the same extras a real tap would hand it. The device token's arrival in the
 * backend store is polled for rather than asserted once.
 */
package com.welvidex.open.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import com.welvidex.open.AppTest
import com.welvidex.open.R
import com.welvidex.open.activity.main_activity.MainActivity
import com.welvidex.open.activity.profile.UserSettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** FCM's calls into the app, made as FCM makes them: a new device token and incoming pushes. */
@RunWith(RobolectricTestRunner::class)
class MessagingServiceTest : AppTest() {

    /**
     * This is a getter, not a stored property, so each use builds and creates a new service; every
     * push or token call goes to a fresh instance.
     */
    private val service get() = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()

    /**
     * The pairs become the message's data map. With no pairs the map is empty, which is the case
     * the last test covers.
     */
    private fun push(vararg data: Pair<String, String>) =
        service.onMessageReceived(RemoteMessage.Builder("studio@fcm.googleapis.com").setData(mapOf(*data)).build())

    /** The one notification posted, and MainActivity started from its tap. */
    private fun tapNotification(): Pair<Notification, MainActivity> {
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails the test when no notification, or more than one, was posted.
        val notification = shadowOf(manager).allNotifications.single()
        val intent: Intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // setup() takes the activity through create, start and resume, so whatever it does with
        // the tap's extras has already happened when the assertions read it.
        return notification to Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    @Test
    fun aNewDeviceTokenIsStoredAndSentToTheStudioBackend() {
        signIn()
        // A running MainActivity is set up before the token arrives.
        Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        service.onNewToken("device-token-1")
        // The token is in preferences as soon as onNewToken returns, while the backend copy is
        // only checked afterwards.
        assertEquals("device-token-1", prefs.getString("fcm_token", null))
        // Polled because the backend copy is only expected eventually, and users[0] is taken as
        // the signed-in user. The read is synchronized on backend, as StudioBackend.store() asks
        // of its readers, so it does not overlap a request that is changing the store.
        waitUntil {
            synchronized(backend) {
                backend.store().getAsJsonArray("users")[0].asJsonObject["android_token"]?.asString == "device-token-1"
            }
        }
    }

    @Test
    fun aStudioMessagePushIsNotifiedAndItsTapShowsTheMessage() {
        signIn()
        // The assertions after the tap show that the notification text comes from "body" and the
        // popup's text from "message", while "title" feeds both headers.
        push("type" to "message_from_business", "business_id" to "101", "title" to "Studio Rhythm",
            "message" to "Tonight's class starts at 20:30", "body" to "New message from Studio Rhythm")
        assertEquals("message_from_business", prefs.getString("push_type", null))
        // Here and below, getBoolean's default is the opposite of the expected value, so a missing
        // key fails instead of passing.
        assertTrue(prefs.getBoolean("show_push_switch", false))

        val (notification, main) = tapNotification()
        assertEquals("Studio Rhythm", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("New message from Studio Rhythm", notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.main_activity_info_popup).visibility)
        assertEquals("Studio Rhythm", main.findViewById<TextView>(R.id.popup_header_1).text.toString())
        assertEquals("Tonight's class starts at 20:30", main.findViewById<TextView>(R.id.popup_body_1).text.toString())
        // Opening MainActivity from the tap clears the flag and empties the stored message. An
        // empty string is expected, not a removed key, since the default passed is null.
        assertFalse(prefs.getBoolean("show_push_switch", true))
        assertEquals("", prefs.getString("push_message", null))
    }

    @Test
    fun aClassReminderPushLeadsToTheBookings() {
        signIn()
        push("type" to "push_class_reminder", "title" to "Class tomorrow", "body" to "Salsa at 18:00")
        // The returned pair is not needed here, and the check is on the activity started after the
        // tapped MainActivity.
        tapNotification()
        val opened = nextStarted()
        // The class reminder leads on to UserSettingsActivity with must_show_bookings set.
        assertEquals(UserSettingsActivity::class.java.name, opened.component!!.className)
        assertTrue(opened.getBooleanExtra("must_show_bookings", false))
    }

    @Test
    fun aPushWithoutDataIsNotifiedBlankAndOpensOnlyTheList() {
        signIn()
        push()
        assertTrue(prefs.getBoolean("show_push_switch", false))
        val (notification, main) = tapNotification()
        // With no data the title is an empty string rather than null, no popup is shown and
        // nothing further is started, yet the flag is still cleared.
        assertEquals("", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(View.GONE, main.findViewById<View>(R.id.main_activity_info_popup).visibility)
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(prefs.getBoolean("show_push_switch", true))
    }
}
