/*
 * Holds a single string constant, which is copied into each class that reads it.
 */
package com.raltetix.rs.activity.flags;

public final class ActionNames {
  public static final String accessAction = "com.raltetix.rsperm.ACCESS_ACTION";
}
