/*
 * Grid adapter for the video picker. Each cell shows a thumbnail from the owner's videoMap and a
 * checkbox whose state lives in a shared SparseBooleanArray keyed by position. VideoCheckListener
 * updates that array, and getSelectedPaths turns the checked positions back into file paths.
 */
package com.raltetix.rs.activity.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.ui.ItemViewHolder;

import java.util.ArrayList;

public final class VideoAdapter extends BaseAdapter
{
	final VideoSelectActivity owner;
	Context context;
	LayoutInflater inflater;
	SparseBooleanArray checkedItems;

	public VideoAdapter(VideoSelectActivity activity, Context c, ArrayList thumbs, SparseBooleanArray checkedItems)
	{
		owner = activity;
		context = c;
		inflater = LayoutInflater.from(context);
		this.checkedItems = checkedItems;
		this.videoPaths = thumbs;
	}

	ArrayList videoPaths;
	/**
	 * Walks every index of videoPaths and keeps those marked true; positions absent from
	 * checkedItems read as false. VideoLoadTask passes the owner's allVideos as videoPaths, so the
	 * indexes line up with getCount.
	 */
	public ArrayList getSelectedPaths(){
		ArrayList result = new ArrayList();
		for(int i = 0 ; i < videoPaths.size() ; i++){
			if(checkedItems.get(i)){
				result.add(videoPaths.get(i));
			}
		}
		return result;
	}

	CompoundButton.OnCheckedChangeListener checkListener = new VideoCheckListener(this);

	public final int getCount()
	{
		return owner.allVideos.size();
	}

	public final Object getItem(int position)
	{
		return null;
	}

	public final long getItemId(int position)
	{
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		ItemViewHolder holder;

		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.gallery_photo_item, null);

			// The video overlay is made visible once, when the cell is inflated, and recycled
			// cells keep it.
			convertView.findViewById(R.id.imageVideo).setVisibility(View.VISIBLE);

			holder = new ItemViewHolder();
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkBox1);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ItemViewHolder)convertView.getTag();
		}

		// Thumbnail, tag and checked state are set again on every bind because views are recycled.
		// The listener reads the position from the tag.
		holder.thumbnail.setImageBitmap((Bitmap)owner.videoMap.get(position));
		// The tag is set before setChecked because a recycled checkbox still has the listener
		// attached, and setChecked then fires it with this position rather than the old one.
		holder.checkBox.setTag(Integer.valueOf(position));
		holder.checkBox.setChecked(checkedItems.get(position));
		holder.checkBox.setOnCheckedChangeListener(checkListener);

		return convertView;
	}
}
