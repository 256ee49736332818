/*
 * Groups the notes, class plan items and results lists decoded from one response.
 */
package com.welvidex.open.model

import com.google.gson.annotations.SerializedName

class PerformanceResponse {
    /**
     * Lists default to empty when their key is absent, but an explicit JSON null still leaves them
     * null.
     */
    @SerializedName("notes")
    var items: List<PerformanceItem>? = emptyList()

    @SerializedName("class_plan_items")
    var classPlanItems: List<ClassPlanItem>? = emptyList()

    @SerializedName("results")
    var classPlanItemResults: List<ClassPlanItemResult>? = emptyList()
}
