package com.welvidex.open.repository.network.invoice

/**
 * One match of the partner search.
 */
data class PartnerSearchResult(val id: Int?, val name: String?)
