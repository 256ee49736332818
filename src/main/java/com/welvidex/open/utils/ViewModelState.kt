/*
 * Closed set of UI states; Error carries a throwable, and AskUserAboutAgeState carries a callback
 * to run again.
 */
package com.welvidex.open.utils

sealed class ViewModelState {
    open class Idle() : ViewModelState()
    open class Loading() : ViewModelState()
    open class Error(val throwable: Throwable) : ViewModelState()
    open class Success() : ViewModelState()
    open class Empty() : ViewModelState()
    open class AskUserAboutAgeState(val againAction: () -> Unit) : ViewModelState()
}
