/*
 * Wraps a list of OpenSubscription as the JSON body field subscriptions.
 */
package com.welvidex.open.repository.resources

import com.welvidex.open.model.OpenSubscription

data class SubscriptionsPostBody(
    val subscriptions: List<OpenSubscription>
)
