/*
 * Lists tickets with a back button, or shows a no-tickets label when the list is empty. show
 * stores the close callback and, for a non-empty list, wraps the items and the cancelMembership
 * callback in a new TicketAdapter attached to the recycler. The back button always calls the close
 * supplied by the latest show.
 */
package com.welvidex.open.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvidex.open.R
import com.welvidex.open.adapters.TicketAdapter
import com.welvidex.open.extensions.gone
import com.welvidex.open.extensions.visible
import com.welvidex.open.repository.resources.TicketOpen

class TicketsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    lateinit var adapter: TicketAdapter

    private val recycler: RecyclerView
    private val noTicketsLabel: TextView
    private val backBtn: ButtonWithTextAndIcon
    /**
     * Assigned by show; pressing back before then throws UninitializedPropertyAccessException.
     */
    private lateinit var close: () -> Unit

    init {
        inflate(context, R.layout.tickets_view, this)
        recycler = findViewById(R.id.tickets_view_recycler)
        noTicketsLabel = findViewById(R.id.tickets_view_no_tickets_label)
        backBtn = findViewById(R.id.tickets_view_back_btn)
        backBtn.setIcon(R.drawable.ic_arrow_back_black_24dp)
        backBtn.setText(context.getString(R.string.back))
        backBtn.setColor(31)
        backBtn.setOnClickListener {
            close.invoke()
        }
    }

    fun show(
        items: List<TicketOpen>,
        close: () -> Unit,
        cancelMembership: (Int) -> Unit
    ) {
        this.close = close
        // An empty list does not detach an earlier adapter; the recycler is only hidden behind the
        // label.
        if (items.isNotEmpty()) {
            adapter = TicketAdapter(context, items, cancelMembership)
            recycler.adapter = adapter
            noTicketsLabel.gone()
            recycler.visible()
        } else {
            showNoTicketsAlert()
        }
        // The view makes itself visible in both branches.
        this.visible()
    }


    private fun showNoTicketsAlert() {
        noTicketsLabel.visible()
        recycler.gone()
    }
}
