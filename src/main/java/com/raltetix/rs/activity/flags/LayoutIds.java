/*
 * Declares eleven int constants, 0x7F030000 through 0x7F03000A, in ascending order with no gaps;
 * each name ends in its own hex value.
 */
package com.raltetix.rs.activity.flags;

public final class LayoutIds {
  /**
   * 0x7F030000 is 2130903040; the last field, 0x7F03000A, adds 10 to it.
   */
  public static final int layoutId7f030000 = 0x7F030000;

  public static final int layoutId7f030001 = 0x7F030001;

  public static final int layoutId7f030002 = 0x7F030002;

  public static final int layoutId7f030003 = 0x7F030003;

  public static final int layoutId7f030004 = 0x7F030004;

  public static final int layoutId7f030005 = 0x7F030005;

  public static final int layoutId7f030006 = 0x7F030006;

  public static final int layoutId7f030007 = 0x7F030007;

  public static final int layoutId7f030008 = 0x7F030008;

  public static final int layoutId7f030009 = 0x7F030009;

  public static final int layoutId7f03000a = 0x7F03000A;
}
