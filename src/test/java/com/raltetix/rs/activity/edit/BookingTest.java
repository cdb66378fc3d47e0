package com.raltetix.rs.activity.edit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.gate.GateInfo;
import com.raltetix.stub.gateway.GatewayStandIn;
import com.raltetix.stub.media.MediaStoreStandIn;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** Booking (issue 3, job 5): a slot the gateway offers is booked with name and phone, and files. */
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
		waitFor(() -> windows.windows != null);
		windows.onEventDelivered(1008, 0); // the window picked
		windows.findViewById(R.id.start_support).performClick();
		return Robolectric.buildActivity(WindowRequestActivity.class, shadowOf(windows).getNextStartedActivity()).setup().get();
	}

	/** The booking screen of a slot the window offers, with the first day and hour, name and phone. */
	private BookingActivity openBooking() throws Exception {
		final WindowRequestActivity request = openRequest();
		((EditText) request.findViewById(R.id.et_phonenumber)).setText("01012345678");
		request.findViewById(R.id.btn_conn_window).performClick();
		// No supporter is free: the window offers a booking, which the user takes.
		waitFor(() -> request.windowList[0].days != null);
		request.onEventDelivered(WindowRequestActivity.EVENT_BOOKING, 0);
		final BookingActivity booking = Robolectric.buildActivity(BookingActivity.class,
				shadowOf(request).getNextStartedActivity()).setup().get();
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

	/**
	 * Two photos and a short video of the device's gallery, picked on the picker screens, are
	 * uploaded to the booking with their thumbnails; native graphics, as the app's start runs.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void thePickedPhotosAndVideoAreUploadedWithTheBooking() throws Exception {
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dcim.mkdirs();
		byte[][] photos = new byte[2][];
		for (int i = 0; i < 2; i++) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Bitmap.createBitmap(80 + 40 * i, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			File photo = new File(dcim, "photo" + i + ".jpg");
			Files.write(photo.toPath(), photos[i] = out.toByteArray());
			photo.setLastModified(10000L - i); // the first is the newest: the picker lists it first
		}
		File video = new File(dcim, "clip.mp4");
		Files.write(video.toPath(), new byte[] {4, 5, 6});
		// The host decodes no video: the media reader is told the clip's size, length and middle frame.
		DataSource clip = DataSource.toDataSource(video.getAbsolutePath());
		ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
		ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
		ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
		ShadowMediaMetadataRetriever.addFrame(clip, 1000000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));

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
