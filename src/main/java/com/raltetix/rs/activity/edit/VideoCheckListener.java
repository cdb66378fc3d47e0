/*
 * Applies checkbox changes in the video grid. It allows at most one selected video within the size
 * limit and keeps the count label and detail button in step with the selection.
 */
package com.raltetix.rs.activity.edit;

import android.net.Uri;
import android.widget.CompoundButton;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.log.AppUtils;

final class VideoCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final VideoAdapter adapter;
	
	VideoCheckListener(VideoAdapter adapter)
	{
		this.adapter = adapter;
	}
		
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		int index = ((Integer)buttonView.getTag()).intValue();
		if(isChecked)
		{
			if(adapter.checkedItems.get(index))
			{
				return;
			}
			// With one path already selected, any further check is undone. setChecked(false) fires
			// this listener again, which deletes the absent index without effect and refreshes the
			// count.
			if(1 <= adapter.owner.adapter.getSelectedPaths().size()){
				buttonView.setChecked(false);
				return;
			}
			long fileSize = AppUtils.getFileSize(Uri.parse(
					(String)adapter.owner.allVideos.get(index))); 
			// For example, a 25 MB file of 26214400 bytes is larger than 20971520, so it is
			// refused and unchecked.
			if(20971520L < fileSize){
				// 영상은 20MB를 초과할 수 없습니다
				adapter.owner.postDialog(adapter.owner.getString(R.string.video_trans), 
						adapter.owner.getString(R.string.video_max_size), 
						adapter.owner.getString(R.string.common_confirm), 
						1000);
				buttonView.setChecked(false);
				return;
			}
			adapter.checkedItems.put(index, true);
		}
		else
		{
			adapter.checkedItems.delete(index);
		}
		adapter.owner.countText.setText(""+adapter.getSelectedPaths().size());
		// The detail button is enabled only while at least one path is selected.
		if(adapter.getSelectedPaths().size() > 0){
			adapter.owner.detailButton.setEnabled(true);
		}else{
			adapter.owner.detailButton.setEnabled(false);
		}
	}
}
