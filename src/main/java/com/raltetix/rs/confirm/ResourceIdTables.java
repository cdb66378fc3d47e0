package com.raltetix.rs.confirm;

import com.raltetix.rs.activity.flags.ColorIds;
import com.raltetix.rs.activity.flags.ColorResources;
import com.raltetix.rs.activity.flags.DimenResources;
import com.raltetix.rs.activity.flags.DrawableIds;
import com.raltetix.rs.activity.flags.IdResources;
import com.raltetix.rs.activity.flags.LayoutIds;
import com.raltetix.rs.activity.flags.LayoutResources;
import com.raltetix.rs.activity.flags.ReservedIds;
import com.raltetix.rs.activity.flags.StringIds;

/**
 * Global resource-id tables, all built eagerly when the class loads. The fields are public and
 * non-final, so replacing one changes it for every reader.
 */
public final class ResourceIdTables {
	public static ReservedIds reservedIds = new ReservedIds();
	public static StringIds stringIds = new StringIds();
	public static ColorIds colorIds = new ColorIds();
	public static DrawableIds drawableIds = new DrawableIds();
	public static IdResources idResources = new IdResources();
	public static LayoutResources layoutResources = new LayoutResources();
	public static DimenResources dimenResources = new DimenResources();
	public static ColorResources colorResources = new ColorResources();
	public static LayoutIds layoutIds = new LayoutIds();
}
