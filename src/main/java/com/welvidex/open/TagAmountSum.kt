package com.welvidex.open

/**
 * Extends TagAndSum with a mutable price, starting from the sum argument.
 */
class TagAmountSum(tagName: String, amount: Double, sum: Double) : TagAndSum(tagName, sum) {
    var price: Double = sum
}
