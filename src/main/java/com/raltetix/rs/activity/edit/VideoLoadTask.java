/*
 * Scans the device's external video store on AsyncTask's background thread, building the path
 * list, a position-to-thumbnail map and the initial checked positions. It then installs the
 * adapter and selection state in onPostExecute on the UI thread. The activity's selectedItems, or
 * the static selectedVideos when selectedItems is null, decides which rows start checked.
 */
package com.raltetix.rs.activity.edit;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.HashMap;

final class VideoLoadTask extends AsyncTask
{
	final VideoSelectActivity activity;
	int lastSelectedIndex = 0;
	
	private VideoLoadTask(VideoSelectActivity activity){
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates to the private one.
	 */
	VideoLoadTask(VideoSelectActivity activity, byte unused){
		this(activity);
	}

	protected final Object doInBackground(Object... arg0)
	{
		String[] proj ={MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID};
		activity.allVideos = new ArrayList();
		activity.videoMap = new HashMap();
		// Rows are sorted by datetaken ascending, and row i is stored at position i in allVideos,
		// videoMap and checkedItems, so all three refer to the same video. An empty result leaves
		// all of them empty.
		Cursor cursor =  activity.managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, "datetaken ASC");
		int column_index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
		int idColumn     = cursor.getColumnIndex(MediaStore.Video.Media._ID);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		Bitmap bitmap = null;
		String fileName = null;

		SparseBooleanArray checkedItems = new SparseBooleanArray();
		int totalCount = cursor.getCount();
		for(int i=0 ; i< totalCount ; i++)
		{
			cursor.moveToPosition(i);
			fileName = cursor.getString(column_index);
			activity.allVideos.add(fileName);

			bitmap    = MediaStore.Video.Thumbnails.getThumbnail(activity.resolver, cursor.getInt(idColumn), MediaStore.Video.Thumbnails.MICRO_KIND, options);
			activity.videoMap.put(i, bitmap);

			if(activity.selectedItems == null)
			{
				activity.selectedItems = VideoSelectActivity.selectedVideos;
			}
	
			// A row is checked when its path equals any selected path. lastSelectedIndex ends as
			// the last matching row, so matches at rows 2 and 5 leave 5.
			for (int index = 0; index < activity.selectedItems.size(); index++) {
				if (fileName.equals(activity.selectedItems.get(index))) {
					checkedItems.put(i, true);
					lastSelectedIndex = i;
					break;
				}
			}
		}

		activity.adapter = new VideoAdapter(activity, activity.activity, activity.allVideos, checkedItems);

		return null;
	}

	protected final void onPostExecute(Object object)
	{
		super.onPostExecute(object);

		activity.gridView.setAdapter(activity.adapter);
		// Scrolls the grid to that last checked row, or to row 0 when nothing matched.
		activity.gridView.setSelection(lastSelectedIndex);

		// Counts the checked positions: a selected path missing from the media store is not shown.
		if (activity.adapter.getSelectedPaths().size() != 0)
		{
			activity.countText.setText(""+activity.adapter.getSelectedPaths().size());
			activity.detailButton.setEnabled(true);
		}
		else
		{
			activity.countText.setText("0");
			activity.detailButton.setEnabled(false);
		}

		// Clearing selectedItems makes the next load fall back to selectedVideos.
		activity.selectedItems = null;

		activity.sendProgressMessage(false);
	}
}
