/*
 * Declares an empty public class that has no fields or methods.
 */
package com.welvidex.open;

public class DataBindingTriggerClass {
}
