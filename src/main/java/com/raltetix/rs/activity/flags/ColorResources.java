/*
 * Holds eleven int constants whose values run from 0x7f080000 to 0x7f08000a with no gaps, declared
 * out of numeric order, each named COLOR_ followed by its own value in uppercase hex.
 */
package com.raltetix.rs.activity.flags;

public final class ColorResources {
	public static final int COLOR_7F080008=0x7f080008;
	public static final int COLOR_7F080006=0x7f080006;
	public static final int COLOR_7F080003=0x7f080003;
	public static final int COLOR_7F080004=0x7f080004;
	public static final int COLOR_7F08000A=0x7f08000a;
	public static final int COLOR_7F080007=0x7f080007;
	public static final int COLOR_7F080009=0x7f080009;
	public static final int COLOR_7F080005=0x7f080005;
	public static final int COLOR_7F080002=0x7f080002;
	public static final int COLOR_7F080001=0x7f080001;
	public static final int COLOR_7F080000=0x7f080000;
}
