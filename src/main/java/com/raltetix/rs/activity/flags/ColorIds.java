/*
 * Declares int constants that all share the upper half 0x7F06, one for each low half from 0x0000
 * to 0x006A, so the 107 names cover that range with no gap and no repeat. Each name ends in its
 * own value in lowercase hex, which lets a reader find the field for a number seen at run time.
 * The fields are compile-time constants, so javac copies their values into every class that uses
 * them. A changed value only reaches those classes after they are recompiled.
 */
package com.raltetix.rs.activity.flags;

/**
 * The class is final and has no instance state; every member is static and is read without
 * creating an object.
 */
public final class ColorIds {
  /**
   * The fields are not in numeric order: 0x4F comes first and the low halves jump around, so
   * search by name rather than by position. 0x7F06004F is 2131099727 in decimal, which is how it
   * appears when printed as an int.
   */
  public static final int colorId7f06004f = 0x7F06004F;

  public static final int colorId7f060016 = 0x7F060016;

  public static final int colorId7f060023 = 0x7F060023;

  public static final int colorId7f060050 = 0x7F060050;

  public static final int colorId7f060051 = 0x7F060051;

  public static final int colorId7f060052 = 0x7F060052;

  public static final int colorId7f060053 = 0x7F060053;

  public static final int colorId7f060024 = 0x7F060024;

  public static final int colorId7f060054 = 0x7F060054;

  public static final int colorId7f060025 = 0x7F060025;

  public static final int colorId7f060055 = 0x7F060055;

  public static final int colorId7f060026 = 0x7F060026;

  public static final int colorId7f060056 = 0x7F060056;

  public static final int colorId7f060057 = 0x7F060057;

  public static final int colorId7f060058 = 0x7F060058;

  public static final int colorId7f060027 = 0x7F060027;

  public static final int colorId7f060059 = 0x7F060059;

  public static final int colorId7f06005a = 0x7F06005A;

  public static final int colorId7f060028 = 0x7F060028;

  public static final int colorId7f060029 = 0x7F060029;

  public static final int colorId7f06005b = 0x7F06005B;

  public static final int colorId7f06002a = 0x7F06002A;

  public static final int colorId7f06005c = 0x7F06005C;

  public static final int colorId7f06005d = 0x7F06005D;

  public static final int colorId7f06002b = 0x7F06002B;

  public static final int colorId7f06002c = 0x7F06002C;

  /**
   * The low half is 0x0007. A rename must keep the hex suffix equal to the value, because nothing
   * in the language checks that the two agree.
   */
  public static final int colorId7f060007 = 0x7F060007;

  public static final int colorId7f06005e = 0x7F06005E;

  public static final int colorId7f060017 = 0x7F060017;

  public static final int colorId7f06002d = 0x7F06002D;

  public static final int colorId7f06005f = 0x7F06005F;

  public static final int colorId7f060060 = 0x7F060060;

  public static final int colorId7f06002e = 0x7F06002E;

  public static final int colorId7f06002f = 0x7F06002F;

  public static final int colorId7f060030 = 0x7F060030;

  public static final int colorId7f060018 = 0x7F060018;

  public static final int colorId7f060031 = 0x7F060031;

  public static final int colorId7f060032 = 0x7F060032;

  public static final int colorId7f060033 = 0x7F060033;

  public static final int colorId7f060034 = 0x7F060034;

  public static final int colorId7f060061 = 0x7F060061;

  public static final int colorId7f060035 = 0x7F060035;

  public static final int colorId7f060036 = 0x7F060036;

  public static final int colorId7f060019 = 0x7F060019;

  public static final int colorId7f060037 = 0x7F060037;

  public static final int colorId7f060038 = 0x7F060038;

  public static final int colorId7f060039 = 0x7F060039;

  public static final int colorId7f06003a = 0x7F06003A;

  public static final int colorId7f06003b = 0x7F06003B;

  public static final int colorId7f06001a = 0x7F06001A;

  public static final int colorId7f06003c = 0x7F06003C;

  public static final int colorId7f06003d = 0x7F06003D;

  public static final int colorId7f06003e = 0x7F06003E;

  public static final int colorId7f06003f = 0x7F06003F;

  public static final int colorId7f06001b = 0x7F06001B;

  public static final int colorId7f060040 = 0x7F060040;

  public static final int colorId7f060041 = 0x7F060041;

  /**
   * This is the smallest value in the class, 0x7F060000 = 2131099648. The top byte 0x7F leaves the
   * sign bit clear, so every value here is a positive int and orders the same way as its low half.
   */
  public static final int colorId7f060000 = 0x7F060000;

  public static final int colorId7f06000c = 0x7F06000C;

  public static final int colorId7f06000b = 0x7F06000B;

  public static final int colorId7f060005 = 0x7F060005;

  public static final int colorId7f060009 = 0x7F060009;

  public static final int colorId7f06000a = 0x7F06000A;

  public static final int colorId7f06000d = 0x7F06000D;

  /**
   * This is the largest value, 0x7F06006A = 2131099648 + 106, which is the 107th low half counting
   * from 0x00.
   */
  public static final int colorId7f06006a = 0x7F06006A;

  public static final int colorId7f060008 = 0x7F060008;

  /**
   * From 0x62 to 0x69 the values run in order for eight fields, one of the few sorted stretches in
   * this list.
   */
  public static final int colorId7f060062 = 0x7F060062;

  public static final int colorId7f060063 = 0x7F060063;

  public static final int colorId7f060064 = 0x7F060064;

  public static final int colorId7f060065 = 0x7F060065;

  public static final int colorId7f060066 = 0x7F060066;

  public static final int colorId7f060067 = 0x7F060067;

  public static final int colorId7f060068 = 0x7F060068;

  public static final int colorId7f060069 = 0x7F060069;

  /**
   * In this group 0x13 is declared before 0x12, and 0x0F comes after 0x15. Declaration order has
   * no effect on any value, so moving fields around changes nothing as long as each value stays
   * the same.
   */
  public static final int colorId7f06000e = 0x7F06000E;

  public static final int colorId7f060010 = 0x7F060010;

  public static final int colorId7f060011 = 0x7F060011;

  public static final int colorId7f060013 = 0x7F060013;

  public static final int colorId7f060012 = 0x7F060012;

  public static final int colorId7f060014 = 0x7F060014;

  public static final int colorId7f060015 = 0x7F060015;

  public static final int colorId7f06000f = 0x7F06000F;

  public static final int colorId7f060001 = 0x7F060001;

  public static final int colorId7f060002 = 0x7F060002;

  public static final int colorId7f060004 = 0x7F060004;

  public static final int colorId7f060003 = 0x7F060003;

  public static final int colorId7f060006 = 0x7F060006;

  /**
   * Because these fields are constant expressions, they may serve as case labels in a switch on an
   * int. Two labels with the same value in one switch would not compile, and the distinct values
   * here avoid that.
   */
  public static final int colorId7f06001c = 0x7F06001C;

  public static final int colorId7f060042 = 0x7F060042;

  public static final int colorId7f060043 = 0x7F060043;

  public static final int colorId7f060044 = 0x7F060044;

  public static final int colorId7f060045 = 0x7F060045;

  public static final int colorId7f06001d = 0x7F06001D;

  public static final int colorId7f060046 = 0x7F060046;

  public static final int colorId7f06001e = 0x7F06001E;

  public static final int colorId7f06001f = 0x7F06001F;

  public static final int colorId7f060047 = 0x7F060047;

  public static final int colorId7f060048 = 0x7F060048;

  public static final int colorId7f060049 = 0x7F060049;

  public static final int colorId7f060020 = 0x7F060020;

  public static final int colorId7f060021 = 0x7F060021;

  public static final int colorId7f06004a = 0x7F06004A;

  public static final int colorId7f06004b = 0x7F06004B;

  public static final int colorId7f060022 = 0x7F060022;

  public static final int colorId7f06004c = 0x7F06004C;

  public static final int colorId7f06004d = 0x7F06004D;

  public static final int colorId7f06004e = 0x7F06004E;
}
