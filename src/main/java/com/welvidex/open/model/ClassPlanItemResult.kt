package com.welvidex.open.model

import com.google.gson.annotations.SerializedName

/**
 * A student's result for one class plan item; matched to its item by classPlanItemId.
 */
class ClassPlanItemResult(
        var id: Int?,
        @SerializedName("class_plan_item_id")
        var classPlanItemId: Int?,
        var done: Boolean?
)
