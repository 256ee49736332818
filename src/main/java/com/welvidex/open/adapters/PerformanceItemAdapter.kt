/*
 * Shows performance entries as cards with a title, a date (followed by the class name when there
 * is one) and an optional body. An entry with a class name also carries a nested list of its plan
 * items, which expands when the card is tapped. setItems stores the entries, all results and all
 * plan items together, then redraws. On each bind, the plan items whose classPlanId equals the
 * entry's id go with every result to a PerformanceItemResultAdapter, whose checkbox changes pass
 * straight through to onCheckBoxClicked. openItems records which cards are expanded, and every tap
 * redraws the whole list.
 */
package com.welvidex.open.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.welvidex.open.R
import com.welvidex.open.extensions.jumpUp
import com.welvidex.open.extensions.setGone
import com.welvidex.open.extensions.toDatabaseDate
import com.welvidex.open.extensions.toDisplayFormat
import com.welvidex.open.model.ClassPlanItem
import com.welvidex.open.model.ClassPlanItemResult
import com.welvidex.open.model.PerformanceItem

class PerformanceItemAdapter(
    private val context: Context,
    private val onItemSelected: (PerformanceItem) -> Unit,
    private val onCheckBoxClicked: (ClassPlanItemResult?, ClassPlanItem, Boolean) -> Unit
)
    : RecyclerView.Adapter<PerformanceItemAdapter.ViewHolder>() {

    private var items: List<PerformanceItem> = listOf()
    private var resultItems: List<ClassPlanItemResult> = listOf()
    private var classPlanItems: List<ClassPlanItem> = listOf()

    /**
     * Holds adapter positions, not entry ids, of expanded cards. It is public, and setItems leaves
     * it unchanged, so after new data the same positions stay open.
     */
    var openItems: MutableList<Int> = mutableListOf()

    fun setItems(
        items: List<PerformanceItem>,
        resultItems: List<ClassPlanItemResult>,
        classPlanItems: List<ClassPlanItem>
    ) {
        this.items = items
        this.resultItems = resultItems
        this.classPlanItems = classPlanItems
        notifyDataSetChanged()
    }

    override fun getItemCount() = this.items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.performance_item , parent, false) as CardView
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        // A null date gives an empty text.
        var dateText = item.date
            ?.toDatabaseDate()
            ?.toDisplayFormat().orEmpty()
        if (!item.yclassName.isNullOrEmpty()) {
            dateText += " (" + item.yclassName + ")"
        }

        holder.titleLabel.text = item.title
        holder.dateLabel.text = dateText
        holder.bodyLabel.text = item.body

        // The body view is hidden when the body is null or empty.
        holder.bodyLabel.setGone(item.body.isNullOrEmpty())

        holder.recycler.setGone(!mustShowRecycler(item, position))

        // Entries without a class name only report the tap to onItemSelected. Class-plan entries
        // toggle their position in openItems instead. The full redraw that follows rebinds every
        // card, so each recycler's visibility again follows mustShowRecycler.
        holder.container.setOnClickListener { view: View ->
            view.jumpUp()
            if (isClassPlan(item)) {
                if (openItems.contains(position)) {
                    // On a MutableList<Int> Kotlin's remove(position) removes that value, not the
                    // element at that index (that would be removeAt).
                    openItems.remove(position)
                } else {
                    openItems.add(position)
                }
            } else {
                onItemSelected(item)
            }
            notifyDataSetChanged()
        }



        // Each bind builds a fresh nested adapter, so no plan items or results from a recycled
        // card's previous entry remain.
        val resultAdapter = PerformanceItemResultAdapter(context, onCheckBoxClicked)
        holder.recycler.adapter = resultAdapter
        val filteredItems = classPlanItems.filter { it.classPlanId == item.id }
        resultAdapter.setItems(
            filteredItems,
            resultItems
        )
    }

    /**
     * Returns true only for a class-plan entry that has at least one matching plan item and whose
     * position is in openItems. For example, an open card with zero plan items stays collapsed.
     */
    private fun mustShowRecycler(item: PerformanceItem, position: Int) : Boolean {
        if (isClassPlan(item)) {
            val filteredItems = classPlanItems.filter { it.classPlanId == item.id }
            if (filteredItems.isNotEmpty() && openItems.contains(position)) {
                return true
            }
        }
        return false
    }

    /**
     * A null class name and an empty one both mean the entry is not a class plan.
     */
    private fun isClassPlan(item: PerformanceItem) = item.yclassName != null && !item.yclassName.isNullOrEmpty()

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var cardView: CardView
        val titleLabel: TextView = itemView.findViewById(R.id.performance_item_title)
        val dateLabel: TextView = itemView.findViewById(R.id.performance_item_date)
        val bodyLabel: TextView = itemView.findViewById(R.id.performance_item_body)
        val recycler: RecyclerView = itemView.findViewById(R.id.performance_item_recycler)
        val container: View = itemView.findViewById(R.id.performance_item_container)

        // Only this constructor sets cardView. A holder built through the View constructor throws
        // if cardView is read.
        constructor(v: CardView) : this(v as View) {
            this.cardView = v
        }
    }
}
