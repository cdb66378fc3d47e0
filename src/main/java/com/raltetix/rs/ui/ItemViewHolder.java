package com.raltetix.rs.ui;

import android.net.Uri;
import android.widget.CheckBox;
import android.widget.ImageView;

public final class ItemViewHolder {
	public Uri uri;
	public ImageView thumbnail;
	public CheckBox checkBox;
}
