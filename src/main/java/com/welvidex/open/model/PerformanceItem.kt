/*
 * Holds one note entry; its nullable strings default to empty, and Gson maps yclass_name onto
 * yclassName.
 */
package com.welvidex.open.model

import com.google.gson.annotations.SerializedName

class PerformanceItem(
        var id: Int,
        var title: String? = "",
        var note: String? = "",
        @SerializedName("yclass_name")
        var yclassName: String? = "",
        var date: String? = "",
        var body: String? = ""
)
