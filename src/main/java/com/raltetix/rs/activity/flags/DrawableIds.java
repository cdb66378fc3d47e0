/*
 * Declares int constants whose values share the upper half 0x7F02 and whose low halves run without
 * gaps from 0x0000 to 0x016A, 363 values in all. They are written in three runs: 0x001A to 0x0033
 * first, then 0x0000 to 0x0019, then 0x0034 in order to the end. Each name repeats its value in
 * lowercase hex, so a name's suffix is the number it stands for. As compile-time constants, the
 * values are copied into each class that reads them, so those classes must be recompiled after any
 * change here.
 */
package com.raltetix.rs.activity.flags;

/**
 * The class is final and has no instance fields; callers read the constants statically and never
 * need an instance.
 */
public final class DrawableIds {
  /**
   * The first run starts here at low half 0x1A, which is 26 in decimal. Printed as a signed int,
   * 0x7F02001A is 2130837530.
   */
  public static final int drawableId7f02001a = 0x7F02001A;

  public static final int drawableId7f02001b = 0x7F02001B;

  public static final int drawableId7f02001c = 0x7F02001C;

  public static final int drawableId7f02001d = 0x7F02001D;

  public static final int drawableId7f02001e = 0x7F02001E;

  public static final int drawableId7f02001f = 0x7F02001F;

  /**
   * 0x20 is 32, and 0x20 - 0x1A = 6, so this is the seventh field of the first run.
   */
  public static final int drawableId7f020020 = 0x7F020020;

  public static final int drawableId7f020021 = 0x7F020021;

  public static final int drawableId7f020022 = 0x7F020022;

  public static final int drawableId7f020023 = 0x7F020023;

  public static final int drawableId7f020024 = 0x7F020024;

  public static final int drawableId7f020025 = 0x7F020025;

  public static final int drawableId7f020026 = 0x7F020026;

  /**
   * Each step down this run adds exactly 1. 0x7F020027 is 0x7F02001A + 13, the fourteenth field of
   * the run.
   */
  public static final int drawableId7f020027 = 0x7F020027;

  public static final int drawableId7f020028 = 0x7F020028;

  public static final int drawableId7f020029 = 0x7F020029;

  public static final int drawableId7f02002a = 0x7F02002A;

  public static final int drawableId7f02002b = 0x7F02002B;

  public static final int drawableId7f02002c = 0x7F02002C;

  public static final int drawableId7f02002d = 0x7F02002D;

  public static final int drawableId7f02002e = 0x7F02002E;

  public static final int drawableId7f02002f = 0x7F02002F;

  public static final int drawableId7f020030 = 0x7F020030;

  public static final int drawableId7f020031 = 0x7F020031;

  public static final int drawableId7f020032 = 0x7F020032;

  /**
   * The first run ends here at 0x33, which is 51. It holds 0x33 - 0x1A + 1 = 26 values. The next
   * value, 0x34, is only declared after the second run.
   */
  public static final int drawableId7f020033 = 0x7F020033;

  /**
   * The second run begins at the lowest value in the class, 0x7F020000 = 2130837504. It fills the
   * low halves below 0x1A that the first run skipped.
   */
  public static final int drawableId7f020000 = 0x7F020000;

  public static final int drawableId7f020001 = 0x7F020001;

  public static final int drawableId7f020002 = 0x7F020002;

  public static final int drawableId7f020003 = 0x7F020003;

  public static final int drawableId7f020004 = 0x7F020004;

  public static final int drawableId7f020005 = 0x7F020005;

  public static final int drawableId7f020006 = 0x7F020006;

  public static final int drawableId7f020007 = 0x7F020007;

  public static final int drawableId7f020008 = 0x7F020008;

  public static final int drawableId7f020009 = 0x7F020009;

  public static final int drawableId7f02000a = 0x7F02000A;

  public static final int drawableId7f02000b = 0x7F02000B;

  /**
   * 0x0C is 12, so 0x7F02000C = 2130837516; this is the thirteenth field of the second run.
   */
  public static final int drawableId7f02000c = 0x7F02000C;

  public static final int drawableId7f02000d = 0x7F02000D;

  public static final int drawableId7f02000e = 0x7F02000E;

  public static final int drawableId7f02000f = 0x7F02000F;

  public static final int drawableId7f020010 = 0x7F020010;

  public static final int drawableId7f020011 = 0x7F020011;

  public static final int drawableId7f020012 = 0x7F020012;

  public static final int drawableId7f020013 = 0x7F020013;

  public static final int drawableId7f020014 = 0x7F020014;

  public static final int drawableId7f020015 = 0x7F020015;

  public static final int drawableId7f020016 = 0x7F020016;

  public static final int drawableId7f020017 = 0x7F020017;

  public static final int drawableId7f020018 = 0x7F020018;

  /**
   * The second run ends at 0x19, which is 25 and one below where the first run started. Together
   * the two runs cover 0x00 to 0x33 with no overlap, 52 fields in all.
   */
  public static final int drawableId7f020019 = 0x7F020019;

  /**
   * The third run resumes at 0x34, directly after the first run's last value. From here to the end
   * of the class, each field is one more than the field before it.
   */
  public static final int drawableId7f020034 = 0x7F020034;

  public static final int drawableId7f020035 = 0x7F020035;

  public static final int drawableId7f020036 = 0x7F020036;

  public static final int drawableId7f020037 = 0x7F020037;

  public static final int drawableId7f020038 = 0x7F020038;

  public static final int drawableId7f020039 = 0x7F020039;

  public static final int drawableId7f02003a = 0x7F02003A;

  public static final int drawableId7f02003b = 0x7F02003B;

  public static final int drawableId7f02003c = 0x7F02003C;

  public static final int drawableId7f02003d = 0x7F02003D;

  public static final int drawableId7f02003e = 0x7F02003E;

  public static final int drawableId7f02003f = 0x7F02003F;

  /**
   * 0x40 is 64. Every name keeps a full eight-digit hex suffix, so sorting the names as text gives
   * the same order as sorting by value.
   */
  public static final int drawableId7f020040 = 0x7F020040;

  public static final int drawableId7f020041 = 0x7F020041;

  public static final int drawableId7f020042 = 0x7F020042;

  public static final int drawableId7f020043 = 0x7F020043;

  public static final int drawableId7f020044 = 0x7F020044;

  public static final int drawableId7f020045 = 0x7F020045;

  public static final int drawableId7f020046 = 0x7F020046;

  public static final int drawableId7f020047 = 0x7F020047;

  public static final int drawableId7f020048 = 0x7F020048;

  public static final int drawableId7f020049 = 0x7F020049;

  public static final int drawableId7f02004a = 0x7F02004A;

  public static final int drawableId7f02004b = 0x7F02004B;

  public static final int drawableId7f02004c = 0x7F02004C;

  public static final int drawableId7f02004d = 0x7F02004D;

  public static final int drawableId7f02004e = 0x7F02004E;

  public static final int drawableId7f02004f = 0x7F02004F;

  /**
   * 0x50 is 80, so 0x7F020050 = 2130837504 + 80 = 2130837584.
   */
  public static final int drawableId7f020050 = 0x7F020050;

  public static final int drawableId7f020051 = 0x7F020051;

  public static final int drawableId7f020052 = 0x7F020052;

  public static final int drawableId7f020053 = 0x7F020053;

  public static final int drawableId7f020054 = 0x7F020054;

  public static final int drawableId7f020055 = 0x7F020055;

  public static final int drawableId7f020056 = 0x7F020056;

  public static final int drawableId7f020057 = 0x7F020057;

  public static final int drawableId7f020058 = 0x7F020058;

  public static final int drawableId7f020059 = 0x7F020059;

  public static final int drawableId7f02005a = 0x7F02005A;

  public static final int drawableId7f02005b = 0x7F02005B;

  public static final int drawableId7f02005c = 0x7F02005C;

  public static final int drawableId7f02005d = 0x7F02005D;

  public static final int drawableId7f02005e = 0x7F02005E;

  public static final int drawableId7f02005f = 0x7F02005F;

  /**
   * 0x7F020060 = 2130837504 + 96 = 2130837600. Adding the decimal low half to 2130837504 gives the
   * printed form of any value in this class.
   */
  public static final int drawableId7f020060 = 0x7F020060;

  public static final int drawableId7f020061 = 0x7F020061;

  public static final int drawableId7f020062 = 0x7F020062;

  public static final int drawableId7f020063 = 0x7F020063;

  public static final int drawableId7f020064 = 0x7F020064;

  public static final int drawableId7f020065 = 0x7F020065;

  public static final int drawableId7f020066 = 0x7F020066;

  public static final int drawableId7f020067 = 0x7F020067;

  public static final int drawableId7f020068 = 0x7F020068;

  public static final int drawableId7f020069 = 0x7F020069;

  public static final int drawableId7f02006a = 0x7F02006A;

  public static final int drawableId7f02006b = 0x7F02006B;

  public static final int drawableId7f02006c = 0x7F02006C;

  public static final int drawableId7f02006d = 0x7F02006D;

  public static final int drawableId7f02006e = 0x7F02006E;

  public static final int drawableId7f02006f = 0x7F02006F;

  public static final int drawableId7f020070 = 0x7F020070;

  public static final int drawableId7f020071 = 0x7F020071;

  public static final int drawableId7f020072 = 0x7F020072;

  public static final int drawableId7f020073 = 0x7F020073;

  public static final int drawableId7f020074 = 0x7F020074;

  public static final int drawableId7f020075 = 0x7F020075;

  public static final int drawableId7f020076 = 0x7F020076;

  public static final int drawableId7f020077 = 0x7F020077;

  public static final int drawableId7f020078 = 0x7F020078;

  public static final int drawableId7f020079 = 0x7F020079;

  public static final int drawableId7f02007a = 0x7F02007A;

  public static final int drawableId7f02007b = 0x7F02007B;

  public static final int drawableId7f02007c = 0x7F02007C;

  public static final int drawableId7f02007d = 0x7F02007D;

  public static final int drawableId7f02007e = 0x7F02007E;

  public static final int drawableId7f02007f = 0x7F02007F;

  /**
   * 0x80 is 128. The value stays positive because the sign bit lies in the top byte 0x7F, not in
   * the low half, so comparing two of these ids never flips sign.
   */
  public static final int drawableId7f020080 = 0x7F020080;

  public static final int drawableId7f020081 = 0x7F020081;

  public static final int drawableId7f020082 = 0x7F020082;

  public static final int drawableId7f020083 = 0x7F020083;

  public static final int drawableId7f020084 = 0x7F020084;

  public static final int drawableId7f020085 = 0x7F020085;

  public static final int drawableId7f020086 = 0x7F020086;

  public static final int drawableId7f020087 = 0x7F020087;

  public static final int drawableId7f020088 = 0x7F020088;

  public static final int drawableId7f020089 = 0x7F020089;

  public static final int drawableId7f02008a = 0x7F02008A;

  public static final int drawableId7f02008b = 0x7F02008B;

  public static final int drawableId7f02008c = 0x7F02008C;

  public static final int drawableId7f02008d = 0x7F02008D;

  public static final int drawableId7f02008e = 0x7F02008E;

  public static final int drawableId7f02008f = 0x7F02008F;

  public static final int drawableId7f020090 = 0x7F020090;

  public static final int drawableId7f020091 = 0x7F020091;

  public static final int drawableId7f020092 = 0x7F020092;

  public static final int drawableId7f020093 = 0x7F020093;

  public static final int drawableId7f020094 = 0x7F020094;

  public static final int drawableId7f020095 = 0x7F020095;

  public static final int drawableId7f020096 = 0x7F020096;

  public static final int drawableId7f020097 = 0x7F020097;

  public static final int drawableId7f020098 = 0x7F020098;

  public static final int drawableId7f020099 = 0x7F020099;

  public static final int drawableId7f02009a = 0x7F02009A;

  public static final int drawableId7f02009b = 0x7F02009B;

  public static final int drawableId7f02009c = 0x7F02009C;

  public static final int drawableId7f02009d = 0x7F02009D;

  public static final int drawableId7f02009e = 0x7F02009E;

  public static final int drawableId7f02009f = 0x7F02009F;

  /**
   * Names use lowercase hex letters while the literal uses uppercase, as in drawableId7f0200a0 =
   * 0x7F0200A0. A search for a value seen in a log may need to ignore case.
   */
  public static final int drawableId7f0200a0 = 0x7F0200A0;

  public static final int drawableId7f0200a1 = 0x7F0200A1;

  public static final int drawableId7f0200a2 = 0x7F0200A2;

  public static final int drawableId7f0200a3 = 0x7F0200A3;

  public static final int drawableId7f0200a4 = 0x7F0200A4;

  public static final int drawableId7f0200a5 = 0x7F0200A5;

  public static final int drawableId7f0200a6 = 0x7F0200A6;

  public static final int drawableId7f0200a7 = 0x7F0200A7;

  public static final int drawableId7f0200a8 = 0x7F0200A8;

  public static final int drawableId7f0200a9 = 0x7F0200A9;

  public static final int drawableId7f0200aa = 0x7F0200AA;

  public static final int drawableId7f0200ab = 0x7F0200AB;

  public static final int drawableId7f0200ac = 0x7F0200AC;

  public static final int drawableId7f0200ad = 0x7F0200AD;

  public static final int drawableId7f0200ae = 0x7F0200AE;

  public static final int drawableId7f0200af = 0x7F0200AF;

  /**
   * 0xB0 is 176, so 0x7F0200B0 = 2130837680.
   */
  public static final int drawableId7f0200b0 = 0x7F0200B0;

  public static final int drawableId7f0200b1 = 0x7F0200B1;

  public static final int drawableId7f0200b2 = 0x7F0200B2;

  public static final int drawableId7f0200b3 = 0x7F0200B3;

  public static final int drawableId7f0200b4 = 0x7F0200B4;

  public static final int drawableId7f0200b5 = 0x7F0200B5;

  public static final int drawableId7f0200b6 = 0x7F0200B6;

  public static final int drawableId7f0200b7 = 0x7F0200B7;

  public static final int drawableId7f0200b8 = 0x7F0200B8;

  public static final int drawableId7f0200b9 = 0x7F0200B9;

  public static final int drawableId7f0200ba = 0x7F0200BA;

  public static final int drawableId7f0200bb = 0x7F0200BB;

  public static final int drawableId7f0200bc = 0x7F0200BC;

  public static final int drawableId7f0200bd = 0x7F0200BD;

  public static final int drawableId7f0200be = 0x7F0200BE;

  public static final int drawableId7f0200bf = 0x7F0200BF;

  /**
   * Like every field here, this one can be a case label. A switch listing several of these ids
   * would fail to compile if two fields shared a value, which cannot happen while each name
   * matches its value.
   */
  public static final int drawableId7f0200c0 = 0x7F0200C0;

  public static final int drawableId7f0200c1 = 0x7F0200C1;

  public static final int drawableId7f0200c2 = 0x7F0200C2;

  public static final int drawableId7f0200c3 = 0x7F0200C3;

  public static final int drawableId7f0200c4 = 0x7F0200C4;

  public static final int drawableId7f0200c5 = 0x7F0200C5;

  public static final int drawableId7f0200c6 = 0x7F0200C6;

  public static final int drawableId7f0200c7 = 0x7F0200C7;

  public static final int drawableId7f0200c8 = 0x7F0200C8;

  public static final int drawableId7f0200c9 = 0x7F0200C9;

  public static final int drawableId7f0200ca = 0x7F0200CA;

  public static final int drawableId7f0200cb = 0x7F0200CB;

  public static final int drawableId7f0200cc = 0x7F0200CC;

  public static final int drawableId7f0200cd = 0x7F0200CD;

  public static final int drawableId7f0200ce = 0x7F0200CE;

  public static final int drawableId7f0200cf = 0x7F0200CF;

  /**
   * 0xD0 is 208, so 0x7F0200D0 = 2130837712.
   */
  public static final int drawableId7f0200d0 = 0x7F0200D0;

  public static final int drawableId7f0200d1 = 0x7F0200D1;

  public static final int drawableId7f0200d2 = 0x7F0200D2;

  public static final int drawableId7f0200d3 = 0x7F0200D3;

  public static final int drawableId7f0200d4 = 0x7F0200D4;

  public static final int drawableId7f0200d5 = 0x7F0200D5;

  public static final int drawableId7f0200d6 = 0x7F0200D6;

  public static final int drawableId7f0200d7 = 0x7F0200D7;

  public static final int drawableId7f0200d8 = 0x7F0200D8;

  public static final int drawableId7f0200d9 = 0x7F0200D9;

  public static final int drawableId7f0200da = 0x7F0200DA;

  public static final int drawableId7f0200db = 0x7F0200DB;

  public static final int drawableId7f0200dc = 0x7F0200DC;

  public static final int drawableId7f0200dd = 0x7F0200DD;

  public static final int drawableId7f0200de = 0x7F0200DE;

  public static final int drawableId7f0200df = 0x7F0200DF;

  /**
   * The first two runs fill 0x00 to 0x33 with exactly 52 fields. From 0x34 on, a field's position
   * in the file, counting from 1, is therefore its low half plus 1. For 0xE0 = 224 that makes this
   * the 225th field.
   */
  public static final int drawableId7f0200e0 = 0x7F0200E0;

  public static final int drawableId7f0200e1 = 0x7F0200E1;

  public static final int drawableId7f0200e2 = 0x7F0200E2;

  public static final int drawableId7f0200e3 = 0x7F0200E3;

  public static final int drawableId7f0200e4 = 0x7F0200E4;

  public static final int drawableId7f0200e5 = 0x7F0200E5;

  public static final int drawableId7f0200e6 = 0x7F0200E6;

  public static final int drawableId7f0200e7 = 0x7F0200E7;

  public static final int drawableId7f0200e8 = 0x7F0200E8;

  public static final int drawableId7f0200e9 = 0x7F0200E9;

  public static final int drawableId7f0200ea = 0x7F0200EA;

  public static final int drawableId7f0200eb = 0x7F0200EB;

  public static final int drawableId7f0200ec = 0x7F0200EC;

  public static final int drawableId7f0200ed = 0x7F0200ED;

  public static final int drawableId7f0200ee = 0x7F0200EE;

  public static final int drawableId7f0200ef = 0x7F0200EF;

  /**
   * 0xF0 is 240, the 241st field by the same count.
   */
  public static final int drawableId7f0200f0 = 0x7F0200F0;

  public static final int drawableId7f0200f1 = 0x7F0200F1;

  public static final int drawableId7f0200f2 = 0x7F0200F2;

  public static final int drawableId7f0200f3 = 0x7F0200F3;

  public static final int drawableId7f0200f4 = 0x7F0200F4;

  public static final int drawableId7f0200f5 = 0x7F0200F5;

  public static final int drawableId7f0200f6 = 0x7F0200F6;

  public static final int drawableId7f0200f7 = 0x7F0200F7;

  public static final int drawableId7f0200f8 = 0x7F0200F8;

  public static final int drawableId7f0200f9 = 0x7F0200F9;

  public static final int drawableId7f0200fa = 0x7F0200FA;

  public static final int drawableId7f0200fb = 0x7F0200FB;

  public static final int drawableId7f0200fc = 0x7F0200FC;

  public static final int drawableId7f0200fd = 0x7F0200FD;

  public static final int drawableId7f0200fe = 0x7F0200FE;

  /**
   * 0xFF is 255, the last value whose low half fits in a single byte.
   */
  public static final int drawableId7f0200ff = 0x7F0200FF;

  /**
   * Here the low half carries into its second byte: 0x7F020100 = 2130837504 + 256 = 2130837760.
   * Because names keep eight hex digits, drawableId7f020100 still sorts after drawableId7f0200ff
   * as text, since its sixth digit is 1 rather than 0.
   */
  public static final int drawableId7f020100 = 0x7F020100;

  public static final int drawableId7f020101 = 0x7F020101;

  public static final int drawableId7f020102 = 0x7F020102;

  public static final int drawableId7f020103 = 0x7F020103;

  public static final int drawableId7f020104 = 0x7F020104;

  public static final int drawableId7f020105 = 0x7F020105;

  public static final int drawableId7f020106 = 0x7F020106;

  public static final int drawableId7f020107 = 0x7F020107;

  public static final int drawableId7f020108 = 0x7F020108;

  public static final int drawableId7f020109 = 0x7F020109;

  public static final int drawableId7f02010a = 0x7F02010A;

  public static final int drawableId7f02010b = 0x7F02010B;

  public static final int drawableId7f02010c = 0x7F02010C;

  public static final int drawableId7f02010d = 0x7F02010D;

  public static final int drawableId7f02010e = 0x7F02010E;

  public static final int drawableId7f02010f = 0x7F02010F;

  /**
   * 0x110 is 272, so 0x7F020110 = 2130837776.
   */
  public static final int drawableId7f020110 = 0x7F020110;

  public static final int drawableId7f020111 = 0x7F020111;

  public static final int drawableId7f020112 = 0x7F020112;

  public static final int drawableId7f020113 = 0x7F020113;

  public static final int drawableId7f020114 = 0x7F020114;

  public static final int drawableId7f020115 = 0x7F020115;

  public static final int drawableId7f020116 = 0x7F020116;

  public static final int drawableId7f020117 = 0x7F020117;

  public static final int drawableId7f020118 = 0x7F020118;

  public static final int drawableId7f020119 = 0x7F020119;

  public static final int drawableId7f02011a = 0x7F02011A;

  public static final int drawableId7f02011b = 0x7F02011B;

  public static final int drawableId7f02011c = 0x7F02011C;

  public static final int drawableId7f02011d = 0x7F02011D;

  public static final int drawableId7f02011e = 0x7F02011E;

  public static final int drawableId7f02011f = 0x7F02011F;

  public static final int drawableId7f020120 = 0x7F020120;

  public static final int drawableId7f020121 = 0x7F020121;

  public static final int drawableId7f020122 = 0x7F020122;

  public static final int drawableId7f020123 = 0x7F020123;

  public static final int drawableId7f020124 = 0x7F020124;

  public static final int drawableId7f020125 = 0x7F020125;

  public static final int drawableId7f020126 = 0x7F020126;

  public static final int drawableId7f020127 = 0x7F020127;

  public static final int drawableId7f020128 = 0x7F020128;

  public static final int drawableId7f020129 = 0x7F020129;

  public static final int drawableId7f02012a = 0x7F02012A;

  public static final int drawableId7f02012b = 0x7F02012B;

  public static final int drawableId7f02012c = 0x7F02012C;

  public static final int drawableId7f02012d = 0x7F02012D;

  public static final int drawableId7f02012e = 0x7F02012E;

  public static final int drawableId7f02012f = 0x7F02012F;

  /**
   * 0x130 is 304, the 305th field counting from 1.
   */
  public static final int drawableId7f020130 = 0x7F020130;

  public static final int drawableId7f020131 = 0x7F020131;

  public static final int drawableId7f020132 = 0x7F020132;

  public static final int drawableId7f020133 = 0x7F020133;

  public static final int drawableId7f020134 = 0x7F020134;

  public static final int drawableId7f020135 = 0x7F020135;

  public static final int drawableId7f020136 = 0x7F020136;

  public static final int drawableId7f020137 = 0x7F020137;

  public static final int drawableId7f020138 = 0x7F020138;

  public static final int drawableId7f020139 = 0x7F020139;

  public static final int drawableId7f02013a = 0x7F02013A;

  public static final int drawableId7f02013b = 0x7F02013B;

  public static final int drawableId7f02013c = 0x7F02013C;

  public static final int drawableId7f02013d = 0x7F02013D;

  public static final int drawableId7f02013e = 0x7F02013E;

  public static final int drawableId7f02013f = 0x7F02013F;

  public static final int drawableId7f020140 = 0x7F020140;

  public static final int drawableId7f020141 = 0x7F020141;

  public static final int drawableId7f020142 = 0x7F020142;

  public static final int drawableId7f020143 = 0x7F020143;

  public static final int drawableId7f020144 = 0x7F020144;

  public static final int drawableId7f020145 = 0x7F020145;

  public static final int drawableId7f020146 = 0x7F020146;

  public static final int drawableId7f020147 = 0x7F020147;

  public static final int drawableId7f020148 = 0x7F020148;

  public static final int drawableId7f020149 = 0x7F020149;

  public static final int drawableId7f02014a = 0x7F02014A;

  public static final int drawableId7f02014b = 0x7F02014B;

  public static final int drawableId7f02014c = 0x7F02014C;

  public static final int drawableId7f02014d = 0x7F02014D;

  public static final int drawableId7f02014e = 0x7F02014E;

  public static final int drawableId7f02014f = 0x7F02014F;

  /**
   * 0x150 is 336, so 0x7F020150 = 2130837840.
   */
  public static final int drawableId7f020150 = 0x7F020150;

  public static final int drawableId7f020151 = 0x7F020151;

  public static final int drawableId7f020152 = 0x7F020152;

  public static final int drawableId7f020153 = 0x7F020153;

  public static final int drawableId7f020154 = 0x7F020154;

  public static final int drawableId7f020155 = 0x7F020155;

  public static final int drawableId7f020156 = 0x7F020156;

  public static final int drawableId7f020157 = 0x7F020157;

  public static final int drawableId7f020158 = 0x7F020158;

  public static final int drawableId7f020159 = 0x7F020159;

  public static final int drawableId7f02015a = 0x7F02015A;

  public static final int drawableId7f02015b = 0x7F02015B;

  public static final int drawableId7f02015c = 0x7F02015C;

  public static final int drawableId7f02015d = 0x7F02015D;

  public static final int drawableId7f02015e = 0x7F02015E;

  public static final int drawableId7f02015f = 0x7F02015F;

  /**
   * 0x160 is 352, which leaves ten more fields up to 0x16A.
   */
  public static final int drawableId7f020160 = 0x7F020160;

  public static final int drawableId7f020161 = 0x7F020161;

  public static final int drawableId7f020162 = 0x7F020162;

  public static final int drawableId7f020163 = 0x7F020163;

  public static final int drawableId7f020164 = 0x7F020164;

  public static final int drawableId7f020165 = 0x7F020165;

  public static final int drawableId7f020166 = 0x7F020166;

  public static final int drawableId7f020167 = 0x7F020167;

  public static final int drawableId7f020168 = 0x7F020168;

  public static final int drawableId7f020169 = 0x7F020169;

  /**
   * This is the last and largest value. 0x16A is 362, so 0x7F02016A = 2130837866, and counting 0
   * through 362 gives the 363 fields of the class.
   */
  public static final int drawableId7f02016a = 0x7F02016A;
}
