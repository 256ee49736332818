/*
 * Two keyboard states, open or closed, emitted by the keyboard monitor.
 */
package com.welvidex.open.utils

enum class KeyboardStatus {
    OPEN,
    CLOSED
}
