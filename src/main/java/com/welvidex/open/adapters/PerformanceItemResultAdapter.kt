/*
 * Lists the plan items of one entry, each with a title and a checkbox. A box is checked when a
 * result with a matching classPlanItemId has done equal to true. Each change goes to
 * onCheckBoxClicked with that result, or null when there is none, plus the item and the new state.
 * The adapter never edits resultItems itself, so a changed result shows only after setItems is
 * called again.
 */
package com.welvidex.open.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.welvidex.open.R
import com.welvidex.open.model.ClassPlanItem
import com.welvidex.open.model.ClassPlanItemResult

class PerformanceItemResultAdapter(
        private val context: Context,
        private val onCheckBoxClicked: (ClassPlanItemResult?, ClassPlanItem, Boolean) -> Unit
)
    : RecyclerView.Adapter<PerformanceItemResultAdapter.ViewHolder>() {

    private var items: List<ClassPlanItem> = listOf()
    private var resultItems: List<ClassPlanItemResult> = listOf()


    fun setItems(items: List<ClassPlanItem>, resultItems: List<ClassPlanItemResult>) {
        this.items = items
        this.resultItems = resultItems
        notifyDataSetChanged()
    }

    override fun getItemCount() = this.items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.performance_item_results, parent, false) as CardView
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        holder.titleLabel.text = item.title
        // The recycled holder's previous listener is removed before the checkbox is set, so this
        // programmatic change reports nothing for the item bound before.
        holder.cb.setOnCheckedChangeListener(null)
        holder.cb.isChecked = getCbState(item)
        // The result is looked up when the box is clicked, so the report uses the resultItems
        // current at that moment, not those from bind time.
        holder.cb.setOnCheckedChangeListener { _, isChecked ->
            val resultItem = resultItems.firstOrNull { it.classPlanItemId == item.id }
            onCheckBoxClicked(resultItem, item, isChecked)
        }
    }

    /**
     * Only the first result matching the item is used, and any later duplicates are ignored. A
     * missing result, or done not equal to true, leaves the box unchecked.
     */
    private fun getCbState(item: ClassPlanItem) : Boolean {
        val resultItem = resultItems.firstOrNull { it.classPlanItemId == item.id }
        return resultItem?.done == true
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var cardView: CardView
        val titleLabel: TextView = itemView.findViewById(R.id.performance_item_result_title)
        val cb: CheckBox = itemView.findViewById(R.id.performance_item_result_cb)

        /**
         * This is the constructor onCreateViewHolder uses, and it is the only one that sets
         * cardView.
         */
        constructor(v: CardView) : this(v as View) {
            this.cardView = v
        }
    }
}
