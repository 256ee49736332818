/*
 * Shows a list of reward icons, each drawn from a drawable resource whose name is built from the
 * reward's icon field. A reward whose id also appears in studentRewards has its mask view hidden.
 * Tapping a card passes that reward to the delegate's showRewardDetails. setItems replaces both
 * lists.
 */
package com.welvidex.open.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.welvidex.open.App
import com.welvidex.open.R
import com.welvidex.open.extensions.setGone
import com.welvidex.open.repository.network.Reward
import com.welvidex.open.utils.GlideApp

class RewardAdapter(
    private val context: Context,
    private val delegate: RewardDelegate
) : RecyclerView.Adapter<RewardAdapter.ViewHolder>() {

    private var rewards: List<Reward> = listOf()
    private var studentRewards: List<Reward> = listOf()

    override fun getItemCount() = this.rewards.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.reward_item , parent, false) as CardView
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemView = holder.cardView
        val iconImageView = itemView.findViewById<ImageView>(R.id.reward_item_icon_view)
        val mask = itemView.findViewById<View>(R.id.reward_item_mask)
        val item = rewards[position]

        // Rewards are matched only by id, so the other fields of studentRewards play no part.
        val status = studentRewards.map { it.id }.contains(item.id)
        mask.setGone(status)

        // The resource name is "r_" plus the icon, with hyphens turned into underscores; for
        // example "star-gold" becomes "r_star_gold".
        val drawableId = this.context.resources.getIdentifier(
            ("r_${item.icon}").replace("-", "_"), "drawable",
            App.context?.packageName)


        // Glide loads the resource id, applies a center crop and then a circle crop.
        GlideApp.with(this.context)
            .load(drawableId)
            .centerCrop().apply(RequestOptions.circleCropTransform())
            .into(iconImageView)

        itemView.setOnClickListener { delegate.showRewardDetails(item) }
    }

    /**
     * onBindViewHolder reads cardView, so holders must come from the CardView constructor; the
     * View constructor leaves cardView unset.
     */
    class ViewHolder : RecyclerView.ViewHolder {

        lateinit var cardView: CardView

        constructor(v: CardView) : super(v) {
            this.cardView = v
        }

        constructor(itemView: View) : super(itemView)
    }

    fun setItems(rewards: List<Reward>, studentRewards: List<Reward>) {
        this.rewards = rewards
        this.studentRewards = studentRewards
    }
}
