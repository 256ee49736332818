/*
 * Kinds of studio data, ranging from tickets and classes to rooms and locales.
 */
package com.welvidex.open.utils

enum class StudioDataType{
    TICKETS,
    CLASSES,
    TEACHERS,
    STUDENTS,

    TICKET_TYPES,
    CLASS_TYPES,
    EXPENSES,
    INCOMES,

    ROOMS,
    PAYMENT_TYPES,
    HW,
    CATEGORY,
    LOCALES
}
