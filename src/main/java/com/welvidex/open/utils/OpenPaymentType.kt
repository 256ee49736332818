/*
 * Payment kinds; each lowercase string is a constructor argument, not stored.
 */
package com.welvidex.open.utils

enum class OpenPaymentType(value: String){
    CASH("cash"),
    CARD("card"),
    INVOICE("invoice"),
    FREE("free")
}
