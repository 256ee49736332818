/*
 * Mounts PaymentView in a bare Activity and shows a checkout address with callbacks that only
 * record themselves in calls. It then feeds addresses to the view's WebViewClient as the page's
 * own navigation would. A result of true means the WebView does not load the address itself. The
 * tests expect true, with no callback, for addresses off the shop's scheme and host, and false,
 * with a callback, for the shop's cancel and paid addresses.
 */
package com.welvidex.open.view

import android.app.Activity
import android.webkit.WebView
import com.google.gson.Gson
import com.welvidex.open.R
import com.welvidex.open.repository.resources.ClassOpen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** PaymentView's URL rules: only the shop's pages load; its cancel and paid addresses are reported, nothing else is. */
@RunWith(RobolectricTestRunner::class)
class PaymentViewTest {

    /**
     * Records callbacks in the order they fire. JUnit makes a new test instance for each test, so
     * each test starts with an empty list.
     */
    private val calls = mutableListOf<String>()

    /** Shows the page and hands back what drives the WebView as the page's own navigation would. */
    private fun show(yclass: ClassOpen? = null): (String) -> Boolean {
        val view = PaymentView(Robolectric.buildActivity(Activity::class.java).setup().get())
        view.show("https://shop.example/checkout/cs_1", { calls += "closed" }, { calls += "paid $it" },
            { name, c -> calls += "book ${c.id} with $name" }, yclass)
        val web = view.findViewById<WebView>(R.id.payment_web_view)
        assertEquals("https://shop.example/checkout/cs_1", shadowOf(web).lastLoadedUrl)
        return { url -> shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, url) }
    }

    @Test
    fun onlyTheShopLoadsAndItsCancelAndPaidAddressesAreReported() {
        val go = show()
        // Another host, plain http, and a host that only begins with shop.example are all kept out
        // of the WebView and report nothing, even with the cancel or paid query on them.
        listOf("https://other.example/pay?tps=true&ticket_name=Gold", "http://shop.example/x?canceled=true",
            "https://shop.example.other/?tps=true").forEach { assertTrue(it, go(it)) }
        // A page deeper under the checkout address loads as usual.
        assertFalse(go("https://shop.example/checkout/cs_1/card"))
        assertEquals(emptyList<String>(), calls)
        assertFalse(go("https://shop.example/checkout/cs_1?canceled=true"))
        assertFalse(go("https://shop.example/checkout/done?tps=true&ticket_name=Gold"))
        assertEquals(listOf("closed", "paid Gold"), calls)
    }

    @Test
    fun aPaidClassIsBookedWithTheBoughtTicketInsteadOfTheMessage() {
        // With a class given, the paid address books that class with the ticket named in the
        // query, and the paid callback is not called.
        val go = show(Gson().fromJson("""{"id": 510}""", ClassOpen::class.java))
        go("https://shop.example/checkout/done?tps=true&ticket_name=Drop-in")
        assertEquals(listOf("book 510 with Drop-in"), calls)
    }
}
