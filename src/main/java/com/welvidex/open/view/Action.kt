/*
 * A shorter name for a function type that takes nothing and returns Unit.
 */
package com.welvidex.open.view

typealias Action = () -> Unit
