/*
 * Response of getOverview, holding its classes and tickets lists.
 */
package com.welvidex.open.repository.network.reports

import com.welvidex.open.repository.teacher.ClassLight

data class ReportData(
        val classes: List<ClassLight>,
        val tickets: List<TicketLight>)
