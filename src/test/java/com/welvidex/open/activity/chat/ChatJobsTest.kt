/*
 * Drives ChatActivity under Robolectric against the backend's JSON store. Each test opens the chat
 * for a client and studio, waits for the adapter to reach an expected message count, and lays the
 * RecyclerView out to read the bodies. The tests check the send button's enable rule, the stored
 * message, a send after a recreate, and the side and weight each author's messages are drawn with.
 */
package com.welvidex.open.activity.chat

import android.content.Intent
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvidex.open.AppTest
import com.welvidex.open.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatJobsTest : AppTest() {

    private lateinit var chat: ChatActivity
    /**
     * A getter rather than a stored view, so after chat is replaced by a recreated activity it
     * reads the new screen's list.
     */
    private val list get() = chat.findViewById<RecyclerView>(R.id.messageRecyclerView)

    /** As BusinessOverviewActivity.showChat starts it: the client id at the studio and the studio's id. */
    private fun openChat(email: String, studentId: Int) {
        signIn(email)
        val intent = Intent(app, ChatActivity::class.java).putExtra("student_id", studentId).putExtra("business_id", 101)
        chat = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
    }

    /** The message bodies as the list shows them, top to bottom. */
    private fun rows(): List<TextView> {
        // A fixed 1080 by 6000 layout makes the list create its child views. childCount counts
        // only those laid out, so rows below 6000 pixels would not appear.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById(R.id.tvBody) }
    }

    @Test
    fun messagesShowOldestToNewestAndASentMessageJoinsThem() {
        openChat("anna@example.com", 1001)
        waitUntil { list.adapter!!.itemCount == 3 }
        assertEquals(listOf("Welcome to Studio Rhythm, Anna!", "Thanks! See you on the dance floor.",
            "Bachata Night is full this week: join the waiting list."), rows().map { it.text.toString() })
        assertEquals(View.GONE, chat.findViewById<View>(R.id.chatNoMessagesLabel).visibility)

        val input = chat.findViewById<EditText>(R.id.inputEditText)
        val send = chat.findViewById<View>(R.id.sendButton)
        assertFalse(send.isEnabled) // an empty field can't be sent
        assertEquals("Send", ((send as ViewGroup).getChildAt(1) as TextView).text)
        input.setText("Hello")
        assertFalse(send.isEnabled) // five characters are not enough
        // Six characters enable sending, so the limit sits between five and six.
        input.setText("Hello!")
        assertTrue(send.isEnabled)
        send.performClick()
        // A send clears the field, which disables the button again.
        assertEquals("", input.text.toString())
        assertFalse(send.isEnabled)
        waitUntil { list.adapter!!.itemCount == 4 }
        assertEquals("Hello!", rows().last().text.toString())
        // The store is read while holding the backend's lock, as the other store accesses here do.
        synchronized(backend) {
            // The newest stored message carries the typed body and the student id from the intent.
            val sent = backend.store().getAsJsonArray("messages").last().asJsonObject
            assertEquals("Hello!", sent["body"].asString)
            assertEquals(1001, sent["student_id"].asInt)
        }
    }

    @Test
    fun aRecreatedChatStillLoadsAndSends() {
        signIn("anna@example.com")
        val intent = Intent(app, ChatActivity::class.java).putExtra("student_id", 1001).putExtra("business_id", 101)
        val controller = Robolectric.buildActivity(ChatActivity::class.java, intent).setup()
        chat = controller.get()
        waitUntil { list.adapter!!.itemCount == 3 }
        chat = controller.recreate().get() // a rotation: the view model stays, the old screen stopped it
        // The recreated activity must load the three messages again before the send below counts.
        waitUntil { list.adapter!!.itemCount == 3 }
        chat.findViewById<EditText>(R.id.inputEditText).setText("Still here")
        chat.findViewById<View>(R.id.sendButton).performClick()
        waitUntil { list.adapter!!.itemCount == 4 }
    }

    @Test
    fun theStudiosMessagesAndTheClientsOwnAreDrawnOnOppositeSides() {
        openChat("anna@example.com", 1001)
        waitUntil { list.adapter!!.itemCount == 3 }
        val (studio, own) = rows().take(2)
        // A null typeface counts as NORMAL. The mask keeps only the start and end bits of gravity.
        assertEquals(Typeface.NORMAL, studio.typeface?.style ?: Typeface.NORMAL)
        assertEquals(Gravity.START, studio.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK)
        assertEquals(Typeface.BOLD, own.typeface.style)
        assertEquals(Gravity.END, own.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK)
    }
}
