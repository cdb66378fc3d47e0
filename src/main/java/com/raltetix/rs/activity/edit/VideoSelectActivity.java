/*
 * Grid screen for picking a video, with the limit shown as 1. Loading runs in VideoLoadTask,
 * started on the first resume while a progress view is shown, and every button is ignored while
 * that view is visible. Save stores the adapter's selected paths in the static selectedVideos and
 * returns them under "video". Cancel returns RESULT_CANCELED, and the detail button plays the
 * first selected file. Rotation re-inflates the layout and rebinds the existing adapter instead of
 * reloading.
 */
package com.raltetix.rs.activity.edit;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.raltetix.rs.activity.huawei.R;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoSelectActivity extends ASPAbstractActivity implements View.OnClickListener {
   
   /**
    * Static, so the last saved selection outlives this activity; WindowIntroActivity replaces it
    * with an empty list when it is created.
    */
   public static ArrayList selectedVideos = new ArrayList();
   public static final String videoKey = "video";
   public static final long timeLimit = 20L;
   public final int mode = 1;
   private VideoLoadTask loadTask = null;
   /**
    * True from onCreate and cleared on the first resume, so the load task is started once per
    * instance.
    */
   private boolean needsLoad = true;
   ArrayList selectedItems = null;
   VideoAdapter adapter;
   GridView gridView;
   ContentResolver resolver = null;
   Button detailButton = null;
   TextView countText = null;
   private TextView maxText = null;
   HashMap videoMap;
   ArrayList allVideos;
   
   public void onCreate(Bundle savedInstanceState) {
      this.setActivityName("VideoSelectActivity");
      this.setContentView(R.layout.gallery_grid);
      super.onCreate(savedInstanceState);
      this.activity = this;
      this.resolver = this.getContentResolver();
      this.bindViews();
      this.needsLoad = true;
   }

   protected void onPause() {
      this.loadTask.cancel(true);
      super.onPause();
   }

   /**
    * Binds the views and sets up the title bar. It runs again after the layout is re-inflated on
    * rotation.
    */
   private void bindViews() {
      this.gridView = (GridView)this.findViewById(R.id.gridview);
      this.countText = (TextView)this.findViewById(R.id.txtCountImage);
      this.maxText = (TextView)this.findViewById(R.id.txtMaxImage);
      this.maxText.setText(String.valueOf(1));
      this.detailButton = (Button)this.findViewById(R.id.btnDetailPicture);
      this.findViewById(R.id.btnTakePicture).setVisibility(View.GONE);
      this.findViewById(R.id.title_right_btn).setBackgroundResource(R.drawable.button_title_save);
      this.findViewById(R.id.title_right_btn).setVisibility(View.VISIBLE);
      this.findViewById(R.id.title_left_btn).setVisibility(View.VISIBLE);
      this.findViewById(R.id.title_right_btn).setOnClickListener(this);
      this.findViewById(R.id.title_left_btn).setOnClickListener(this);
      this.detailButton.setOnClickListener(this);
      // The detail button starts disabled; in this class, only a rotation with a loaded adapter
      // sets it again from the selection count.
      this.detailButton.setEnabled(false);
      ((TextView)this.findViewById(R.id.tvTitle)).setText(R.string.video_trans);
      this.findViewById(R.id.title_left_btn).setBackgroundResource(R.drawable.top_cancel_icon_selector);
   }

   public void onClick(View view) {
      if(!this.progressView.isShown()) {
         if(view.getId() == R.id.title_left_btn) {
            this.setResult(RESULT_CANCELED);
            this.finish();
         }

         if(view.getId() == R.id.title_right_btn) {
            selectedVideos = this.adapter.getSelectedPaths();
            Intent resultIntent = new Intent();
            resultIntent.putExtra("video", selectedVideos);
            // The result code is BookingActivity.REQUEST_VIDEO rather than RESULT_OK, so the
            // caller has to compare against that value.
            this.setResult(BookingActivity.REQUEST_VIDEO, resultIntent);
            this.finish();
         }

         if(view.getId() == R.id.btnDetailPicture) {
            this.openSelectedVideo();
         }
      }

   }

   public void onConfigurationChanged(Configuration configuration) {
      super.onConfigurationChanged(configuration);
      // The layout is re-inflated, every view reference is rebound, and a loaded grid gets its
      // adapter, count and detail button back.
      if(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE || configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
         this.setContentView(R.layout.gallery_grid);
         this.bindViews();
         if(this.adapter != null) {
            this.gridView.setAdapter(this.adapter);
            this.countText.setText("" + this.adapter.getSelectedPaths().size());
            this.detailButton.setEnabled(this.adapter.getSelectedPaths().size() > 0);
         }
      }

   }

   protected void onResume() {
      super.onResume();
      if(this.needsLoad) {
         this.sendProgressMessage(true);
         this.needsLoad = false;
         // The task gets this activity and a byte argument of 0, and it runs with an empty
         // parameter array.
         this.loadTask = new VideoLoadTask(this, (byte)0);
         this.loadTask.execute(new String[0]);
      }

   }

   private void openSelectedVideo() {
      this.selectedItems = this.adapter.getSelectedPaths();
      Log.d(this.logTag, "tempListArray Selected Items: " + this.selectedItems.toString());
      if(this.selectedItems != null) {
         if(this.selectedItems.size() > 0) {
            try {
               Intent viewIntent = new Intent(Intent.ACTION_VIEW);
               Uri uri = Uri.parse("file://" + this.selectedItems.get(0));
               viewIntent.setDataAndType(uri, "video/*");
               this.startActivity(viewIntent);
            } catch (Exception e) {
               Log.e(this.logTag, e.getMessage());
            }
         }
      }

   }
}
