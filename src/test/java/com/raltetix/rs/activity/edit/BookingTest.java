package com.raltetix.rs.activity.edit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.EditText;

import com.raltetix.app.AppState;
import com.raltetix.rs.activity.huawei.R;
import com.raltetix.stub.gateway.GatewayStandIn;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** Booking (issue 3, job 5): a slot the gateway offers is booked with name and phone, and files. */
public class BookingTest extends GatewayFixture {


	@After
	public void resetModes() {
		AppState.helpMode = false;
		MultiPhotoSelectActivity.selectedPhotos.clear();
		VideoSelectActivity.selectedVideos.clear();
	}

	/** From the start in help mode to a booked slot; the booking screen that booked it. */
	private BookingActivity book(Runnable select) throws Exception {
		gateway.addWindow("C1", "Phone help", "Help with the phone", "K1", "09:00-18:00", 2, true);
		Intent start = new Intent().putExtra("serveraddr", "127.0.0.1:" + gateway.getPort())
				.putExtra("counterkey", "C1").putExtra("ssl", false);
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, start).setup().get();
		AutoConnActivity conn = Robolectric.buildActivity(AutoConnActivity.class, shadowOf(intro).getNextStartedActivity()).setup().get();
		final WindowIntroActivity windows = Robolectric.buildActivity(WindowIntroActivity.class, shadowOf(conn).getNextStartedActivity()).setup().get();
		waitFor(() -> windows.windows != null);
		windows.onEventDelivered(1008, 0); // the window picked
		windows.findViewById(R.id.start_support).performClick();
		final WindowRequestActivity request = Robolectric.buildActivity(WindowRequestActivity.class,
				shadowOf(windows).getNextStartedActivity()).setup().get();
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
		if (select != null) select.run();
		booking.findViewById(R.id.btn_conn_window).performClick();
		waitFor(() -> booking.isFinishing());
		return booking;
	}

	@Test
	public void aSlotIsBookedWithNameAndPhoneAndTheCompleteScreenShows() throws Exception {
		BookingActivity booking = book(null);
		assertEquals(1, gateway.getBookings().size());
		GatewayStandIn.Booking stored = gateway.getBookings().get(0);
		assertEquals("Kim", stored.clientName);
		assertEquals(booking.windowInfo.days[0].date.replace("/", ""), stored.date);
		Intent complete = shadowOf(booking).getNextStartedActivity();
		assertEquals(ReservationComplete.class.getName(), complete.getComponent().getClassName());
		ReservationComplete shown = Robolectric.buildActivity(ReservationComplete.class, complete).setup().get();
		assertEquals(false, shown.isFinishing());
	}

	/** A photo and a video chosen on the booking screen (as the select screens leave them) are uploaded to the booking. */
	@Test
	public void theSelectedPhotoAndVideoAreUploadedWithTheBooking() throws Exception {
		java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		java.nio.file.Files.write(photo.toPath(), new byte[] {1, 2, 3});
		java.io.File video = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
		java.nio.file.Files.write(video.toPath(), new byte[] {4, 5, 6});
		// The host decodes no video: the media reader is told the clip's size, length and middle frame.
		DataSource clip = DataSource.toDataSource(video.getAbsolutePath());
		ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
		ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
		ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
		ShadowMediaMetadataRetriever.addFrame(clip, 1000000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
		book(() -> {
			MultiPhotoSelectActivity.selectedPhotos.add("file://" + photo.getAbsolutePath());
			VideoSelectActivity.selectedVideos.add("file://" + video.getAbsolutePath());
		});
		GatewayStandIn.Booking stored = gateway.getBookings().get(0);
		assertArrayEquals(new byte[] {1, 2, 3}, stored.files.get("rc_attfile_000.jpg"));
		assertArrayEquals(new byte[] {4, 5, 6}, stored.files.get("rc_attfile_001.mp4"));
		assertEquals(4, stored.files.size()); // with their thumbnails
	}

	@Test
	public void theReservationCheckScreenCancelsTheBooking() throws Exception {
		book(null);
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
