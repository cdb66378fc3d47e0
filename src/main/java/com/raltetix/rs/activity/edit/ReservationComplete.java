/*
 * Shows the summary screen once a reservation is done. It looks up the chosen window in the
 * gateway's window list, using the index saved by WindowIntroActivity. It fills labels with that
 * window's display name, the "date_time" intent extra, the saved request content and the number of
 * files picked. The complete button, through ReservationClickListener and onConfirm, and the Back
 * key both lead to goToAutoConn.
 */
package com.raltetix.rs.activity.edit;

import android.os.Bundle;
import android.widget.TextView;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.gate.GateInfo;
import com.raltetix.rs.ui.WindowInfo;

import java.util.ArrayList;

public class ReservationComplete extends ASPAbstractActivity
{
  private WindowInfo selectedConnection;
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.reservation_complete);
    WindowInfo[] windows = GateInfo.getInstance().getWindows();
    ArrayList photos = MultiPhotoSelectActivity.selectedPhotos;
    ArrayList videos = VideoSelectActivity.selectedVideos;
    // The count adds both static selection lists, so 3 photos and 2 videos put 5 into the
    // reservation_file_count format.
    int fileCount = photos.size() + videos.size();
    // WindowIntroActivity.selectedWindow must be a valid index into the windows array, or this
    // lookup throws before any label is set.
    this.selectedConnection = windows[WindowIntroActivity.selectedWindow];
    String countText = String.format(getString(R.string.reservation_file_count), fileCount);
    ((TextView)findViewById(R.id.tvTitle)).setText(R.string.reservation_title);
    ((TextView)findViewById(R.id.window_info)).setText(this.selectedConnection.displayName);
    if (getIntent() != null) {
      ((TextView)findViewById(R.id.reservation_date)).setText(getIntent().getStringExtra("date_time"));
    }
    ((TextView)findViewById(R.id.value)).setText(WindowRequestActivity.savedContent);
    ((TextView)findViewById(R.id.reservation_info_file_count)).setText(countText);
    findViewById(R.id.complete_btn).setOnClickListener(new ReservationClickListener(this));
  }
  
  /** The complete button leaves the way Back does. */
  final void onConfirm()
  {
    goToAutoConn();
  }

  @Override
  public void onBackPressed()
  {
    goToAutoConn();
  }
}
