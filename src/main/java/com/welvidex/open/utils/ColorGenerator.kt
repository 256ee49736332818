/*
 * Wraps a fixed list of colour ints and hands them out by index, by a stable mapping from any
 * object's hash, or at random. The constructor is private, so instances come only from create. The
 * companion also uses create to build the shared palettes once, when the class is first loaded.
 * The list is only read; the one piece of changing state is the random generator behind
 * randomColor. Callers that need the same colour for the same item should use the key lookup,
 * because indexes do not wrap.
 */
package com.welvidex.open.utils

import java.util.Arrays
import java.util.Random

/**
 * Palettes of colours, picked by position, by key or at random
 */
class ColorGenerator private constructor(private val mColors: List<Int>) {
    
    /**
     * Seeded with the current time in milliseconds, so each instance yields a different random
     * sequence, except for two instances built within the same millisecond.
     */
    private val mRandom: Random = Random(System.currentTimeMillis())
    
    /**
     * Get a color at a position
     *
     * @param position the position from which to get the color
     * @return the color
     */
    fun getColor(position: Int): Int {
        
        // No wrapping or clamping: a negative index, or one at or past size, throws
        // IndexOutOfBoundsException.
        return mColors[position]
    }
    
    /**
     * Get a color from a key.
     * The returned color will always be the color for the given key.
     *
     * @param key the key from which we will get the color
     * @return the color
     */
    fun getColor(key: Any): Int {
        // The hash is folded to a non-negative index by absolute value and remainder; with nine
        // colours, a key hashing to -23 gives 23 % 9 = 5. Equal keys get the same colour as long
        // as their hashCode agrees with equals, and unrelated keys can collide. An empty list
        // makes the remainder divide by zero.
        return mColors[Math.abs(key.hashCode()) % mColors.size]
    }
    
    /**
     * get the number of colors in this generator
     *
     * @return the number of colors
     */
    val size: Int
        get() = mColors.size
    
    /**
     * Pick a random color
     *
     * @return the random color
     */
    val randomColor: Int
        get() = mColors[mRandom.nextInt(mColors.size)]
    
    /**
     * Each palette is created once, on first use of the class; the public ones are var, so
     * reassigning one changes it for every later caller.
     */
    companion object {
        
        private var DEFAULT = create(Arrays.asList(
            -957596,
            -686759,
            -416706,
            -1784274,
            -9977996,
            -10902850,
            -14642227,
            -5414233,
            -8366207
        ))
        
        private var MATERIAL = create(Arrays.asList(
            -146074,
            -7297874,
            -7168293,
            -8271996,
            -2825897,
            -9467175,
            -9186967,
            -18611,
            -6190977,
            -5319295,
            -9467175))
        
        private var MATERIAL_NEW = create(Arrays.asList(
            -13784,
            -7617718,
            -9467175,
            -7297874,
            -3285959,
            -5552196,
            -11549705,
            -4520,
            -8271996,
            -2825897,
            -12409355,
            -9186967,
            -10929,
            -18611,
            -6190977,
            -7297874))
        
        private var COLORS_PALETTE = create(Arrays.asList(
            -12616136,
            -738251,
            -8636036,
            -13935154,
            -12426909,
            -5359306,
            -16743834,
            -6762451,
            -1416664,
            -7125227,
            -734906))
        
        var GRAPH_PALETTE: ColorGenerator = create(Arrays.asList(
            -1717061809,
            -1712541876,
            -1721384731,
            -1714915669,
            -1712594087,
            -1720350403,
            -1711682481,
            -1721791354,
            -1712931627,
            -1718499913,
            -1715949507,
            -1719197366,
            -1718320787,
            -1725666385,
            -1714136490,
            -1715105896,
            -1716397080,
            -1718763085,
            -1718254994,
            -1712542903,
            -1712412304,
            -1714849876,
            -1722830728,
            -1719451245,
            -1716527896,
            -1714136490))
        
        /**
         * The same run of values is repeated in sequence, so different positions and different key
         * hashes can map to the same colour.
         */
        var MAIN_PALETTE: ColorGenerator = create(Arrays.asList(
            -13406038,
            -1265844,
            -10108699,
            -3639637,
            -9074371,
            -406449,
            -10515322,
            -1655595,
            -7223881,
            -4673475,
            -5785777,
            -7044755,
            -7921334,
            -2860458,
            -3829864,
            -5121048,
            -7487053,
            -6978962,
            -1266871,
            -1136272,
            -3573844,
            -11554696,
            -8175213,
            -5251864,
            -2860458,
            -13406038,
            -1265844,
            -10108699,
            -3639637,
            -9074371,
            -406449,
            -10515322,
            -1655595,
            -7223881,
            -4673475,
            -5785777,
            -7044755,
            -7921334,
            -2860458,
            -3829864,
            -5121048,
            -7487053,
            -6978962,
            -1266871,
            -1136272,
            -3573844,
            -11554696,
            -8175213,
            -5251864,
            -2860458,
            -13406038,
            -1265844,
            -10108699,
            -3639637,
            -9074371,
            -406449,
            -10515322,
            -1655595,
            -7223881,
            -4673475,
            -5785777,
            -7044755,
            -7921334,
            -2860458,
            -3829864,
            -5121048,
            -7487053,
            -6978962,
            -1266871,
            -1136272,
            -3573844,
            -11554696,
            -8175213,
            -5251864,
            -2860458))
        
        var OPEN_GYM_PALETTE: ColorGenerator = create(Arrays.asList(
            -870173884,
            -860049629,
            -865746715,
            -860151194,
            -868458199,
            -869831797,
            -865721788,
            -864724169,
            -870032520,
            -869253591))
        
        
        /**
         * Stores the given list as the generator's palette; an empty list makes every lookup and
         * randomColor throw.
         */
        fun create(colorList: List<Int>): ColorGenerator {
            return ColorGenerator(colorList)
        }
    }
}
