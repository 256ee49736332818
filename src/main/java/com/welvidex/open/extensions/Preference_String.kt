@file:JvmName("Preference_String_Kt")

package com.welvidex.open.extensions

import com.f2prateek.rx.preferences2.Preference

/**
 * add the extra string to existing preference
 */
infix fun Preference<String>.update(text: String)
{
    set("${get()}|||$text")
}
