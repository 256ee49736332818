/*
 * Picks a placeholder background for a business by matching its type code. Gym, yoga and dance
 * each get their own drawable.
 */
package com.welvidex.open.extensions

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.welvidex.open.R
import com.welvidex.open.model.BusinessType
import com.welvidex.open.repository.network.business.Business

fun Business.getBackgroundPlaceholder(context: Context): Drawable? {
    // Any other code falls back to the generic placeholder. The result is nullable because
    // ContextCompat.getDrawable's is.
    return when(type) {
        BusinessType.GYM.code -> ContextCompat.getDrawable(context, R.drawable.gym_background)
        BusinessType.YOGA.code -> ContextCompat.getDrawable(context, R.drawable.yoga_white)
        BusinessType.DANCE.code -> ContextCompat.getDrawable(context, R.drawable.dance_dark)
        else -> ContextCompat.getDrawable(context, R.drawable.back_placeholder)
    }
}
