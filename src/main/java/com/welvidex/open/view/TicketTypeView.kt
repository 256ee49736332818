/*
 * Presents ticket types in a list with a back button, a month toggle and an optional action
 * button, or a no-tickets label when the list is empty. Callers pass data and callbacks through
 * show, which stores the close callback, builds a new TicketTypeAdapter and seeds it with the
 * current monthShift. The month button then flips monthShift between CURRENT and NEXT and pushes
 * the new value into that adapter, so show must first have run with a non-empty list.
 */
package com.welvidex.open.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvidex.open.R
import com.welvidex.open.adapters.TicketTypeAdapter
import com.welvidex.open.adapters.TicketTypeDelegate
import com.welvidex.open.extensions.gone
import com.welvidex.open.extensions.jumpUp
import com.welvidex.open.extensions.visible
import com.welvidex.open.repository.resources.ClassOpen
import com.welvidex.open.repository.resources.TicketTypeOpen

class TicketTypeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    enum class MonthShift(shift: Int) { CURRENT(0), NEXT(1) }

    /**
     * Created anew by each show call with a non-empty list; switchMonth reads it and throws
     * UninitializedPropertyAccessException if no such call has happened yet.
     */
    lateinit var adapter: TicketTypeAdapter

    private val recycler: RecyclerView
    private val noTicketsLabel: TextView
    private val backBtn: ButtonWithTextAndIcon
    private val monthBtn: ButtonWithTextAndIcon
    private val actionBtn: ButtonWithTextAndIcon
    /**
     * Assigned by show, so a back press before the first show throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var close: () -> Unit
    /**
     * Not reset by show, so a reopened view and its new adapter start on whichever month was last
     * selected.
     */
    var monthShift = MonthShift.CURRENT

    init {
        inflate(context, R.layout.ticket_types_view, this)
        monthShift = MonthShift.CURRENT
        recycler = findViewById(R.id.tt_view_recycler)
        noTicketsLabel = findViewById(R.id.tt_view_no_tickets_label)
        backBtn = findViewById(R.id.tt_view_back_btn)
        monthBtn = findViewById(R.id.tt_view_month_btn)
        actionBtn = findViewById(R.id.tt_view_action_btn)
        backBtn.setIcon(R.drawable.ic_arrow_back_black_24dp)
        backBtn.setText(context.getString(R.string.back))
        backBtn.setColor(31)
        backBtn.setOnClickListener {
            close.invoke()
        }
        monthBtn.setText(context.getString(R.string.next_month))
        monthBtn.setIcon(R.drawable.ic_arrow_back_black_24dp)
        monthBtn.setColor(31)
        // Rotated here and again on every toggle, so the icon flips each time the label changes.
        monthBtn.rotateIcon()
        actionBtn.setIcon(null)
        monthBtn.setOnClickListener { button ->
            button.jumpUp()
            switchMonth()
        }
    }


    private fun switchMonth() {
        monthBtn.rotateIcon()
        // The label names the month a press would switch to: after moving from CURRENT to NEXT it
        // offers current_month, and after moving back it offers next_month again.
        when (monthShift) {
            MonthShift.CURRENT -> {
                monthShift = MonthShift.NEXT
                monthBtn.setText(context.getString(R.string.current_month))
            }
            else -> {
                monthShift = MonthShift.CURRENT
                monthBtn.setText(context.getString(R.string.next_month))
            }
        }
        // Only the shift is passed on; the items, currency and class stay as given to setItems in
        // show.
        adapter.setShift(monthShift)
    }

    fun show(
        delegate: TicketTypeDelegate,
        items: List<TicketTypeOpen>,
        currency: String,
        close: () -> Unit,
        onActionBtnPressed: ((ClassOpen?) -> Unit)? = null,
        actionBtnText: String? = null,
        yclass: ClassOpen? = null,
    ) {
        this.close = close

        // With no callback the action button is hidden; otherwise a null text becomes an empty
        // label, and yclass is captured so each click passes that same class.
        if (onActionBtnPressed == null) {
            actionBtn.gone()
        } else {
            actionBtn.setText(actionBtnText ?: "")
            actionBtn.visible()
            actionBtn.setOnClickListener { onActionBtnPressed.invoke(yclass) }
        }

        // An empty list skips adapter creation, so an adapter from an earlier show stays assigned
        // while the month button is hidden.
        if (items.isNotEmpty()) {
            adapter = TicketTypeAdapter(context, delegate)
            recycler.adapter = adapter
            adapter.setItems(items, monthShift, currency, yclass)
            noTicketsLabel.gone()
            recycler.visible()
            monthBtn.visible()
        } else {
            showNoTicketsAlert()
        }

        this.visible()
    }

    private fun showNoTicketsAlert() {
        noTicketsLabel.visible()
        recycler.gone()
        monthBtn.gone()
    }
}
