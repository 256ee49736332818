/*
 * Receives the reward tapped in RewardAdapter so its details can be shown.
 */
package com.welvidex.open.adapters

import com.welvidex.open.repository.network.Reward

interface RewardDelegate {
    fun showRewardDetails(reward: Reward)
}
