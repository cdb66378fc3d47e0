/*
 * Holds one constant boolean whose value is fixed at compile time for every reader.
 */
package com.raltetix.rs.activity.flags;

public final class ConfigFlags {
  public static final boolean enabled = true;
}
