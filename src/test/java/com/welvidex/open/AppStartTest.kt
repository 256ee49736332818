/*
 * Starts LauncherActivity under Robolectric and checks the activity it launches: AuthActivity with
 * no one signed in, MainActivity after signIn. In the signed-in case that intent builds
 * MainActivity itself, whose studio list must fill with three entries from the test backend. start
 * prints the short class name of the opened screen.
 */
package com.welvidex.open

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.welvidex.open.activity.AuthActivity
import com.welvidex.open.activity.main_activity.LauncherActivity
import com.welvidex.open.activity.main_activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The start as Android makes it: App from the manifest, then LauncherActivity. Prints the screen the app opens. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest : AppTest() {

    private fun start(): Intent {
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        val opened = nextStarted()
        println("The app opened ${opened.component!!.shortClassName}")
        return opened
    }

    @Test
    fun signedOutStartOpensTheSignInChoice() {
        assertEquals(AuthActivity::class.java.name, start().component!!.className)
    }

    @Test
    fun signedInStartOpensTheStudioList() {
        signIn()
        val opened = start()
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        val studios = Robolectric.buildActivity(MainActivity::class.java, opened).setup().get()
            .findViewById<RecyclerView>(R.id.main_activity_recycler)
        // waitUntil gives up after ten seconds, so a list that never reaches three entries fails
        // the test rather than hanging it.
        waitUntil { studios.adapter?.itemCount == 3 }
        println("showing ${studios.adapter?.itemCount} studios")
    }
}
