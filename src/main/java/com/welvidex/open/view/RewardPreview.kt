/*
 * Fills a reward card with a title, an optional description, an icon found from the reward's icon
 * name and an obtained-or-locked status. It then stretches itself to its parent, raises itself
 * above its siblings and becomes visible. A tap anywhere on the card calls closeView, while
 * close() only hides it.
 */
package com.welvidex.open.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.welvidex.open.App
import com.welvidex.open.R
import com.welvidex.open.extensions.setGone
import com.welvidex.open.extensions.visible
import com.welvidex.open.repository.network.Reward
import com.welvidex.open.utils.GlideApp

class RewardPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
): FrameLayout(context, attrs, defStyle) {

    init {
        inflate(context, R.layout.reward_preview, this)
    }

    private val iconView: ImageView = findViewById(R.id.reward_preview_icon)
    private val titleLabel: TextView = findViewById(R.id.reward_preview_title)
    private val noteLabel: TextView = findViewById(R.id.reward_preview_note)
    private val statusLabel: TextView = findViewById(R.id.reward_preview_status)

    fun close() {
        setGone(true)
    }

    fun show(reward: Reward, closeView: () -> Unit, isObtained: Boolean) {
        titleLabel.text = reward.title
        // A null or empty description hides the label.
        noteLabel.setGone(gone = reward.description.isNullOrEmpty())
        noteLabel.text = reward.description
        // Builds a drawable name from the icon field; for example, icon "gold-star" becomes
        // "r_gold_star". getIdentifier returns 0 when no drawable has that name.
        val icon = "r_${reward.icon}".replace("-", "_")
        val id = resources.getIdentifier(icon, "drawable", App.context?.packageName)
        GlideApp.with(context).load(id).centerCrop().into(iconView)
        statusLabel.text = if (isObtained) context.getString(R.string.your_reward) else context.getString(
            R.string.reward_to_unlock)
        this.setOnClickListener { closeView() }
        // layoutParams is null until the view has a parent, and in that case these assignments do
        // nothing.
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        visible()
        bringToFront()
        // bringToFront changes the drawing order among siblings, and the elevation also lifts the
        // card above siblings with lower elevation.
        elevation = 12f
    }
}
