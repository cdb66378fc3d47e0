package com.raltetix.rs.activity.edit;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.rs.activity.huawei.R;

import java.util.ArrayList;

/**
 * Photo picker grid for a booking, beside VideoSelectActivity: up to three photos of the device's
 * gallery are ticked and returned as file paths under "images" (result code 2000), and kept in
 * selectedPhotos for the other booking screens.
 */
public class MultiPhotoSelectActivity extends ASPAbstractActivity implements View.OnClickListener {
	public static ArrayList<String> selectedPhotos = new ArrayList<String>();
	private static final int MAX_PHOTOS = 3;
	private final ArrayList<String> allPhotos = new ArrayList<String>();
	private final ArrayList<String> ticked = new ArrayList<String>();
	private TextView countText;
	private BaseAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setActivityName("MultiPhotoSelectActivity");
		setContentView(R.layout.gallery_grid);
		super.onCreate(savedInstanceState);
		activity = this;
		if (selectedPhotos != null) {
			ticked.addAll(selectedPhotos);
		}
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				allPhotos.add(cursor.getString(0));
			}
			cursor.close();
		}
		countText = (TextView) findViewById(R.id.txtCountImage);
		((TextView) findViewById(R.id.txtMaxImage)).setText(String.valueOf(MAX_PHOTOS));
		((TextView) findViewById(R.id.tvTitle)).setText(R.string.booking_photo);
		findViewById(R.id.btnTakePicture).setVisibility(View.GONE);
		findViewById(R.id.btnDetailPicture).setVisibility(View.GONE);
		findViewById(R.id.title_left_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left_btn).setOnClickListener(this);
		findViewById(R.id.title_right_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.title_right_btn).setOnClickListener(this);
		adapter = new PhotoAdapter();
		GridView grid = (GridView) findViewById(R.id.gridview);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = allPhotos.get(position);
				if (ticked.contains(path)) {
					ticked.remove(path);
				} else if (ticked.size() < MAX_PHOTOS) {
					ticked.add(path);
				}
				showCount();
				adapter.notifyDataSetChanged();
			}
		});
		showCount();
	}

	private void showCount() {
		countText.setText(String.valueOf(ticked.size()));
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.title_left_btn) {
			setResult(RESULT_CANCELED);
			finish();
		} else if (view.getId() == R.id.title_right_btn) {
			selectedPhotos = new ArrayList<String>(ticked);
			Intent result = new Intent();
			result.putStringArrayListExtra("images", selectedPhotos);
			setResult(BookingActivity.REQUEST_IMAGES, result);
			finish();
		}
	}

	private final class PhotoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return allPhotos.size();
		}

		@Override
		public Object getItem(int position) {
			return allPhotos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.setAdjustViewBounds(true);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 8;
			view.setImageBitmap(BitmapFactory.decodeFile(allPhotos.get(position), options));
			// A ticked photo is drawn dimmed.
			view.setAlpha(ticked.contains(allPhotos.get(position)) ? 0.4f : 1f);
			return view;
		}
	}
}
