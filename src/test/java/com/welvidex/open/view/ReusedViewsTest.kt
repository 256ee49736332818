/*
 * Builds the app's adapters and views on a real BaseActivity and leaves each one holding something
 * from an earlier use: a red placeholder image, a row bound to another item, or an earlier
 * caller's callback. It then gives each one new data and checks that nothing of the earlier state
 * shows through. Rows come from holder(), which calls the adapter's own onCreateViewHolder for the
 * first row's view type. They are then bound by hand with onBindViewHolder, as RecyclerView does
 * when reusing a row. The remaining tests check that both button classes read their label and icon
 * attributes, that OpenButton returns to its active colour on its own card, and the timings of the
 * tap bounce.
 */
package com.welvidex.open.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.welvidex.open.R
import com.welvidex.open.activity.BaseActivity
import com.welvidex.open.adapters.BookingAdapter
import com.welvidex.open.adapters.BookingCell
import com.welvidex.open.adapters.ClassAdapter
import com.welvidex.open.adapters.ClassCell
import com.welvidex.open.adapters.PerformanceItemResultAdapter
import com.welvidex.open.adapters.ScheduleAdapter
import com.welvidex.open.adapters.ScheduleDelegate
import com.welvidex.open.extensions.jumpUp
import com.welvidex.open.model.ClassPlanItem
import com.welvidex.open.model.ClassPlanItemResult
import com.welvidex.open.repository.network.business.Booking
import com.welvidex.open.repository.resources.ClassOpen
import com.welvidex.open.repository.teacher.TeacherOpen
import com.welvidex.open.utils.StudioDataType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Rows and views that the app shows again for other data, the buttons' layout attributes and the tap bounce. */
@RunWith(RobolectricTestRunner::class)
class ReusedViewsTest {

    /**
     * Built on first use and kept for the rest of the test; each test instance builds its own.
     */
    private val activity by lazy { Robolectric.buildActivity(BaseActivity::class.java).setup().get() }

    /**
     * The reified type lets callers choose the model class through a type argument or through the
     * expected type.
     */
    private inline fun <reified T> json(text: String): T = Gson().fromJson(text, T::class.java)

    /** The holder RecyclerView would make for the adapter's first row. */
    private fun <VH : RecyclerView.ViewHolder> RecyclerView.Adapter<VH>.holder(): VH =
        onCreateViewHolder(FrameLayout(activity), getItemViewType(0))

    /** A photo view of a reused row or preview, still showing the image of what it showed before. */
    private fun ImageView.withEarlierImage() = apply { setImageDrawable(ColorDrawable(Color.RED)) }

    @Test
    fun anEmptyPhotoReplacesTheEarlierImage() {
        val bookings = BookingAdapter(activity, object : BookingCell { override fun bookingPreview(booking: Booking) {} })
        // The photo is an empty string, not a missing field, and that empty value is the case
        // under test.
        bookings.setItems(listOf(json("""{"id": 1, "name": "Salsa", "teacher_photo": ""}""")))
        val booking = bookings.holder()
        val bookingPhoto = booking.itemView.findViewById<ImageView>(R.id.booking_item_photo).withEarlierImage()
        // The row is bound after its photo was given the red drawable, so binding must replace
        // that drawable.
        bookings.onBindViewHolder(booking, 0)

        val classes = ClassAdapter(activity, object : ClassCell { override fun onClicked(yclass: ClassOpen) {} })
        classes.setItems(listOf(json("""{"id": 510, "name": "Salsa", "teachers": [{"id": 11, "name": "Lucia", "photo": ""}]}""")), true, 1001)
        val classRow = classes.holder()
        val classPhoto = classRow.itemView.findViewById<ImageView>(R.id.class_item_photo).withEarlierImage()
        classes.onBindViewHolder(classRow, 0)

        val preview = TeacherPreview(activity)
        val teacherPhoto = preview.findViewById<ImageView>(R.id.teacher_preview_photo).withEarlierImage()
        // The preview's callback does nothing, since only the photo matters here.
        preview.show(json<TeacherOpen>("""{"id": 11, "name": "Lucia", "photo": ""}""")) {}

        // Only the replacement is checked: any drawable other than the red ColorDrawable passes,
        // and so does no drawable at all.
        listOf(bookingPhoto, classPhoto, teacherPhoto).forEach { assertFalse(it.drawable is ColorDrawable) }
    }

    @Test
    fun aRowReboundForAnotherPlanItemReportsNoChange() {
        val reported = mutableListOf<Int>()
        val adapter = PerformanceItemResultAdapter(activity) { _, item, _ -> reported += item.id }
        // Only plan item 722 has a result, marked done, while 721 has none.
        adapter.setItems(listOf(json<ClassPlanItem>("""{"id": 721}"""), json("""{"id": 722}""")),
            listOf(json<ClassPlanItemResult>("""{"id": 1, "class_plan_item_id": 722, "done": true}""")))
        val row = adapter.holder()
        adapter.onBindViewHolder(row, 0)
        // The holder first bound to 721 is reused for 722, the item whose result is done, and its
        // checkbox must end up checked.
        adapter.onBindViewHolder(row, 1)
        assertTrue(row.cb.isChecked)
        // Setting the checkbox while binding must not reach the change callback, so no id, neither
        // 721 nor 722, is reported.
        assertEquals(emptyList<Int>(), reported)
    }

    @Test
    fun aScheduleRowOfAClassWithoutTeachersShowsNoEarlierTeacher() {
        val adapter = ScheduleAdapter(activity, object : ScheduleDelegate { override fun onScheduleClassClicked(classId: Int, shift: Int) {} }, 0)
        adapter.setItems(listOf(json<ClassOpen>("""{"id": 510, "name": "Salsa", "teachers": [{"id": 11, "name": "Lucia"}]}""")), listOf(), true, 1001)
        val row = adapter.holder()
        adapter.onBindViewHolder(row, 0)
        assertEquals("Lucia", row.itemView.findViewById<TextView>(R.id.schedule_item_teacher).text.toString())
        // The same row is rebound to a class with an empty teachers list, and the earlier
        // teacher's name must give way to an empty string.
        adapter.setItems(listOf(json<ClassOpen>("""{"id": 520, "name": "Ballet", "teachers": []}""")), listOf(), true, 1001)
        adapter.onBindViewHolder(row, 0)
        assertEquals("", row.itemView.findViewById<TextView>(R.id.schedule_item_teacher).text.toString())
    }

    @Test
    fun aReusedListReportsATapToItsNewCallerAlone() {
        val list = ListOfStringsView(activity)
        activity.setContentView(list)
        val taps = mutableListOf<String>()
        // The second call replaces the first caller's callback and list, leaving one row at index
        // 0.
        list.setData(StudioDataType.ROOMS, {}, "Cancel", itemList = listOf("Studio B" to 2L), onRecycleViewItemSelected = { _, i -> taps += "room $i" })
        list.setData(StudioDataType.LOCALES, {}, "Cancel", itemList = listOf("Centre" to 1L), onRecycleViewItemSelected = { _, i -> taps += "branch $i" })
        val rv = list.findViewById<RecyclerView>(R.id.ticketTypesRV)
        // The list is measured and laid out at a fixed 1080 by 1000 pixels so that it creates its
        // first row before the touch.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1000)
        val row = rv.getChildAt(0)
        val t = SystemClock.uptimeMillis()
        // A down and an up at the first row's centre, 10 ms apart, make the tap.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.width / 2f, row.height / 2f, 0))
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, row.width / 2f, row.height / 2f, 0))
        // Only the newer caller hears of the tap, with index 0.
        assertEquals(listOf("branch 0"), taps)
    }

    @Test
    fun aReusedPopupOffersDontShowOnlyWhenTheNewCallDoes() {
        val popup = PopupViewWithTwoSections(activity)
        popup.setData("Studio news", false, "New classes", R.drawable.ic_info, {}, mainButtonText = "OK", actionDontShow = {})
        // The second call omits actionDontShow, so the option shown for the first call must be
        // hidden again.
        popup.setData("Booked", false, "See you there", R.drawable.ic_info, {}, mainButtonText = "OK")
        assertEquals(View.GONE, popup.findViewById<View>(R.id.popup_dont_show).visibility)
    }

    @Test
    fun buttonsTakeTheirLabelAndIconFromTheLayout() {
        // Both attributes are given as a layout would give them, and each button's constructor
        // must read them.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.bwtiIcon, "@drawable/ic_info")
            .addAttribute(R.attr.bwtiLabel, "Book all").build()
        listOf(ButtonWithTextAndIcon(activity, attrs), BlockButtonWithTextAndIcon(activity, attrs)).forEach {
            assertEquals("Book all", it.findViewById<TextView>(R.id.button_with_icon_and_test_text).text.toString())
            assertTrue(it.findViewById<ImageView>(R.id.button_with_icon_and_test_icon).drawable != null)
        }
    }

    @Test
    fun anOpenButtonTurnsActiveAgainAfterInactive() {
        val button = OpenButton(activity)
        // This is the card's background object before any state change.
        val card = button.buttonContainer.background
        button.setState(OpenButton.LoadingButtonState.INACTIVE)
        button.setState(OpenButton.LoadingButtonState.ACTIVE)
        // Going INACTIVE and back to ACTIVE keeps the same background object and restores the
        // colorPrimaryDark card colour.
        assertSame(card, button.buttonContainer.background)
        assertEquals(ContextCompat.getColor(activity, R.color.colorPrimaryDark), button.buttonContainer.cardBackgroundColor.defaultColor)
    }

    @Test
    fun aTapBouncesOutThenBack() {
        val view = View(activity)
        view.jumpUp()
        // jumpUp sets an AnimationSet on the view, and the first two animations in it are taken
        // apart here.
        val (out, back) = (view.animation as AnimationSet).animations
        // The outward part starts at once and lasts 300 ms. The way back starts at 300 ms, just as
        // the first part ends, and also lasts 300 ms, so the whole bounce takes 600 ms.
        assertEquals(listOf(0L, 300L), listOf(out.startOffset, out.duration))
        assertEquals(listOf(300L, 300L), listOf(back.startOffset, back.duration))
    }
}
