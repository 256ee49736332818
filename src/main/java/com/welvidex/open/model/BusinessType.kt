/*
 * Lists six business kinds, each carrying its own lowercase string code.
 */
package com.welvidex.open.model

enum class BusinessType(val code: String) {
    YOGA("yoga"),
    GYM("gym"),
    PILATES("pilates"),
    SCHOOL("school"),
    MA("ma"),
    DANCE("dance")
}
