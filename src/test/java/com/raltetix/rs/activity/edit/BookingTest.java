package com.raltetix.rs.activity.edit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.gate.GateInfo;
import com.raltetix.stub.gateway.GatewayStandIn;
import com.raltetix.stub.media.MediaStoreStandIn;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** Booking: a slot the gateway offers is booked with name and phone, and files. */
public class BookingTest extends GatewayFixture {


	@After
	public void resetModes() {
		MultiPhotoSelectActivity.selectedPhotos.clear();
		VideoSelectActivity.selectedVideos.clear();
	}

	/**
	 * From the start in help mode to the request screen of a window that takes bookings. The window
	 * list opens as the connect screen opens it, with the gateway settings loaded (HelpRequestTest
	 * runs that screen): the connect screen loads a native library, which the JVM lets only one
	 * class loader (one graphics mode) hold.
	 */
	private WindowRequestActivity openRequest() throws Exception {
		gateway.addWindow("C1", "Phone help", "Help with the phone", "K1", "09:00-18:00", 2, true);
		Intent start = new Intent().putExtra("serveraddr", "127.0.0.1:" + gateway.getPort())
				.putExtra("counterkey", "C1").putExtra("ssl", false);
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, start).setup().get();
		String counter = shadowOf(intro).getNextStartedActivity().getStringExtra("counterkey");
		GateInfo.loadSettings();
		final WindowIntroActivity windows = Robolectric.buildActivity(WindowIntroActivity.class, new Intent().putExtra("counterkey", counter)).setup().get();
		confirmDialog(windows.getString(R.string.data_charge_notice));
		waitFor(() -> windows.windows != null);
		windows.onEventDelivered(1008, 0); // the window picked
		windows.findViewById(R.id.start_support).performClick();
		return Robolectric.buildActivity(WindowRequestActivity.class, shadowOf(windows).getNextStartedActivity()).setup().get();
	}

	private ActivityController<BookingActivity> bookingScreen;

	/** The booking screen of a slot the window offers, with the first day and hour, name and phone. */
	private BookingActivity openBooking() throws Exception {
		final WindowRequestActivity request = openRequest();
		((EditText) request.findViewById(R.id.et_phonenumber)).setText("01012345678");
		request.findViewById(R.id.btn_conn_window).performClick();
		// No supporter is free: the window offers a booking, which the user takes.
		waitFor(() -> request.windowList[0].days != null);
		request.onEventDelivered(WindowRequestActivity.EVENT_BOOKING, 0);
		bookingScreen = Robolectric.buildActivity(BookingActivity.class, shadowOf(request).getNextStartedActivity()).setup();
		final BookingActivity booking = bookingScreen.get();
		booking.onEventDelivered(1001, 0); // the first day
		booking.onEventDelivered(1002, 0); // its first hour
		((EditText) booking.findViewById(R.id.et_clientname)).setText("Kim");
		((EditText) booking.findViewById(R.id.et_phonenumber)).setText("01012345678");
		return booking;
	}

	/** Books the slot on the booking screen. */
	private BookingActivity book(BookingActivity booking) throws Exception {
		booking.findViewById(R.id.btn_conn_window).performClick();
		waitFor(() -> booking.isFinishing());
		return booking;
	}

	/** The request screen's Book button: refused without a phone number, else the booking screen. */
	@Test
	public void theBookButtonOpensTheBookingScreenOnceAPhoneNumberIsGiven() throws Exception {
		WindowRequestActivity request = openRequest();
		assertTrue(request.findViewById(R.id.btn_booking_window).isShown());
		((EditText) request.findViewById(R.id.et_phonenumber)).setText("");
		request.findViewById(R.id.btn_booking_window).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		confirmDialog(request.getString(R.string.reject_no_input));
		assertNull(shadowOf(request).getNextStartedActivity());
		((EditText) request.findViewById(R.id.et_phonenumber)).setText("01012345678");
		request.findViewById(R.id.btn_booking_window).performClick();
		assertEquals(BookingActivity.class.getName(), shadowOf(request).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aSlotIsBookedWithNameAndPhoneAndTheCompleteScreenShows() throws Exception {
		BookingActivity booking = book(openBooking());
		assertEquals(1, gateway.getBookings().size());
		GatewayStandIn.Booking stored = gateway.getBookings().get(0);
		assertEquals("Kim", stored.clientName);
		assertEquals(booking.windowInfo.days[0].date.replace("/", ""), stored.date);
		Intent complete = shadowOf(booking).getNextStartedActivity();
		assertEquals(ReservationComplete.class.getName(), complete.getComponent().getClassName());
		ReservationComplete shown = Robolectric.buildActivity(ReservationComplete.class, complete).setup().get();
		assertEquals(false, shown.isFinishing());
	}

	/** The picker screen the booking screen opened, run until it returns its result to the booking screen. */
	private void pick(BookingActivity booking, Class<? extends Activity> type, java.util.function.Consumer<GridView> choose) throws Exception {
		Intent opened = shadowOf(booking).getNextStartedActivity();
		Activity picker = Robolectric.buildActivity(type, opened).setup().get();
		GridView grid = picker.findViewById(R.id.gridview);
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a layout pass
			return grid.getChildCount() > 0;
		});
		choose.accept(grid);
		picker.findViewById(R.id.title_right_btn).performClick();
		shadowOf(booking).receiveResult(opened, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** The device's camera folder, which the media store stand-in lists. */
	private static File gallery() {
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dcim.mkdirs();
		return dcim;
	}

	/** A short clip in the gallery; the host decodes no video, so the media reader is told its size, length and middle frame. */
	private static void addClip(File dcim) throws Exception {
		File video = new File(dcim, "clip.mp4");
		Files.write(video.toPath(), new byte[] {4, 5, 6});
		DataSource clip = DataSource.toDataSource(video.getAbsolutePath());
		ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
		ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
		ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
		ShadowMediaMetadataRetriever.addFrame(clip, 1000000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
	}

	/**
	 * Two photos and a short video of the device's gallery, picked on the picker screens, are
	 * uploaded to the booking with their thumbnails; native graphics, as the app's start runs.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void thePickedPhotosAndVideoAreUploadedWithTheBooking() throws Exception {
		File dcim = gallery();
		byte[][] photos = new byte[2][];
		for (int i = 0; i < 2; i++) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Bitmap.createBitmap(80 + 40 * i, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			File photo = new File(dcim, "photo" + i + ".jpg");
			Files.write(photo.toPath(), photos[i] = out.toByteArray());
			photo.setLastModified(10000L - i); // the first is the newest: the picker lists it first
		}
		addClip(dcim);

		BookingActivity booking = openBooking();
		booking.findViewById(R.id.img_cameraIcon).performClick();
		pick(booking, MultiPhotoSelectActivity.class, grid -> {
			grid.performItemClick(grid.getChildAt(0), 0, 0);
			grid.performItemClick(grid.getChildAt(1), 1, 1);
		});
		booking.findViewById(R.id.img_videoIcon).performClick();
		pick(booking, VideoSelectActivity.class, grid -> grid.getChildAt(0).findViewById(R.id.checkBox1).performClick());
		book(booking);
		GatewayStandIn.Booking stored = gateway.getBookings().get(0);
		assertArrayEquals(photos[0], stored.files.get("rc_attfile_000.jpg"));
		assertArrayEquals(photos[1], stored.files.get("rc_attfile_001.jpg"));
		assertArrayEquals(new byte[] {4, 5, 6}, stored.files.get("rc_attfile_002.mp4"));
		for (String name : new String[] {"rc_attfile_000.jpg", "rc_attfile_001.jpg", "rc_attfile_002.mp4"}) {
			assertTrue(name, stored.files.containsKey(name + ".thumb")); // its thumbnail
		}
		assertEquals(6, stored.files.size());
	}

	/** The screen turned to landscape, as the device reports it, and laid out. */
	private static void turn(ActivityController<?> screen) {
		Configuration landscape = new Configuration(screen.get().getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		screen.configurationChange(landscape);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a layout pass
	}

	/** When the screen turns, the typed entries, the photo and the video (with its close mark) stay shown. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theBookingScreenKeepsItsEntriesAndFilesWhenTurned() throws Exception {
		File dcim = gallery();
		File photo = new File(dcim, "photo.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		addClip(dcim);

		BookingActivity booking = openBooking();
		((EditText) booking.findViewById(R.id.et_content)).setText("The screen stays dark");
		booking.findViewById(R.id.img_cameraIcon).performClick();
		pick(booking, MultiPhotoSelectActivity.class, grid -> grid.performItemClick(grid.getChildAt(0), 0, 0));
		booking.findViewById(R.id.img_videoIcon).performClick();
		pick(booking, VideoSelectActivity.class, grid -> grid.getChildAt(0).findViewById(R.id.checkBox1).performClick());

		turn(bookingScreen);
		assertEquals("Kim", ((EditText) booking.findViewById(R.id.et_clientname)).getText().toString());
		assertEquals("The screen stays dark", ((EditText) booking.findViewById(R.id.et_content)).getText().toString());
		for (int slot : new int[] {R.id.photoThumb1_layout, R.id.videoThumb1_layout}) {
			assertTrue(booking.findViewById(slot).findViewById(R.id.img_Thumb_close).isShown());
			assertTrue(((ImageView) booking.findViewById(slot).findViewById(R.id.img_Thumb)).getDrawable() != null);
		}
	}

	/** The video picker's grid, turned and then scrolled, shows each video's own thumbnail. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theVideoGridShowsEachVideosThumbnailWhenTurnedAndScrolled() throws Exception {
		File dcim = gallery();
		for (int i = 0; i < 30; i++) {
			File video = new File(dcim, "clip" + i + ".mp4");
			Files.write(video.toPath(), new byte[] {(byte) i});
			video.setLastModified(10000L + i); // listed in this order
			Bitmap thumb = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
			thumb.eraseColor(0xFF000000 | i); // its number in the blue
			try (FileOutputStream out = new FileOutputStream(video.getPath() + ".thumb")) {
				thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		BookingActivity booking = openBooking();
		booking.findViewById(R.id.img_videoIcon).performClick();
		ActivityController<VideoSelectActivity> picker = Robolectric.buildActivity(VideoSelectActivity.class,
				shadowOf(booking).getNextStartedActivity()).setup();
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a layout pass
			return ((GridView) picker.get().findViewById(R.id.gridview)).getChildCount() > 0;
		});
		turn(picker);
		GridView grid = picker.get().findViewById(R.id.gridview);
		for (int position : new int[] {29, 14}) { // to the end and back: the cells moved out are reused
			grid.setSelection(position);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(grid.getFirstVisiblePosition() > 0);
		for (int i = 0; i < grid.getChildCount(); i++) {
			ImageView thumb = grid.getChildAt(i).findViewById(R.id.imageView1);
			assertEquals(grid.getFirstVisiblePosition() + i, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(0, 0) & 0xFF);
		}
	}

	/** A picked video the device makes no thumbnail of is still uploaded with the booking. */
	@Test
	public void aVideoWithoutAThumbnailIsUploadedWithTheBooking() throws Exception {
		File dcim = gallery();
		Files.write(new File(dcim, "clip.mp4").toPath(), new byte[] {4, 5, 6});
		BookingActivity booking = openBooking();
		booking.findViewById(R.id.img_videoIcon).performClick();
		pick(booking, VideoSelectActivity.class, grid -> grid.getChildAt(0).findViewById(R.id.checkBox1).performClick());
		book(booking);
		assertArrayEquals(new byte[] {4, 5, 6}, gateway.getBookings().get(0).files.get("rc_attfile_000.mp4"));
	}

	@Test
	public void theReservationCheckScreenCancelsTheBooking() throws Exception {
		book(openBooking());
		GatewayStandIn.Booking stored = gateway.getBookings().get(0);
		Intent check = new Intent().putExtra(ReservationCheckActivity.EXTRA_RESERVATION_CHECK, true)
				.putExtra(ReservationCheckActivity.EXTRA_RESERVATION_ID, stored.id)
				.putExtra(ReservationCheckActivity.EXTRA_RESERVATION_DATE, stored.date);
		final ReservationCheckActivity screen = Robolectric.buildActivity(ReservationCheckActivity.class, check).setup().get();
		screen.findViewById(R.id.cancel_btn).performClick();
		waitFor(() -> !screen.reserved);
		assertEquals(0, gateway.getBookings().size());
		assertEquals(screen.getString(R.string.reservation_reservation_no),
				((android.widget.TextView) screen.findViewById(R.id.reservation_status)).getText().toString());
	}
}
