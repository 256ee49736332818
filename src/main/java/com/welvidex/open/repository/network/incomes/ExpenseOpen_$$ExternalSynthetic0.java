/*
 * Declares an empty public class with no members of its own.
 */
package com.welvidex.open.repository.network.incomes;

public class ExpenseOpen_$$ExternalSynthetic0 {}
