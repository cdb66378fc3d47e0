/*
 * Runs a booking form where the user picks a date and a time from the selected window's day list,
 * enters phone, name and content, and attaches up to three photos and one video chosen in separate
 * picker activities. The chosen media live in static lists on MultiPhotoSelectActivity and
 * VideoSelectActivity; this screen reads them to draw rounded thumbnails, trims them on delete and
 * clears them on submit. Dialog results arrive in onEventDelivered under the EVENT_ id given when
 * the dialog was posted, taps arrive in onClick by view id, and connect and refresh work is handed
 * to requestHandler as MSG_ codes. Field values start from WindowRequestActivity's saved statics,
 * and a rotation rebuilds the layout while carrying the typed text and thumbnails over.
 */
package com.raltetix.rs.activity.edit;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.app.AppState;
import com.raltetix.rs.gate.GateInfo;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.ui.WindowInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Registers itself as the click listener for every tappable view, so one onClick dispatches all
 * taps by view id.
 */
public class BookingActivity extends ASPAbstractActivity implements View.OnClickListener
{
	/**
	 * Used both as the activity name given to the base class and as the log tag.
	 */
	private static final String TAG = "BookingActivity";
	/** Controls collection */
	Button bookingDateButton = null;
	/**
	 * Shows a time of the chosen date; its text is cleared whenever a new date is picked.
	 */
	Button bookingTimeButton = null;
	private Button connWindowButton = null;

	private ImageView cameraIcon = null;
	private ImageView videoIcon = null;
	private ViewGroup videoThumbLayout = null; 
	/**
	 * Three fixed photo slots; slot i shows item i of the photo list, and taps on slots 0, 1 and 2
	 * raise EVENT_PHOTO_1, _2 and _3.
	 */
	private ViewGroup[] photoThumbLayouts = null;
	
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	public static final int REQUEST_IMAGES = 2000;
	public static final int REQUEST_VIDEO = 2001;
	public static final int REQUEST_EXTRA = 2011;
	
	/**
	 * Looked up in initViews, so it is fetched again after every layout rebuild.
	 */
	WindowInfo windowInfo = null; // Current selected window
	
	/** Entered values */
	String phoneNumber;
	String clientName;
	/**
	 * The booking step in progress (60 the form, 70 the files), reset to 60 in finish().
	 */
	int requestState = 60;
	
	/**
	 * -1 means nothing chosen yet; the value is also passed to the list dialogs as the preselected
	 * row.
	 */
	private int selectedDateIndex = -1;
	private int selectedTimeIndex = -1;
	
	/** Handle messages */
	private static final int MSG_CONNECT = 60;
	/**
	 * Sent to requestHandler: MSG_CONNECT from the connection button and MSG_REFRESH after
	 * EVENT_CONNECT_CHECK.
	 */
	private static final int MSG_REFRESH = 70;

	/** Dialog event IDs */
	private static final int EVENT_DATE = 1001;
	/**
	 * Each id must be distinct, since onEventDelivered picks its branch by this value alone.
	 */
	private static final int EVENT_TIME = 1002;
	private static final int EVENT_ALREADY = 1003;
	private static final int EVENT_VIDEO_CLEAR = 1005;
	/**
	 * The three photo ids map in order to slot indexes 0, 1 and 2 in onEventDelivered.
	 */
	private static final int EVENT_PHOTO_1 = 1006;
	private static final int EVENT_PHOTO_2 = 1007;
	private static final int EVENT_PHOTO_3 = 1008;
	
	private static final int EVENT_CONNECT_CHECK = 1009;
	private static final int EVENT_SUBMIT = 1010;
	
	/** Reserved */
	private static final int EVENT_RESERVED_W = 1011;
	private static final int EVENT_RESERVED_X = 1012;
	private static final int EVENT_RESERVED_Y = 1013;
	private static final int EVENT_EXIT = 1014;
	
	/** Video thumbnail shown through thumbHandler */
	Bitmap videoThumbBitmap = null;
	ImageView videoThumbView = null;
	
	private boolean isReady = false;
	Handler errorHandler = null;
	
	private GatewayConnectObserver connectObserver = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setActivityName(TAG);
		setContentView(R.layout.booking);
		super.onCreate(savedInstanceState);
		
		activity = this;
		
		// Runs after setContentView, because every lookup in initViews finds views by id in the
		// current layout.
		initViews();
		Log.i(TAG, "init()");
		
		// A phone number saved by WindowRequestActivity wins; otherwise the device number from
		// AppUtils is used. The field shows the formatted text while phoneNumber keeps the
		// unformatted value.
		if (WindowRequestActivity.savedPhoneNumber != null && WindowRequestActivity.savedPhoneNumber.length() > 0)
		{
			phoneNumber = WindowRequestActivity.savedPhoneNumber;
			((EditText)findViewById(R.id.et_phonenumber)).setText(com.raltetix.rs.log.AppUtils.formatPhone(phoneNumber));
		}
		else
		{
			phoneNumber = AppUtils.getPhoneNumber();
			((EditText)findViewById(R.id.et_phonenumber)).setText(com.raltetix.rs.log.AppUtils.formatPhone(phoneNumber));
		}
		
		if (WindowRequestActivity.savedClientName != null && WindowRequestActivity.savedClientName.length() > 0)
		{
			clientName = WindowRequestActivity.savedClientName;
			((EditText)findViewById(R.id.et_clientname)).setText(clientName);
		}
		else
		{
			// Leave empty
			clientName = "";
		}
		
		// An empty or null saved content is normalised to "", so later readers of savedContent
		// always get a non-null string.
		if (WindowRequestActivity.savedContent != null && WindowRequestActivity.savedContent.length() > 0)
		{
			((EditText)findViewById(R.id.et_content)).setText(WindowRequestActivity.savedContent);
		}
		else
		{
			// Leave empty
			WindowRequestActivity.savedContent = "";
		}
		
		// Rebuilt on each creation; finish() sets it back to null.
		errorHandler = new BookingErrorHandler(this);
	}  // End of Activity onCreate()
	
	// Binds the views of the layout and their listeners
	private void initViews()
	{
		findViewById(R.id.title_left_btn).setVisibility(View.VISIBLE);
		// Indexes the gate's window array with the index chosen on the window intro screen; an
		// index outside the array throws here.
		windowInfo = GateInfo.getInstance().getWindows()[WindowIntroActivity.selectedWindow];
		
		bookingDateButton = (Button)findViewById(R.id.et_bookingdate);
		bookingTimeButton = (Button)findViewById(R.id.et_bookingtime);
		
		cameraIcon = (ImageView)findViewById(R.id.img_cameraIcon);
		videoIcon = (ImageView)findViewById(R.id.img_videoIcon);
		
		connWindowButton = (Button)findViewById(R.id.btn_conn_window);
		
		videoThumbLayout = (ViewGroup)findViewById(R.id.videoThumb1_layout);
		// Fixed at three, which caps how many photos showThumbnails can display.
		photoThumbLayouts = new ViewGroup[3];
		
		photoThumbLayouts[0] = (ViewGroup)findViewById(R.id.photoThumb1_layout);
		photoThumbLayouts[1] = (ViewGroup)findViewById(R.id.photoThumb2_layout);
		photoThumbLayouts[2] = (ViewGroup)findViewById(R.id.photoThumb3_layout);
		
		((TextView)findViewById(R.id.tvTitle)).setText(R.string.booking_button);
		
		// Every interactive view shares this activity as listener, so a new tappable view also
		// needs a branch in onClick.
		videoThumbLayout.setOnClickListener(this);
		connWindowButton.setOnClickListener(this);
		bookingDateButton.setOnClickListener(this);
		bookingTimeButton.setOnClickListener(this);
		cameraIcon.setOnClickListener(this);
		videoIcon.setOnClickListener(this);
		
		photoThumbLayouts[0].setOnClickListener(this);
		photoThumbLayouts[1].setOnClickListener(this);
		photoThumbLayouts[2].setOnClickListener(this);
		
		findViewById(R.id.title_left_btn).setOnClickListener(this);
		findViewById(R.id.title_left_btn).setBackgroundResource(R.drawable.top_cancel_icon_selector);
		findViewById(R.id.title_right_btn).setOnClickListener(this);
		((Button)findViewById(R.id.title_right_btn)).setBackgroundResource(R.drawable.top_recheck_selector);
	}
	
	/** UI control should handle orientation change and re-layout */
	@Override
	public void onConfigurationChanged(Configuration newConfig)		 {
		// Both orientation branches do the same work; a change to one must be made in the other
		// too.
		super.onConfigurationChanged(newConfig);
		
		
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		
			// Read the texts before setContentView, because the new layout's buttons and fields
			// are fresh views whose text is empty.
			String bookDate = bookingDateButton.getText().toString();
			String bookTime = bookingTimeButton.getText().toString();
			String phone = ((EditText)findViewById(R.id.et_phonenumber)).getText().toString();
			String name = ((EditText)findViewById(R.id.et_clientname)).getText().toString();
			String content = ((EditText)findViewById(R.id.et_content)).getText().toString();
			
			// Replaces every view, so initViews must rebind all fields and listeners before any
			// text or thumbnail is put back.
			setContentView(R.layout.booking);
			initViews();
			
			// Restore the previous selection
			if (MultiPhotoSelectActivity.selectedPhotos != null) {
				// Posted: the new views measure 0 until the layout pass that setContentView asked for.
				thumbHandler.post(new Runnable() {
					public void run() {
						showThumbnails(MultiPhotoSelectActivity.selectedPhotos);
					}
				});
			}
			
			// The video slot is refilled from the shared list, because the new layout's slot
			// starts empty.
			if (VideoSelectActivity.selectedVideos != null && VideoSelectActivity.selectedVideos.size() > 0) {

				// Re-posts the stored video thumbnail through thumbHandler, into the new layout's slot.
				videoThumbLayout.findViewById(R.id.img_Thumb_close).setVisibility(View.VISIBLE);
				videoThumbView = (ImageView)videoThumbLayout.findViewById(R.id.img_Thumb);
				thumbHandler.sendEmptyMessage(0);
			}
			
			// Only the visible texts are restored; selectedDateIndex and selectedTimeIndex survive
			// by themselves because the activity object stays the same.
			bookingDateButton.setText(bookDate);
			bookingTimeButton.setText(bookTime);
			((EditText)findViewById(R.id.et_phonenumber)).setText(phone);
			((EditText)findViewById(R.id.et_clientname)).setText(name);
			((EditText)findViewById(R.id.et_content)).setText(content);
		}
		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)			 {
			// Same save-rebuild-restore sequence as the landscape branch.
			String bookDate = bookingDateButton.getText().toString();
			String bookTime = bookingTimeButton.getText().toString();
			String phone = ((EditText)findViewById(R.id.et_phonenumber)).getText().toString();
			String name = ((EditText)findViewById(R.id.et_clientname)).getText().toString();
			String content = ((EditText)findViewById(R.id.et_content)).getText().toString();
			
			setContentView(R.layout.booking);
			initViews();
			
			// Restore the previous selection
			if (MultiPhotoSelectActivity.selectedPhotos != null) {
				// Posted: the new views measure 0 until the layout pass that setContentView asked for.
				thumbHandler.post(new Runnable() {
					public void run() {
						showThumbnails(MultiPhotoSelectActivity.selectedPhotos);
					}
				});
			}
			
			if (VideoSelectActivity.selectedVideos != null && VideoSelectActivity.selectedVideos.size() > 0) {
				videoThumbLayout.findViewById(R.id.img_Thumb_close).setVisibility(View.VISIBLE);
				videoThumbView = (ImageView)videoThumbLayout.findViewById(R.id.img_Thumb);
				thumbHandler.sendEmptyMessage(0);
			}
			
			bookingDateButton.setText(bookDate);
			bookingTimeButton.setText(bookTime);
			((EditText)findViewById(R.id.et_phonenumber)).setText(phone);
			((EditText)findViewById(R.id.et_clientname)).setText(name);
			((EditText)findViewById(R.id.et_content)).setText(content);
		}
	}
	
	/** Enables or disables the inputs while a request is in progress */
	@Override
	protected final void sendProgressMessage(boolean inProgress)
	{
		// The base class handles its own progress display first; then date, time and media inputs
		// are disabled so no dialog or picker can open while a request is in progress.
		super.sendProgressMessage(inProgress);
		bookingDateButton.setEnabled(!inProgress);
		bookingTimeButton.setEnabled(!inProgress);
		cameraIcon.setEnabled(!inProgress);
		videoIcon.setEnabled(!inProgress);
		videoThumbLayout.setEnabled(!inProgress);
		bookingTimeButton.setEnabled(!inProgress);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void finish()
	{
		// Restores the first step and drops the observer and error handler when the screen
		// closes.
		requestState = 60;
		connectObserver = null;
		errorHandler = null;
		super.finish();
	}
	
	@Override
	public void onBackPressed()
	{
		// The back key takes the same route as the left title button.
		goToAutoConn();
	}
	
	/** Closes this screen, starting AutoConnActivity first unless AppState.isLoggedIn is set */
	@Override
	protected final void goToAutoConn()
	{
		// When logged in, the screen just closes; otherwise AutoConnActivity is started before
		// finish so the user lands there instead of on the screen below.
		if (com.raltetix.app.AppState.isLoggedIn)
		{
			finish();
		}
		else
		{
			final Intent autoConn = new Intent(this, AutoConnActivity.class);
			startActivity(autoConn);
			finish();
		}
	}
	
	/** Fills the input fields from the values saved by WindowRequestActivity */
	private void reinitFromRequest()
	{
		// Repeats the field setup from onCreate, including a fresh errorHandler.
		Log.i(TAG, "init()");
		if (WindowRequestActivity.savedPhoneNumber != null && WindowRequestActivity.savedPhoneNumber.length() > 0)
		{
			phoneNumber = WindowRequestActivity.savedPhoneNumber;
			((EditText)findViewById(R.id.et_phonenumber)).setText(com.raltetix.rs.log.AppUtils.formatPhone(phoneNumber));
		}
		else
		{
			phoneNumber = AppUtils.getPhoneNumber();
			((EditText)findViewById(R.id.et_phonenumber)).setText(com.raltetix.rs.log.AppUtils.formatPhone(phoneNumber));
		}
		
		if (WindowRequestActivity.savedClientName != null && WindowRequestActivity.savedClientName.length() > 0)
		{
			clientName = WindowRequestActivity.savedClientName;
			((EditText)findViewById(R.id.et_clientname)).setText(clientName);
		}
		else
		{
			// Leave empty
			clientName = "";
		}
		
		if (WindowRequestActivity.savedContent != null && WindowRequestActivity.savedContent.length() > 0)
		{
			((EditText)findViewById(R.id.et_content)).setText(WindowRequestActivity.savedContent);
		}
		else
		{
			// Leave empty
			WindowRequestActivity.savedContent = "";
		}
		
		errorHandler = new BookingErrorHandler(this);
	}

	/**
	 * Both handlers are built during field initialisation with a reference to this activity, so
	 * they exist before onCreate runs.
	 */
	private Handler thumbHandler = new BookingImageScaleHandler(this);
	public Handler resultHandler = new BookingResultHandler(this);
	
	private void showDateDialog()
	{
		ArrayList<String> items = new ArrayList<String>();
		// Dates are listed in array order, so the index the dialog returns is a direct index into
		// windowInfo.days.
		for (int i = 0; i < windowInfo.days.length; i++)
		{
			items.add(windowInfo.days[i].date);
		}
		postListDialog(getString(R.string.booking_date),
			items, selectedDateIndex, getString(R.string.common_confirm),
			EVENT_DATE, getString(R.string.useragree_cancel));
	}
	
	private void showTimeDialog()
	{
		// Times depend on a chosen day; without one there is nothing to list.
		if (selectedDateIndex >= 0)
		{
			ArrayList<String> items = new ArrayList<String>();
			for (int i = 0; i < windowInfo.days[selectedDateIndex].times.length; i++)
			{
				items.add(windowInfo.days[selectedDateIndex].times[i]);
			}
			
			// Display dialog to user, get selected index
			postListDialog(getString(R.string.booking_time),
				items, selectedTimeIndex, getString(R.string.common_confirm),
				EVENT_TIME, getString(R.string.useragree_cancel));
		}
		else
		{
			// Asks the user to pick a date first; confirming raises EVENT_ALREADY, which opens the
			// date dialog.
			postDialog(getString(R.string.request_check), getString(R.string.booking_alreadydate), getString(R.string.common_confirm), EVENT_ALREADY);
		}
	}
	
	/** Collects the files of all selected photos and videos */
	static ArrayList collectFiles()
	{
		// Photos are added before videos, and both static lists must be non-null here, because
		// size() is called on them without a check.
		ArrayList<String> photos = MultiPhotoSelectActivity.selectedPhotos;
		ArrayList<String> videos = VideoSelectActivity.selectedVideos;
		ArrayList<File> collection = new ArrayList<File>();
		
		for (int i = 0; i < photos.size(); i++) {
			String imagePath = photos.get(i);
			Uri u = Uri.parse(imagePath);
			File f = new File(u.getPath());
			collection.add(f);
		}
		
		for (int i = 0; i < videos.size(); i++) {
			String videoPath = videos.get(i);
			Uri u = Uri.parse(videoPath);
			File f = new File(u.getPath());
			collection.add(f);
		}
		return collection;
	}
	
	private void showThumbnails(ArrayList<String> imagePaths) {
		
		// Only the first three paths are shown; slots at or past the list size are emptied, so a
		// shorter list also clears stale thumbnails.
		int selectedCount = imagePaths.size();
		
		for (int i = 0; i < 3; i++) {

			if (selectedCount > i) {
				// Open micro thumbnail
				
				photoThumbLayouts[i].findViewById(R.id.img_Thumb_close).setVisibility(View.VISIBLE);
				
				// Retrieve thumbnail
				ImageView thumbView = (ImageView)photoThumbLayouts[i].findViewById(R.id.img_Thumb);
				
				String file = imagePaths.get(i);
				
				int degrees = AppUtils.getImageRotation(Uri.parse(file));
				
		        BitmapFactory.Options opt = new BitmapFactory.Options();
		        // Decoding at a quarter of the width and height cuts memory to about one sixteenth
		        // while staying large enough for a small slot.
		        opt.inSampleSize = 4;   // Set it to 1/4
		        
				Bitmap fullBitmap = BitmapFactory.decodeFile(file, opt);
				
        		// Rotate the image upright
        		if(degrees != 0) {
        			Matrix matrix = new Matrix();
        			matrix.postRotate(degrees);
        			
        			// A 90 or 270 degree rotation swaps width and height, which is why the
        			// orientation test below runs on the rotated bitmap.
        			fullBitmap = Bitmap.createBitmap(fullBitmap, 0, 0, fullBitmap.getWidth(), fullBitmap.getHeight(), matrix, true);
        		}
				
				Bitmap scaledBitmap;
				if(fullBitmap.getWidth() > fullBitmap.getHeight()) {
					// The orientation test and the ratio both use the decoded and rotated bitmap.
					// Multiplying before dividing keeps integer precision. Example: a 1000x750
					// bitmap in a 200x200 view gives 200*1000/750 = 266, so the result is 266x200.
					int scaledWidth = thumbView.getWidth() * fullBitmap.getWidth() / fullBitmap.getHeight();
					scaledBitmap = Bitmap.createScaledBitmap(fullBitmap, scaledWidth, thumbView.getHeight(), true);
				}
				else {
					// Example: a 750x1000 bitmap in a 200x200 view gives 200*1000/750 = 266, so
					// the result is 200x266 before roundBitmap cuts it square.
					int scaledHeight = thumbView.getHeight() * fullBitmap.getHeight() / fullBitmap.getWidth();
					scaledBitmap = Bitmap.createScaledBitmap(fullBitmap, thumbView.getWidth(), scaledHeight, true);
				}
				
				// The scaled bitmap's shorter side equals the view side, so the square crop fills
				// the slot exactly.
				scaledBitmap = roundBitmap(scaledBitmap);
				thumbView.setImageBitmap(scaledBitmap);
			}
			else { // Collapse micro thumbnail
				
				photoThumbLayouts[i].findViewById(R.id.img_Thumb_close).setVisibility(View.INVISIBLE);
				
				// Retrieve thumbnail
				ImageView thumb = (ImageView)photoThumbLayouts[i].findViewById(R.id.img_Thumb);
				thumb.setImageBitmap(null);
			}
		}
		
	}
	
	final void startStandBy()
	{
		Log.d(TAG, "start StandByActivity");
		// Date and time texts are joined with a space and sent under both extras; CLEAR_TOP
		// removes activities above an existing ReservationComplete.
		final Intent goStandBy = new Intent(this, ReservationComplete.class);
		String booktime = bookingDateButton.getText().toString() + " " + bookingTimeButton.getText().toString(); 
		goStandBy.putExtra("date_time", booktime);
		goStandBy.putExtra("value", booktime);
		goStandBy.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(goStandBy);
		finish();
	}
	
	private void openAutoConnect()
	{
		Log.d(TAG, "start StandByActivity");
		final Intent goStandBy = new Intent(this, AutoConnActivity.class);
		goStandBy.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(goStandBy);
		finish();
	}
	
	/** go to MultiPhotoSelectActivity to select photo for current booking */
	private void openPhotoSelect()
	{
		final Intent goPhotoSelect = new Intent(this, MultiPhotoSelectActivity.class);
		startActivityForResult(goPhotoSelect, REQUEST_IMAGES);
	}
	
	/** go to VideoSelectActivity to select video for current booking */
	private void openVideoSelect()
	{
		final Intent goVideoSelect = new Intent(this, VideoSelectActivity.class);
		startActivityForResult(goVideoSelect, REQUEST_VIDEO);
	}

	/** Opens WindowRequestActivity to view the request */
	private void openWindowRequest()
	{
		Log.d(TAG, "start IntroActivity");
		final Intent goIntroActivity = new Intent(this, WindowRequestActivity.class);
		// The extra opens the request screen in viewing mode.
		goIntroActivity.putExtra("view_option", true);
		startActivity(goIntroActivity);
	}
	
	 /** Get results from selection forms */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Returns before data is read, since a cancelled picker may deliver no intent.
		if (resultCode == RESULT_CANCELED) { // Nothing selected
			return;
		 }
		
		switch (requestCode)
		{
			case REQUEST_IMAGES:
				// Display thumbnail in expected position. Only 3 such components in next UI
				ArrayList<String> images = data.getStringArrayListExtra("images");
				// Draws from the list the picker returned, with the same three-slot limit.
				showThumbnails(images);
				break;
				
			case REQUEST_VIDEO:
				ArrayList<String> videos = data.getStringArrayListExtra("video");
				if (videos != null && videos.size() > 0) {
					videoThumbLayout.findViewById(R.id.img_Thumb_close).setVisibility(View.VISIBLE);
					
					// Only the first selected video gets a thumbnail, matching the single video
					// slot.
					int kindOfThumbnail = android.provider.MediaStore.Video.Thumbnails.MINI_KIND;
				
					// createVideoThumbnail returns null when the file cannot be read as a video.
					videoThumbBitmap = ThumbnailUtils.createVideoThumbnail(videos.get(0), kindOfThumbnail);
					
					videoThumbView = (ImageView)videoThumbLayout.findViewById(R.id.img_Thumb);
					// The bitmap and target view are stored first, so the handler finds both when
					// it runs later on the looper.
					thumbHandler.sendEmptyMessage(0);
					
				} else {
					// An empty or missing result clears the slot and hides its close marker.
					videoThumbLayout.findViewById(R.id.img_Thumb_close).setVisibility(View.INVISIBLE);
					
					// Retrieve thumbnail
					ImageView thumb = (ImageView)videoThumbLayout.findViewById(R.id.img_Thumb);
					thumb.setImageBitmap(null);
				}
				break;
				
			default:
				break;
		}
	}

	/** Shows a rounded thumbnail of the image file in the given view */
	private void loadThumbnail(String filePath, ImageView view)
	{
		// The same decode, rotate, scale and round pipeline as showThumbnails, for a single view.
		int degrees = AppUtils.getImageRotation(Uri.parse(filePath));

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 4;   // Set it to 1/4
        Bitmap fullBitmap = BitmapFactory.decodeFile(filePath, opt);
		if (degrees != 0)
		{
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);
			
			fullBitmap = Bitmap.createBitmap(fullBitmap, 0, 0, fullBitmap.getWidth(), fullBitmap.getHeight(), matrix, true);
		}
		
		// Scale image to the size of the view
		Bitmap scaledBitmap;
		if(fullBitmap.getWidth() > fullBitmap.getHeight()) {
			int scaledWidth = view.getWidth() * fullBitmap.getWidth() / fullBitmap.getHeight();
			scaledBitmap = Bitmap.createScaledBitmap(fullBitmap, scaledWidth, view.getHeight(), true);
		}
		else {
			int scaledHeight = view.getHeight() * fullBitmap.getHeight() / fullBitmap.getWidth();
			scaledBitmap = Bitmap.createScaledBitmap(fullBitmap, view.getWidth(), scaledHeight, true);
		}
		
		scaledBitmap = roundBitmap(scaledBitmap);
		view.setImageBitmap(scaledBitmap);
	}	

	// Crops the bitmap to a square with rounded corners
	public final Bitmap roundBitmap (Bitmap bitmap)
	{
		// The corner radius comes from a dimension resource, so it scales with screen density.
		final int roundPx = getResources().getDimensionPixelSize(R.dimen.dp_5);
		final int bg = getResources().getColor(R.color.background);
	    
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The square side is the shorter side; a 266x200 bitmap becomes 200x200.
		if (width <= height) {
		    height = width;
		} else {
		    width = height;
		}
		Bitmap roundImage = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);  
		Canvas canvas = new Canvas(roundImage);  
		Paint paint = new Paint();  
		Rect rect = new Rect(0, 0, width, height);  
		RectF rectF = new RectF(rect);  
		paint.setAntiAlias(true);  
		// Starts fully transparent, so the corners left out by the rounded rectangle stay
		// transparent.
		canvas.drawARGB(0, 0, 0, 0);  
		paint.setColor(bg);  
		// Only the shape's alpha matters for the next step; the background colour is covered
		// wherever the photo is drawn.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps photo pixels only where the rounded rectangle was painted. With rect as
		// both source and target, the top-left square is copied unscaled; for 266x200, columns 0
		// to 199 are kept.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
		canvas.drawBitmap(bitmap, rect, rect, paint);  
		
		return roundImage;
	}
	
	private void confirmDelete(View v, int eventID) {
		
		ImageView closeTab = (ImageView)v.findViewById(R.id.img_Thumb_close);
		// The close marker is visible only when the slot holds an item, so taps on an empty slot
		// do nothing.
		if (closeTab.getVisibility() == View.VISIBLE) {
			showDialog(getString(R.string.booking_delete_title), getString(R.string.booking_delete_content),
					getString(R.string.common_confirm), eventID,
					getString(R.string.useragree_cancel), 1000);
		}
	}

	/** remove selected images from view or booking List, usually according to tap event */
	private void removeThumbnail(int index)
	{
		// Slot index and list index match because showThumbnails fills slot i from item i.
		photoThumbLayouts[index].findViewById(R.id.img_Thumb_close).setVisibility(View.INVISIBLE);
		
		// Retrieve thumbnail
		ImageView thumb = (ImageView)photoThumbLayouts[index].findViewById(R.id.img_Thumb);
		thumb.setImageBitmap(null);
		
		// With more than one photo, the item is removed and the rest redrawn shifted left; for
		// example, removing index 0 from [a, b, c] shows b and c in slots 0 and 1 and clears slot
		// 2. With one photo or none, the list is replaced by a new empty one.
		if (MultiPhotoSelectActivity.selectedPhotos != null && MultiPhotoSelectActivity.selectedPhotos.size() > 1) {
			MultiPhotoSelectActivity.selectedPhotos.remove(index);
			
			showThumbnails(MultiPhotoSelectActivity.selectedPhotos);
		}
		else {
			MultiPhotoSelectActivity.selectedPhotos = new ArrayList<String>();
		}
	}
		
	/** Handles the button chosen in a dialog */
	@Override
	public final void onEventDelivered(int index, int arg)
	{
		super.onEventDelivered(index, arg);
		switch (index)
		{
			case EVENT_EXIT:
				finish();
				break;
				
			case EVENT_DATE:
				// arg is the row chosen in the date dialog; the time text is cleared because the
				// old time belonged to another day.
				if (windowInfo.days != null && windowInfo.days.length > 0)
				{
					selectedDateIndex = arg;
					bookingDateButton.setText(windowInfo.days[arg].date);
					bookingTimeButton.setText(null);
				}
				break;
				
			case EVENT_TIME:
				// selectedDateIndex is non-negative here, because the time dialog is only posted
				// after a date was chosen.
				if (windowInfo.days[selectedDateIndex].times != null && windowInfo.days[selectedDateIndex].times.length > 0)
				{
					selectedTimeIndex = arg;
					bookingTimeButton.setText(windowInfo.days[selectedDateIndex].times[arg]);
				}
				break;
				
			case EVENT_ALREADY:
				showDateDialog();
				break;
				
			/** clear the selected video */
			case EVENT_VIDEO_CLEAR:
				videoThumbLayout.findViewById(R.id.img_Thumb_close).setVisibility(View.INVISIBLE);
				// Retrieve thumbnail
				ImageView thumb = (ImageView)videoThumbLayout.findViewById(R.id.img_Thumb);
				thumb.setImageBitmap(null);
				
				// Replaced with a new empty list, so later size checks see zero videos.
				VideoSelectActivity.selectedVideos = new ArrayList<String>();
				break;
				
			case EVENT_PHOTO_1:
				removeThumbnail(0);
				break;
			case EVENT_PHOTO_2:
				removeThumbnail(1);
				break;
			case EVENT_PHOTO_3:
				removeThumbnail(2);
				break;
				
			// The shared media lists are emptied before leaving, so a new booking starts without
			// attachments.
			case EVENT_SUBMIT:
				// Clear selected images and videos
				if (MultiPhotoSelectActivity.selectedPhotos != null) {
					MultiPhotoSelectActivity.selectedPhotos.clear();
				}
				if (VideoSelectActivity.selectedVideos != null) {
					VideoSelectActivity.selectedVideos.clear();
				}
				// startStandBy reads the date and time texts before it calls finish.
				startStandBy();
				break;
				
			case EVENT_CONNECT_CHECK:
				// A confirmed connection check is turned into a refresh request for
				// requestHandler.
				requestHandler.sendEmptyMessage(MSG_REFRESH);
				break;
			default:
				Log.e(TAG, "Ignore eventID"); 
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// Separate ifs rather than else-if; since view ids are distinct, at most one branch runs
		// per tap.
		if (v.getId() == R.id.title_left_btn)
		{
			goToAutoConn();
		}
		
		if (v.getId() == R.id.title_right_btn)
		{
			openWindowRequest();
		}
		
		if (v.getId() == R.id.et_bookingdate)
		{
			showDateDialog();
		}
		
		if (v.getId() == R.id.et_bookingtime)
		{
			showTimeDialog();
		}
		
		if (v.getId() == R.id.img_cameraIcon) {
			openPhotoSelect();
		}
		
		if (v.getId() == R.id.img_videoIcon) {
			openVideoSelect();
		}

		if (v.getId() == R.id.btn_conn_window)
		{ 
			// Connecting is left to requestHandler, keeping the click path short.
			requestHandler.sendEmptyMessage(MSG_CONNECT);
		}
		
		// Show a dialog to confirm delete action on selected images
		if (v.getId() == R.id.videoThumb1_layout) {
			// Each thumbnail slot asks for confirmation with its own event id, and the delete
			// happens in onEventDelivered.
			confirmDelete(v, EVENT_VIDEO_CLEAR);
		}

		if (v.getId() == R.id.photoThumb1_layout) {
			confirmDelete(v, EVENT_PHOTO_1);
		}
		
		if (v.getId() == R.id.photoThumb2_layout) {
			confirmDelete(v, EVENT_PHOTO_2);
		}
		
		if (v.getId() == R.id.photoThumb3_layout) {
			confirmDelete(v, EVENT_PHOTO_3);
		}
	}

	/** Handles MSG_CONNECT and MSG_REFRESH */
	Handler requestHandler = new BookingRequestHandler(this);

}
