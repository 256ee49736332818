/*
 * Holds one message decoded through Gson annotations; every field except id is nullable and
 * defaults to null.
 */
package com.welvidex.open.model

import com.google.gson.annotations.SerializedName

class OpenMessage (
    var id: Int,
    var title: String? = null,
    var body: String? = null,
    @SerializedName("sender_id")
    var senderId: Int? = null,
    @SerializedName("student_id")
    var studentId: Int? = null,
    @SerializedName("sent_at")
    var sentAt: String? = null,
    @SerializedName("read_at")
    var readAt: String? = null
) {
    /**
     * True only when senderId equals the given id; a null senderId always gives false.
     */
    fun isFromCurrentUser(businessId: Int): Boolean {
        return senderId == businessId
    }
}
