/*
 * Holds one integer constant, _all, whose value is zero.
 */
package com.welvidex.open;

public class BR {
  public static final int _all = 0;
}
