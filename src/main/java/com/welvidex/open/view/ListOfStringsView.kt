/*
 * Shows a full-screen popup list for one kind of studio data, with a confirm button and an
 * optional "show all" button. setData picks the list that matches the given StudioDataType and
 * turns it into label pairs in items. It hands them to a TicketTypesAdapter, wires the tap and
 * check callbacks, then shows either the list or a no-data label. close empties items and hides
 * the view, so each opening of the popup needs a fresh setData call.
 */
package com.welvidex.open.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvidex.open.R
import com.welvidex.open.RecyclerItemClickListener
import com.welvidex.open.adapters.TicketTypesAdapter
import com.welvidex.open.extensions.gone
import com.welvidex.open.extensions.setGone
import com.welvidex.open.extensions.visible
import com.welvidex.open.utils.StudioDataType

class ListOfStringsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle){

    private val recyclerView : RecyclerView
    private val buttonDone : OpenButton
    private val headerText : TextView
    private val noDataLabel : View
    private val showAllBtn : View

    /**
     * Rows as (key, text) pairs; teacher, room and locale rows get an empty second part. It is
     * lateinit, so it must be assigned by setData or close before it is read.
     */
    private lateinit var items : List<Pair<Any?, String>>

    /**
     * Recreated on every setData call, so it is only usable after the first call.
     */
    lateinit var adapter : TicketTypesAdapter
    /**
     * Held so the next setData call can remove the previous touch listener instead of stacking a
     * second one.
     */
    private var itemClickListener : RecyclerItemClickListener? = null

    init {
        inflate(context, R.layout.view_list_of_strings_popup, this)
        recyclerView = findViewById(R.id.ticketTypesRV)
        buttonDone = findViewById(R.id.list_of_strings_button_done)
        headerText = findViewById(R.id.list_of_items_header)
        noDataLabel = findViewById(R.id.list_of_items_no_data_label)
        showAllBtn = findViewById(R.id.list_of_string_show_all_btn)
    }

    /**
     * Only the list argument that matches type is read; the others are ignored. When onItemChecked
     * is null, listOfCheckedItemsPositions is not passed on either.
     */
    fun setData(
        type : StudioDataType,
        actionDone : Action,
        actionButtonText : String,
        itemsTeachers : List<Pair<String, Long>>? = null,
        categories : List<Pair<Drawable,String>>? = null,
        itemsTicketTypes: List<Pair<String, String>>? = null,
        listOfCheckedItemsPositions: List<Int>?=null,
        onItemChecked: ((Int, Boolean)-> Any)? = null,
        onRecycleViewItemSelected: ((Unit, Int) -> Unit)? = null,
        itemList : List<Any>? = null,
        showAll : Action? =null
    ){
        // Button properties

        buttonDone.setText(actionButtonText.toUpperCase())
        buttonDone.setOnClickListener {
            actionDone()
        }
        // The "show all" button is hidden when no showAll action is given and shown otherwise.
        showAllBtn.setGone(showAll==null)

        // The header is cleared in every handled case. When the matching list is null, or the type
        // is not listed here, items keeps whatever the previous setData or close left in it.
        when(type) {
            StudioDataType.TEACHERS -> {
                headerText.text = ""
                // Keeps only each teacher's name; the Long part of the pair is dropped.
                itemsTeachers?.apply {
                    items = map { Pair(it.first, "") }
                }
            }
            StudioDataType.ROOMS -> {
                headerText.text = ""
                // Unchecked cast: itemList is assumed to hold Pair<String, Long> elements, and
                // only the String part is kept.
                items = (itemList as List<Pair<String, Long>>).map{
                    Pair<String,String>(it.first, "")
                }
            }
            StudioDataType.LOCALES -> {
                headerText.text = ""
                items = (itemList as List<Pair<String, Long>>).map{
                    Pair<String,String>(it.first,"")
                }
            }
            StudioDataType.HW -> {
                headerText.text = ""
                // HW and TICKET_TYPES both read from itemsTicketTypes.
                itemsTicketTypes?.apply {
                    items = itemsTicketTypes
                }
            }
            StudioDataType.CATEGORY -> {
                headerText.text = ""
                categories?.apply {
                    items = categories
                }
            }
            StudioDataType.TICKET_TYPES -> {
                headerText.text = ""
                itemsTicketTypes?.apply {
                    items = itemsTicketTypes
                }
            }
            else -> {}
        }

        showAllBtn.setOnClickListener{
            showAll?.invoke()?:Unit
        }
        // The check callback and the pre-checked positions travel together. Without onItemChecked,
        // the adapter gets null for both.
        adapter = onItemChecked?.let {
            TicketTypesAdapter(context,items ,listOfCheckedItemsPositions, it, type)
        }?: run {
            TicketTypesAdapter(context,items ,null, null, type)
        }


        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Each call to setData replaces the touch listener of the previous call, which reports the
        // tapped position to this call's onRecycleViewItemSelected.
        itemClickListener?.let { recyclerView.removeOnItemTouchListener(it) }
        recyclerView.addOnItemTouchListener(
            RecyclerItemClickListener (
                context,
                object : RecyclerItemClickListener.OnItemClickListener {
                    override fun onItemClick(view: View?, position: Int) {
                        onRecycleViewItemSelected?.invoke(Unit, position)
                    }
                }
            ).also { itemClickListener = it }
        )
        // For example, an empty itemsTicketTypes shows the no-data label and hides the list.
        if(items.isEmpty()){
            noDataLabel.visible()
            recyclerView.gone()
        }else{
            noDataLabel.gone()
            recyclerView.visible()
        }

        // Assumes the view already has layout params from its parent; it then stretches to fill
        // that parent and moves above its siblings.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        bringToFront()
        this.visible()
    }
    /**
     * Does not detach the adapter or the touch listener; the next setData replaces them.
     */
    fun close(){
        items = emptyList()
        headerText.text = ""
        this.gone()
    }
}
