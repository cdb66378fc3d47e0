/*
 * Declares 38 int constants that share the upper half 0x7F05. Together they cover each low half
 * from 0x00 to 0x25 exactly once, but they are listed out of numeric order. Each name ends with
 * its value in lowercase hex. The values are compile-time constants, copied into callers when
 * those callers are compiled.
 */
package com.raltetix.rs.activity.flags;

public final class StringIds {
  /**
   * 0x7F05001C = 2131034112 + 28 = 2131034140, the decimal form this id takes when printed as an
   * int.
   */
  public static final int stringId7f05001c = 0x7F05001C;

  public static final int stringId7f050023 = 0x7F050023;

  public static final int stringId7f05001e = 0x7F05001E;

  public static final int stringId7f05001b = 0x7F05001B;

  public static final int stringId7f050024 = 0x7F050024;

  public static final int stringId7f050025 = 0x7F050025;

  public static final int stringId7f05001d = 0x7F05001D;

  public static final int stringId7f050001 = 0x7F050001;

  public static final int stringId7f050021 = 0x7F050021;

  public static final int stringId7f050020 = 0x7F050020;

  public static final int stringId7f05001a = 0x7F05001A;

  /**
   * 0x7F050000 = 2131034112 is the smallest value in the class, although it is the twelfth field
   * declared.
   */
  public static final int stringId7f050000 = 0x7F050000;

  public static final int stringId7f050018 = 0x7F050018;

  public static final int stringId7f05001f = 0x7F05001F;

  /**
   * From 0x0B to 0x17 these thirteen fields run in ascending order, the longest sorted stretch in
   * this class.
   */
  public static final int stringId7f05000b = 0x7F05000B;

  public static final int stringId7f05000c = 0x7F05000C;

  public static final int stringId7f05000d = 0x7F05000D;

  public static final int stringId7f05000e = 0x7F05000E;

  public static final int stringId7f05000f = 0x7F05000F;

  public static final int stringId7f050010 = 0x7F050010;

  public static final int stringId7f050011 = 0x7F050011;

  public static final int stringId7f050012 = 0x7F050012;

  public static final int stringId7f050013 = 0x7F050013;

  public static final int stringId7f050014 = 0x7F050014;

  public static final int stringId7f050015 = 0x7F050015;

  public static final int stringId7f050016 = 0x7F050016;

  public static final int stringId7f050017 = 0x7F050017;

  public static final int stringId7f050005 = 0x7F050005;

  public static final int stringId7f050002 = 0x7F050002;

  public static final int stringId7f050004 = 0x7F050004;

  public static final int stringId7f050003 = 0x7F050003;

  public static final int stringId7f05000a = 0x7F05000A;

  public static final int stringId7f050019 = 0x7F050019;

  /**
   * 0x22 is 34. The largest value, 0x25, is the sixth field declared, so neither position nor
   * neighbours reveal a field's value; only its name does.
   */
  public static final int stringId7f050022 = 0x7F050022;

  public static final int stringId7f050008 = 0x7F050008;

  public static final int stringId7f050009 = 0x7F050009;

  public static final int stringId7f050006 = 0x7F050006;

  public static final int stringId7f050007 = 0x7F050007;
}
