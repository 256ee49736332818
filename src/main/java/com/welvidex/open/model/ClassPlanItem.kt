/*
 * Holds one class plan entry; Gson maps the JSON key class_plan_id onto classPlanId.
 */
package com.welvidex.open.model

import com.google.gson.annotations.SerializedName

class ClassPlanItem (
        var id: Int,
        var title: String? = "",
        var done: Boolean?,
        var value: String?,
        @SerializedName("class_plan_id")
        var classPlanId: Int?
)
