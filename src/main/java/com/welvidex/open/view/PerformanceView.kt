/*
 * Shows one month of performance entries in a list, with an info body as the fallback, month
 * navigation buttons and a note editor. show() must run first: it stores the note delegate, builds
 * the adapter with the item and checkbox callbacks, and wires every button. update() later only
 * refreshes the month label and the adapter's lists. Calling update() before show() fails, because
 * adapter and noteDelegate are lateinit. The month buttons empty the list and call the caller's
 * getPerformanceData; the view itself never loads data.
 */
package com.welvidex.open.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welvidex.open.R
import com.welvidex.open.adapters.PerformanceItemAdapter
import com.welvidex.open.extensions.jumpUp
import com.welvidex.open.extensions.setGone
import com.welvidex.open.extensions.visible
import com.welvidex.open.model.ClassPlanItem
import com.welvidex.open.model.ClassPlanItemResult
import com.welvidex.open.model.PerformanceItem
import com.welvidex.open.model.PerformanceResponse

import io.reactivex.disposables.Disposable

class PerformanceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Child views are looked up on first access, which happens only after inflate() in init has
     * added the layout.
     */
    private val recycler by lazy { findViewById<RecyclerView>(R.id.performance_view_recycler) }
    val infoView by lazy { findViewById<TextView>(R.id.performance_view_info_body) }
    private val addButton by lazy { findViewById<View>(R.id.performance_view_add_btn) }
    private val infoButton by lazy { findViewById<View>(R.id.performance_view_info_btn) }
    private val forwardMonthButton by lazy { findViewById<ButtonWithTextAndIcon>(R.id.performance_view_month_forward_btn) }
    private val backMonthButton by lazy { findViewById<ButtonWithTextAndIcon>(R.id.performance_view_month_back_btn) }
    private val monthNameLabel by lazy { findViewById<TextView>(R.id.performance_view_month_name) }
    val editNoteView by lazy { findViewById<EditStudentNoteView>(R.id.performance_view_edit_note_view) }
    /**
     * Assigned only in show(); both the item-selection lambda and the add button read it.
     */
    private lateinit var noteDelegate: EditStudentNoteDelegate

    /**
     * Reads noteDelegate when an item is tapped, not when the lambda is built, so it works once
     * show() has set the delegate.
     */
    private val onItemSelected: (PerformanceItem) -> Unit = { item ->
        editNoteView.setUpVariablesAndShow(item, noteDelegate)
    }

    private lateinit var adapter: PerformanceItemAdapter

    /**
     * Inflates first so that the lazy lookups used for the month buttons find their views.
     */
    init {
        inflate(context, R.layout.performance_view, this)

        forwardMonthButton.setIcon(R.drawable.ic_arrow_forward_black_24dp)
        forwardMonthButton.setText(context.getString(R.string.label_next))
        backMonthButton.setIcon(R.drawable.ic_arrow_back_black_24dp)
        backMonthButton.setText(context.getString(R.string.back))
    }

    /**
     * Holds the last response given to show() or update(); the month buttons reset it to null
     * while another month is requested.
     */
    private var data: PerformanceResponse? = null

    /**
     * Reuses the adapter made in show() and rewires no listeners; null data becomes three empty
     * lists.
     */
    fun update(performanceData: PerformanceResponse?, monthName: String) {
        monthNameLabel.text = monthName
        data = performanceData

        val items = this.data?.items ?: listOf()
        val classPlanItemResults = this.data?.classPlanItemResults ?: listOf()
        val classPlanItems = this.data?.classPlanItems ?: listOf()

        adapter.setItems(items, classPlanItemResults, classPlanItems)

        // Null data counts as lacking items, so the info shows and the list hides, as in show().
        val hasItems = this.data?.items?.isNotEmpty() == true

        infoView.setGone(hasItems)
        recycler.setGone(!hasItems)
    }

    fun show(
        performanceData: PerformanceResponse?,
        getPerformanceData: (forwardToNext: Boolean, notify: Boolean) -> Disposable,
        monthName: String,
        onCheckBoxClicked: (ClassPlanItemResult?, ClassPlanItem, Boolean) -> Unit,
        noteDelegate: EditStudentNoteDelegate
    ) {
        this.noteDelegate = noteDelegate
        monthNameLabel.text = monthName

        data = performanceData
        // A new adapter is built on every show() call, so earlier callbacks are replaced.
        adapter = PerformanceItemAdapter(context, onItemSelected, onCheckBoxClicked)


        val items = this.data?.items ?: listOf()
        val classPlanItemResults = this.data?.classPlanItemResults ?: listOf()
        val classPlanItems = this.data?.classPlanItems ?: listOf()

        adapter.setItems(items, classPlanItemResults, classPlanItems)
        recycler.adapter = adapter
        // Order matters: data and lists are cleared and showInfo(false) swaps the info body for
        // the now empty list before getPerformanceData runs with forwardToNext true and notify
        // false.
        forwardMonthButton.setOnClickListener {
            data = null
            adapter.setItems(listOf(), listOf(), listOf())
            it.jumpUp()
            showInfo(false)
            getPerformanceData(true, false)
        }
        // Same steps as the forward button, but forwardToNext is false to request the previous
        // month.
        backMonthButton.setOnClickListener {
            data = null
            adapter.setItems(listOf(), listOf(), listOf())
            it.jumpUp()
            showInfo(false)
            getPerformanceData(false, false)
        }
        infoButton.setOnClickListener {
            it.jumpUp()
            showInfo()
        }

        // Passing null opens the note editor without a performance item, unlike a tap on a list
        // entry.
        addButton.setOnClickListener {
            it.jumpUp()
            editNoteView.setUpVariablesAndShow(null, noteDelegate)
        }

        // Info hides once items are present; the list hides when there is no data or no items
        val itemsEmpty = data?.items?.isEmpty() == true
        // As in update(), null data or an empty item list hides the list and shows info.
        infoView.setGone((data != null && !itemsEmpty))
        recycler.setGone(data == null || itemsEmpty)
        // Made visible only after the children's visibility is settled, so the view appears in its
        // final state.
        visible()
    }

    /**
     * Flips both children together: true shows the info body and hides the list, false the
     * reverse, whether or not data is loaded.
     */
    fun showInfo(show: Boolean = true) {
        infoView.setGone(!show)
        recycler.setGone(show)
    }
}
