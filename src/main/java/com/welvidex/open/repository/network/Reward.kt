/*
 * Gson model of a reward; snake_case keys map through SerializedName, and the other fields use
 * their own names as keys.
 */
package com.welvidex.open.repository.network

import com.google.gson.annotations.SerializedName

data class Reward(
    val id: Int,
    val title: String?,
    val icon: String?,
    val description: String?,
    @SerializedName("class_type_id")
    val classTypeId: Int?,
    @SerializedName("class_count")
    val classCount: Int?
)
