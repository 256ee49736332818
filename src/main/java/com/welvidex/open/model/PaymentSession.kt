/*
 * Bundles an optional message, url and ClassOpen, each nullable and null by default.
 */
package com.welvidex.open.model

import com.welvidex.open.repository.resources.ClassOpen

class PaymentSession (
    var message: String? = null,
    var url: String? = null,
    var yclass: ClassOpen? = null
)
