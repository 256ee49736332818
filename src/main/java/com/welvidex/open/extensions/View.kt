/*
 * Extension helpers for Android views: closing the soft keyboard, rendering a view into a bitmap,
 * switching visibility, changing one padding side, applying palette colors and gravity, and
 * running fade, scale and slide animations. Each call reads or changes only the view it is given,
 * and no state is kept between calls. Animations come from platform Animation objects built inline
 * and from YoYo techniques. Top-level functions with @JvmName offer the same actions as plain
 * calls that take the view as an argument.
 */
package com.welvidex.open.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.welvidex.open.utils.ColorGenerator

fun View.hideKeyboard() {
    // The window token ties the request to the window holding this view; flag 0 hides it with no
    // extra conditions.
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Works on views not yet laid out: measuring with UNSPECIFIED lets the view take its preferred
 * size, and laying out at the origin gives the drawing cache real dimensions. The cache is turned
 * back off once the bitmap has been built from it.
 */
fun View.getBitmapFromView(): Bitmap {
    //Pre-measure the view so that height and width don't be zero
    isDrawingCacheEnabled = true

    // Without it the view will have a dimension of 0,0 and the bitmap will be null
    measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

    layout(0, 0, measuredWidth, measuredHeight)
    measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

    layout(0, 0, measuredWidth, measuredHeight)
    buildDrawingCache()
    val bitmap = Bitmap.createBitmap(drawingCache)

    isDrawingCacheEnabled = false

    return bitmap
}

fun View.toBitmap(): Bitmap {
    // Uses the current width and height, so the view must already be laid out; a zero size makes
    // Bitmap.createBitmap throw IllegalArgumentException.
    val bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
    val canvas = android.graphics.Canvas(bitmap)
    val drawable = this.background

    // The background drawable is painted first, then the view draws itself on top.
    if (drawable != null)
        drawable.draw(canvas)
    else
        canvas.drawColor(Color.TRANSPARENT)

    this.draw(canvas)
    return bitmap
}

/**
 * Unlike setGone, INVISIBLE keeps the view's space in the layout.
 */
fun View.setInvisible(invisible: Boolean) {
    if (invisible) {
        this.visibility = View.INVISIBLE
    } else {
        this.visibility = View.VISIBLE

    }
}

/**
 * Each setter passes the three other sides back unchanged, so only one side moves.
 */
var View.leftPadding: Int
    get() = paddingLeft
    set(value) = setPadding(value, paddingTop, paddingRight, paddingBottom)

var View.topPadding: Int
    get() = paddingTop
    set(value) = setPadding(paddingLeft, value, paddingRight, paddingBottom)

var View.rightPadding: Int
    get() = paddingRight
    set(value) = setPadding(paddingLeft, paddingTop, value, paddingBottom)

var View.bottomPadding: Int
    get() = paddingBottom
    set(value) = setPadding(paddingLeft, paddingTop, paddingRight, value)

/**
 * Gives (x, y) in screen pixels from the two slots getLocationOnScreen fills.
 */
fun View.getPositionOnScreen(): Pair<Int,Int>{
    val arrayPositions = IntArray(2)
    this.getLocationOnScreen(arrayPositions)

    return Pair(arrayPositions[0], arrayPositions[1])
}

fun View.visible(){
    visibility = View.VISIBLE
}

fun View.inVisible(){
    visibility = View.INVISIBLE
}

fun View.gone(){
    visibility = View.GONE
}

// Call forms some screens use: gone(view) for view.gone(), and so on.
@JvmName("goneView") fun gone(v: View) = v.gone()
/**
 * Distinct JVM names are needed because the extensions compile to static methods with the same
 * name and parameter: View.gone() and gone(v: View) would both become gone(View).
 */
@JvmName("visibleView") fun visible(v: View) = v.visible()
@JvmName("jumpUpView") fun jumpUp(v: View) = v.jumpUp()
@JvmName("setGoneView") fun setGone(v: View, gone: Boolean) = v.setGone(gone)
@JvmName("isVisibleView") fun isVisible(v: View) = v.isVisible

/**
 * Replaces the whole layout params with new LinearLayout ones: wrap_content both ways, weight 1
 * and the given gravity, so any earlier size or margins are dropped.
 */
fun View.setLayoutGravity(newGravity: Int){
    val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
    )
    params.weight = 1.0f
    params.gravity = newGravity

    layoutParams = params
}

/**
 * A negative index leaves the background as it is; an index past the end of the palette picks a
 * random palette color, e.g. index 12 on a 10-color palette.
 */
fun View.setStudioColor(index: Int){
    if(index > -1) {
        val array = ColorGenerator.MAIN_PALETTE // Studio color palette
        if(index < array.size){
            this.setBackgroundColor(array.getColor(index))
        } else {
            this.setBackgroundColor(array.randomColor)
        }
    }
}

/**
 * Same index rules as setStudioColor, applied to the text color.
 */
fun TextView.setStudioTextColor(index: Int){
    if(index > -1) {
        val array = ColorGenerator.MAIN_PALETTE // Studio color palette
        if(index < array.size){
            this.setTextColor(array.getColor(index))
        } else {
            this.setTextColor(array.randomColor)
        }
    }
}

fun View.setGone(gone: Boolean) {
    if(gone){
        this.gone()
    } else {
        this.visible()
    }
}

/**
 * Both INVISIBLE and GONE count as not visible.
 */
val View.isVisible: Boolean
    get() = if(visibility == View.VISIBLE) true else false

/**
 * The JVM name must differ from the property getter, which already compiles to isVisible(View).
 */
@JvmName("isVisibleCall") fun View.isVisible() = isVisible

/**
 * Only attaches the animation, delayed by startOffset milliseconds; visibility is left unchanged.
 */
fun View.fadeAway(startOffset: Int = 1000, duration: Int = 1000){
    val animation = AlphaAnimation(1f, 0f)
    animation.interpolator = AccelerateInterpolator()

    animation.startOffset = startOffset.toLong()
    animation.duration = duration.toLong()
    this.animation = animation
}

fun View.fadeIn(duration: Int = 1000){
    // The view is made visible first so the alpha ramp from 0 to 1 can be seen.
    visible()
    val animation = AlphaAnimation(0f, 1f)
    animation.interpolator = AccelerateInterpolator()

    animation.startOffset = 0
    animation.duration = duration.toLong()
    this.animation = animation
}

/**
 * Scales around the center from 70% to 110% over duration, then back to 100% starting at delay +
 * duration; with the defaults that is 0–300 ms growing and 300–600 ms settling, and fillAfter
 * keeps the final scale.
 */
fun View.jumpUp(delay: Int = 0, duration: Int = 300){
    val slowDown = ScaleAnimation(0.7f, 1.1f, 0.7f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)

    slowDown.fillAfter = true
    slowDown.startOffset = delay.toLong()
    slowDown.duration = duration.toLong()

    val speedUp = ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
    speedUp.fillAfter = true
    speedUp.startOffset = (delay + duration).toLong()
    speedUp.duration = duration.toLong()

    // false lets each scale keep its own interpolator instead of sharing the set's.
    val animationSet = AnimationSet(false)
    animationSet.addAnimation(slowDown)
    animationSet.addAnimation(speedUp)

    this.startAnimation(animationSet)
}

fun View.slideUp(){
    YoYo.with(Techniques.SlideInUp)
            .duration(350)
            .repeat(0)
            .playOn(this)
}

/**
 * A null duration falls back to 350 ms, the same as the default; repeat(0) plays the slide once.
 */
fun View.slideAwayDown(duration: Long? = 350){
    YoYo.with(Techniques.SlideOutDown)
        .duration(duration ?: 350)
        .repeat(0)
        .playOn(this)
}
