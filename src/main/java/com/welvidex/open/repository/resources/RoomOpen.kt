/*
 * Room model that needs only a name to construct; JSON is_main maps to mainRoom.
 */
package com.welvidex.open.repository.resources

import com.google.gson.annotations.SerializedName

class RoomOpen(var name: String) {
    var id: Int? = null
    var note: String? = null
    var capacity: Int? = 0

    @SerializedName("is_main")
    var mainRoom: Boolean? = false
}
