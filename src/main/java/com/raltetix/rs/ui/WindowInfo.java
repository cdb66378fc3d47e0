package com.raltetix.rs.ui;

/**
 * One support window (a help desk) of the gateway's window list, filled by GateInfo: its name and
 * key from the list, its state and waiting figures, the days and hours open for booking, and the
 * per-window request URLs.
 */
public final class WindowInfo {
	public String displayName;
	public String description;
	public String windowId;
	/** The window's key, sent with each request about it. */
	public String id;
	public String businessTime;
	/** The window's state, from the list and then from each availability check (1 and 6: open for requests). */
	public int connectType;
	/** 1 when support can be booked at this window. */
	public int reservationPossible;
	/** People waiting and the minutes to wait, from the last availability check. */
	public int waitCount;
	public int waitMinutes;
	/** Minutes the request stays open for a supporter to take it. */
	public int connectMinutes;
	/** Days open for booking, each with its hours. */
	public ListEntry[] days;
	public String urlSupportRequestSave;
	public String urlSupportRequestAvailableCheck;
	public String urlSupportRequestReservationSave;
	public String urlSupportRequestStatus;
	/** URL that cancels the request (urlSupportRequestCancel). */
	public String urlSupportRequestCancel;
	/** URL that asks whether a supporter took the request and gives the connection number. */
	public String urlSupportRequestCheckViewerReady;
	/** URL that reports the user's refusal (uriSupportRequestReject). */
	public String uriSupportRequestReject;
	/** URL the booking's images and videos are uploaded to (uriClientMediaViewerUpload). */
	public String uriClientMediaViewerUpload;
}
