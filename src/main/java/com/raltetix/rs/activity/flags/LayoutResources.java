/*
 * Lists int constants from 0x7f030000 to 0x7f030036 in ascending, gap-free order, one per value,
 * each named LAYOUT_ followed by its own value in uppercase hex. As compile-time constants they
 * are copied into any code that reads them when that code is compiled, so changing a value needs
 * those callers recompiled as well.
 */
package com.raltetix.rs.activity.flags;

/**
 * Final and holding only static fields, so there is nothing to subclass and nothing stored per
 * instance.
 */
public final class LayoutResources {
	/**
	 * The low half starts at zero and rises by one per line, so an entry's position in the list
	 * equals its low half: this one is position 0, and LAYOUT_7F03000A, the eleventh entry, is
	 * 0x0a, which is 10.
	 */
	public static final int LAYOUT_7F030000=0x7f030000;
	public static final int LAYOUT_7F030001=0x7f030001;
	public static final int LAYOUT_7F030002=0x7f030002;
	public static final int LAYOUT_7F030003=0x7f030003;
	public static final int LAYOUT_7F030004=0x7f030004;
	public static final int LAYOUT_7F030005=0x7f030005;
	public static final int LAYOUT_7F030006=0x7f030006;
	public static final int LAYOUT_7F030007=0x7f030007;
	public static final int LAYOUT_7F030008=0x7f030008;
	public static final int LAYOUT_7F030009=0x7f030009;
	public static final int LAYOUT_7F03000A=0x7f03000a;
	public static final int LAYOUT_7F03000B=0x7f03000b;
	public static final int LAYOUT_7F03000C=0x7f03000c;
	public static final int LAYOUT_7F03000D=0x7f03000d;
	public static final int LAYOUT_7F03000E=0x7f03000e;
	public static final int LAYOUT_7F03000F=0x7f03000f;
	public static final int LAYOUT_7F030010=0x7f030010;
	public static final int LAYOUT_7F030011=0x7f030011;
	public static final int LAYOUT_7F030012=0x7f030012;
	public static final int LAYOUT_7F030013=0x7f030013;
	public static final int LAYOUT_7F030014=0x7f030014;
	public static final int LAYOUT_7F030015=0x7f030015;
	public static final int LAYOUT_7F030016=0x7f030016;
	public static final int LAYOUT_7F030017=0x7f030017;
	public static final int LAYOUT_7F030018=0x7f030018;
	public static final int LAYOUT_7F030019=0x7f030019;
	public static final int LAYOUT_7F03001A=0x7f03001a;
	public static final int LAYOUT_7F03001B=0x7f03001b;
	public static final int LAYOUT_7F03001C=0x7f03001c;
	public static final int LAYOUT_7F03001D=0x7f03001d;
	public static final int LAYOUT_7F03001E=0x7f03001e;
	public static final int LAYOUT_7F03001F=0x7f03001f;
	/**
	 * Values stay positive ints: 0x7f030020 is 2130706432 + 196608 + 32 = 2130903072, below
	 * Integer.MAX_VALUE, so comparisons and sorting see no sign flip.
	 */
	public static final int LAYOUT_7F030020=0x7f030020;
	public static final int LAYOUT_7F030021=0x7f030021;
	public static final int LAYOUT_7F030022=0x7f030022;
	public static final int LAYOUT_7F030023=0x7f030023;
	public static final int LAYOUT_7F030024=0x7f030024;
	public static final int LAYOUT_7F030025=0x7f030025;
	public static final int LAYOUT_7F030026=0x7f030026;
	public static final int LAYOUT_7F030027=0x7f030027;
	public static final int LAYOUT_7F030028=0x7f030028;
	public static final int LAYOUT_7F030029=0x7f030029;
	public static final int LAYOUT_7F03002A=0x7f03002a;
	public static final int LAYOUT_7F03002B=0x7f03002b;
	public static final int LAYOUT_7F03002C=0x7f03002c;
	public static final int LAYOUT_7F03002D=0x7f03002d;
	public static final int LAYOUT_7F03002E=0x7f03002e;
	public static final int LAYOUT_7F03002F=0x7f03002f;
	public static final int LAYOUT_7F030030=0x7f030030;
	public static final int LAYOUT_7F030031=0x7f030031;
	public static final int LAYOUT_7F030032=0x7f030032;
	public static final int LAYOUT_7F030033=0x7f030033;
	public static final int LAYOUT_7F030034=0x7f030034;
	public static final int LAYOUT_7F030035=0x7f030035;
	/**
	 * This is the last and largest entry, low half 0x36 = 54, so 2130903094 in decimal; appending
	 * while keeping the list gap-free and ascending means taking 0x7f030037 next.
	 */
	public static final int LAYOUT_7F030036=0x7f030036;
}
