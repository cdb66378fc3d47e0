package com.raltetix.stub.gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the supporter's gateway server (a server that commands other machines, not rebuilt),
 * for tests and tries on this machine. It listens on 127.0.0.1 only and answers the requests of the
 * app's gateway client (rs/gate/GateInfo, KnownPackages, ReservationRequest) with what their parsers
 * read, computed from the request and from what it holds: connection codes and phone numbers, the
 * support windows of each counter key, the help requests saved (a supporter takes one with
 * takeRequest), bookings, surveys, the locales with their terms, and update packages. Every request
 * is recorded (requests()). Plain HTTP: the app must run with its SSL setting off.
 * Start: java -cp target/classes com.raltetix.stub.gateway.GatewayStandIn PORT [CODE...]
 */
public final class GatewayStandIn {
	/** The name FileVerifyThread passes through AppUtils.decodeString, which hands it back as it is. */
	static final String CLIENT_DIGEST_NAME = "TUQ1";
	private static final String HOST = "127.0.0.1";

	/** One request as it came in: method, path (no leading '/'), form/query values, raw body. */
	public static final class Request {
		public final String method, path, body;
		public final Map<String, String> form;
		Request(String method, String path, Map<String, String> form, String body) {
			this.method = method; this.path = path; this.form = form; this.body = body;
		}
		@Override public String toString() { return method + " " + path + " " + form; }
	}

	/** What a connection code (or phone number) opens: its GATE100M fields, editable by tests ("@relay": the relay port). */
	public static final class Session {
		public final String code, roomId, guid;
		public final Map<String, String> fields = new LinkedHashMap<String, String>();
		public int connects;
		public boolean rejected;
		Session(String code, String roomId, String guid) { this.code = code; this.roomId = roomId; this.guid = guid; }
	}

	public static final class Window {
		public final String counterKey, windowId, name, description, key, businessTime;
		public int status, waitMinutesEach = 5, connectTryMaxMinute = 10, bookingDays = 3;
		public boolean reservationPossible;
		Window(String counterKey, String windowId, String name, String description, String key, String businessTime,
				int status, boolean reservationPossible) {
			this.counterKey = counterKey; this.windowId = windowId; this.name = name; this.description = description;
			this.key = key; this.businessTime = businessTime; this.status = status; this.reservationPossible = reservationPossible;
		}
	}

	public static final class SupportRequest {
		public final String id, windowKey, clientName, clientTel, clientKey, content;
		public String state = "waiting", accessCode; // state: waiting, taken, cancelled or rejected
		SupportRequest(String id, String windowKey, String clientName, String clientTel, String clientKey, String content) {
			this.id = id; this.windowKey = windowKey; this.clientName = clientName; this.clientTel = clientTel;
			this.clientKey = clientKey; this.content = content;
		}
	}

	public static final class Booking {
		public final String id, windowKey, clientName, clientTel, content, date, hour;
		/** Uploaded media parts by file name (thumbnails end in ".thumb"). */
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		Booking(String id, String windowKey, String clientName, String clientTel, String content, String date, String hour) {
			this.id = id; this.windowKey = windowKey; this.clientName = clientName; this.clientTel = clientTel;
			this.content = content; this.date = date; this.hour = hour;
		}
	}

	public static final class Survey {
		public final String clientId, json;
		Survey(String clientId, String json) { this.clientId = clientId; this.json = json; }
	}

	static final class UpdatePackage {
		final String name, checksum; final int versionCode; final byte[] bytes;
		UpdatePackage(String name, int versionCode, byte[] bytes, String checksum) {
			this.name = name; this.versionCode = versionCode; this.bytes = bytes; this.checksum = checksum;
		}
	}

	private final HttpServer server;
	private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
	private final Map<String, Session> codes = new LinkedHashMap<String, Session>();
	private final Map<String, Session> phones = new LinkedHashMap<String, Session>();
	private final Map<String, Session> rooms = new LinkedHashMap<String, Session>();
	private final List<Window> windows = new ArrayList<Window>();
	private final Map<String, SupportRequest> supportRequests = new LinkedHashMap<String, SupportRequest>();
	private final Map<String, Booking> bookings = new LinkedHashMap<String, Booking>();
	private final List<Survey> surveys = new ArrayList<Survey>();
	/** Each locale: key, code, name, title, agree, yes, cancel and select texts, terms, privacy terms. */
	private final List<String[]> locales = new ArrayList<String[]>();
	private final Map<String, UpdatePackage> packages = new LinkedHashMap<String, UpdatePackage>();
	private int seq;
	private int relayPort;
	private Relay relay;

	/** The English terms and privacy texts it holds from the start. */
	public static final String TERMS_EN = "A supporter will see the screen of this phone and may control it, only after you agree. "
			+ "You can end the support at any time.";
	public static final String PRIVACY_EN = "The supporter sees your screen only while the support lasts. Nothing on it is kept afterwards.";

	public GatewayStandIn(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), port), 0);
		server.createContext("/", this::handle);
		addLocale("L1", "en", "English", "Terms of use", "I agree to the terms of use.", "Agree", "Decline",
				"Select a language", TERMS_EN, PRIVACY_EN);
		addLocale("L2", "fr", "Fran\u00e7ais", "Conditions d'utilisation", "J'accepte les conditions d'utilisation.",
				"Accepter", "Refuser", "Choisir une langue",
				"Un conseiller verra l'\u00e9cran de ce t\u00e9l\u00e9phone et pourra le piloter, seulement apr\u00e8s "
						+ "votre accord. Vous pouvez arr\u00eater l'assistance \u00e0 tout moment.",
				"Le conseiller voit votre \u00e9cran seulement pendant l'assistance. Rien n'en est gard\u00e9 ensuite.");
	}

	public int getPort() { return server.getAddress().getPort(); }
	public void start() { server.start(); }
	public void stop() {
		server.stop(0);
		if (relay != null) {
			relay.close();
		}
	}

	/** The base URL the app reaches it at; AppState.address is "127.0.0.1:" + getPort(). */
	public String baseUrl() { return "http://" + HOST + ":" + getPort() + "/"; }

	/** The relay port handed out as VhubPort/ViewerPort/SessionPort (0 until a relay is set). */
	public synchronized void setRelayPort(int port) { relayPort = port; }

	/** Opens the session relay (its port is handed out from now on); the supporter's side of it. */
	public synchronized Relay startRelay() throws IOException {
		if (relay == null) {
			relay = new Relay();
			relayPort = relay.getPort();
		}
		return relay;
	}

	public synchronized Session addCode(String code) { return newSession(codes, code); }
	public synchronized Session addPhone(String phone) { return newSession(phones, phone); }

	/** A window of the counter whose key the app sends as "uri" when it asks for the window list. */
	public synchronized Window addWindow(String counterKey, String name, String description, String key,
			String businessTime, int status, boolean reservationPossible) {
		Window w = new Window(counterKey, "W" + (++seq), name, description, key, businessTime, status, reservationPossible);
		windows.add(w);
		return w;
	}

	public synchronized void addLocale(String key, String code, String name, String title, String agree, String yes,
			String cancel, String select, String terms, String privacy) {
		locales.add(new String[] {key, code, name, title, agree, yes, cancel, select, terms, privacy});
	}

	/**
	 * An update package, served at update/NAME.apk. Its checksum is the hex digest under the name the
	 * client uses; the JDK has no digest of that name (the name is a hidden string, not decoded), so
	 * the checksum is then "" and the client's check fails as its code does.
	 */
	public synchronized void addPackage(String packageName, int versionCode, byte[] bytes) {
		String checksum = "";
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance(CLIENT_DIGEST_NAME).digest(bytes)) sb.append(String.format("%02x", b & 0xff));
			checksum = sb.toString();
		} catch (Exception e) {
			// no such algorithm
		}
		packages.put(packageName, new UpdatePackage(packageName, versionCode, bytes, checksum));
	}

	/** The supporter takes a waiting request: its access code becomes a valid connection code. */
	public synchronized String takeRequest(String supportRequestId) {
		SupportRequest r = supportRequests.get(supportRequestId);
		if (r == null || !"waiting".equals(r.state)) return null;
		String code;
		do {
			code = String.valueOf(700000 + (++seq));
		} while (codes.containsKey(code));
		addCode(code);
		r.state = "taken";
		r.accessCode = code;
		return code;
	}

	public List<Request> requests() { synchronized (requests) { return new ArrayList<Request>(requests); } }
	public synchronized List<SupportRequest> getSupportRequests() { return new ArrayList<SupportRequest>(supportRequests.values()); }
	public synchronized List<Booking> getBookings() { return new ArrayList<Booking>(bookings.values()); }
	public synchronized List<Survey> getSurveys() { return new ArrayList<Survey>(surveys); }

	private Session newSession(Map<String, Session> map, String code) {
		int n = ++seq;
		String roomId = String.valueOf(1000 + n);
		Session s = new Session(code, roomId, UUID.randomUUID().toString());
		String base = baseUrl();
		String[][] values = {
			{"UpdateGroup", "default"}, {"UpdateServerAddr", HOST}, {"UpdateServerPort", String.valueOf(getPort())},
			{"WorkDir", "work"}, {"InstallDir", "install"}, {"ApplicationType", "1"}, {"RoomId", roomId},
			{"AgentId", "agent" + n}, {"Guid", s.guid}, {"ProductKey", "RHELP"}, {"ProductDesc", "Remote help"},
			{"SessionSVR", HOST}, {"SessionPort", "@relay"}, {"UpdateSVR", HOST}, {"UpdatePort", String.valueOf(getPort())},
			{"URL_InitPage", base + "page/init/" + roomId}, {"URL_ConnectPage", base + "page/connect/" + roomId},
			{"URL_ReConnectPage", base + "page/reconnect/" + roomId}, {"VhubAddr", HOST}, {"VhubIP", HOST},
			{"VhubPort", "@relay"}, {"ViewerAddr", HOST}, {"ViewerIP", HOST}, {"ViewerPort", "@relay"},
			{"ViewerID", "viewer" + n}, {"ViewerName", "Supporter " + n}, {"ctrlcode", "0"},
			{"Url_Endmsg", base + "page/endmsg/" + roomId}, {"EndlinkURL", base + "page/endlink/" + roomId},
			{"Url_CloseSession", base + "page/close/" + roomId}, {"Url_CustomChat", base + "page/chat/" + roomId},
			{"Url_Reject", base + "WebRelay/Reject?room_id=" + roomId + "%26guid=" + s.guid},
			{"UpdateSvrAddr", HOST}, {"UpdateSvrPort", String.valueOf(getPort())}, {"UpdateSvrDir", "update"},
			{"SendFileSize", "10485760"}, {"UsrId", "user" + n}, {"RealSSL", "0"}, {"UseSSL", "0"},
			{"AllowNewUpdate", "0"}, {"LocalRecordClient", "0"}, {"Uninstall", "0"}, {"Privacy", "0"},
			{"AfterAgree", "0"}, {"AgentLogDileRecord", "0"}, {"HostLogDileRecord", "0"},
			// function bit 39: chatting on; no option bits.
			{"ConfigFunction", "549755813888"}, {"ConfigOption", "0"}};
		for (String[] v : values) s.fields.put(v[0], v[1]);
		rooms.put(roomId, s);
		map.put(code, s);
		return s;
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String type = "application/json; charset=UTF-8";
		byte[] out;
		try {
			byte[] raw = ex.getRequestBody().readAllBytes();
			String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			boolean json = contentType.startsWith("application/json");
			String body = new String(raw, contentType.startsWith("multipart/") ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
			String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/", "");
			Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
			if (!json && !contentType.startsWith("multipart/")) form.putAll(parseForm(body));
			requests.add(new Request(ex.getRequestMethod(), path, form, body));
			Object reply;
			synchronized (this) {
				reply = answer(path, form, body, raw, contentType);
			}
			if (reply == null) {
				status = 404;
				out = "not found".getBytes(StandardCharsets.UTF_8);
			} else if (reply instanceof byte[]) {
				type = "application/vnd.android.package-archive";
				out = (byte[]) reply;
			} else {
				String text = reply.toString();
				if (!text.startsWith("{")) type = text.startsWith("<") ? "text/html; charset=UTF-8" : "text/plain; charset=UTF-8";
				out = text.getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** The reply for a request: a String (JSON, text or HTML), bytes (a package file) or null (404). */
	private Object answer(String path, Map<String, String> f, String body, byte[] raw, String contentType) {
		switch (path) {
			case "WebRelay/GATE100M": return gate100(f);
			case "SupportApp/4/ConnRetry": return connRetry(f);
			case "WebRelay/Reject": {
				Session s = rooms.get(f.get("room_id"));
				if (s == null || !s.guid.equals(f.get("guid"))) return "RETCODE=404";
				s.rejected = true;
				return "RETCODE=100";
			}
			case "relay/mobile_window_list": return windowList(f.get("uri"));
			case "relay/support_request_inputs": return inputs(f.get("key"));
			case "client/support_request/available_check": return availableCheck(f.get("key"));
			case "client/support_request/save": return save(f);
			case "client/support_request/check_viewer_ready": {
				SupportRequest r = supportRequests.get(f.get("supportRequestId"));
				if (r == null) return obj("retcode", 404, "accessCode", "");
				if ("taken".equals(r.state)) return obj("retcode", 100, "accessCode", r.accessCode);
				// 200: no supporter has taken it yet (the app asks again); 410: cancelled or rejected.
				return obj("retcode", "waiting".equals(r.state) ? 200 : 410, "accessCode", "");
			}
			case "client/support_request/cancel": return endRequest(f.get("guid"), "cancelled");
			case "client/support_request/reject": return endRequest(f.get("guid"), "rejected");
			case "client/support_request/status": {
				SupportRequest r = supportRequests.get(f.get("guid"));
				return obj("retcode", r != null && ("waiting".equals(r.state) || "taken".equals(r.state)) ? 100 : 404);
			}
			case "client/reservation/save": return reserve(f);
			case "client/media_viewer/upload": return upload(raw, contentType);
			case "client/reservation/cancel": return obj("retcode", bookings.remove(String.valueOf(f.get("reservationId"))) != null ? 100 : 404);
			case "survey/save": {
				String clientId = jsonString(body, "clientId");
				if (clientId == null || !rooms.containsKey(clientId)) return obj("retcode", 404);
				surveys.add(new Survey(clientId, body));
				return obj("retcode", 100);
			}
			case "legal_notice/localeList": {
				List<String> items = new ArrayList<String>();
				for (String[] l : locales) {
					items.add(obj("key", l[0], "localeName", l[2], "localeCode", l[1], "titleText", l[3], "agreeText", l[4],
							"yesText", l[5], "cancelText", l[6], "selectText", l[7]));
				}
				return obj("retcode", locales.isEmpty() ? 404 : 100, "children", new Raw(arr(items)));
			}
			case "legal_notice/legalNoticeDetail":
				for (String[] l : locales) if (l[0].equals(f.get("legalNoticeId"))) return contents(l);
				return obj("retcode", 404, "contents", new Raw("[]"));
			case "Etc/GetLegalNotice": {
				// A country code names the locale of that language or region ("fr", "FR", "fr_FR").
				String cc = String.valueOf(f.get("countrycode")).toLowerCase();
				for (String[] l : locales) {
					String[] parts = l[1].toLowerCase().split("[_-]");
					if (l[1].equalsIgnoreCase(cc) || parts[0].equals(cc) || parts[parts.length - 1].equals(cc)) return contents(l);
				}
				return obj("retcode", 404, "contents", new Raw("[]"));
			}
			case "SupportApp/4/UpdateCheck": {
				List<String> items = new ArrayList<String>();
				for (UpdatePackage p : packages.values()) {
					items.add(obj("packageName", p.name, "versionCode", p.versionCode,
							"url", baseUrl() + "update/" + p.name + ".apk", "checksum", p.checksum));
				}
				return obj("retcode", 100, "list", new Raw(arr(items)));
			}
			default:
				break;
		}
		if (path.startsWith("update/") && path.endsWith(".apk")) {
			UpdatePackage p = packages.get(path.substring(7, path.length() - 4));
			return p == null ? null : p.bytes;
		}
		Matcher m = Pattern.compile("page/(\\w+)/(\\w+)").matcher(path);
		if (m.matches() && rooms.containsKey(m.group(2))) {
			return "<html><body><p>" + m.group(1) + " page of support room " + m.group(2) + "</p></body></html>";
		}
		return null;
	}

	/**
	 * A known code or phone: retcode 100 with every field GateInfo.requestGate reads. An unknown one:
	 * step GATE1002 (the room lookup by connection number) with a retcode other than 991/992, which
	 * GateInfo turns into 20007, the invalid-code error. Without a step it would end as 20002.
	 */
	private String gate100(Map<String, String> f) {
		Session s = f.containsKey("mobile_no") ? phones.get(f.get("mobile_no")) : codes.get(f.get("conn_no"));
		if (s == null) return obj("retcode", "404", "step", "GATE1002");
		s.connects++;
		List<Object> kv = new ArrayList<Object>(java.util.Arrays.asList("retcode", "100"));
		for (Map.Entry<String, String> e : s.fields.entrySet()) {
			kv.add(e.getKey());
			kv.add("@relay".equals(e.getValue()) ? String.valueOf(relayPort) : e.getValue());
		}
		return obj(kv.toArray());
	}

	/** The room of a session that connected before: RETCODE 100 and its GUID; else RETCODE 404. */
	private String connRetry(Map<String, String> f) {
		Session s = rooms.get(f.get("room_id"));
		if (s == null || s.connects == 0 || s.rejected) return obj("RETCODE", "404");
		return obj("RETCODE", "100", "GUID", s.guid);
	}

	private String windowList(String counterKey) {
		List<String> items = new ArrayList<String>();
		for (Window w : windows) {
			if (!w.counterKey.equals(counterKey)) continue;
			items.add(obj("windowName", w.name, "windowDescription", w.description, "windowId", w.windowId,
					"windowKey", w.key, "businessTime", w.businessTime, "windowStatus", w.status,
					"windowReservationPossible", w.reservationPossible ? 1 : 0));
		}
		if (items.isEmpty()) return obj("retcode", 404);
		return obj("retcode", 100, "distributionWay", 0, "list", new Raw(arr(items)));
	}

	private Window window(String key) {
		for (Window w : windows) if (w.key.equals(key)) return w;
		return null;
	}

	private String inputs(String key) {
		if (window(key) == null) return obj("retcode", 404);
		String b = baseUrl() + "client/";
		return obj("retcode", 100, "urlInfo", new Raw(obj(
				"urlSupportRequestSave", b + "support_request/save",
				"urlSupportRequestCancel", b + "support_request/cancel",
				"urlSupportRequestAvailableCheck", b + "support_request/available_check",
				"urlSupportRequestReservationSave", b + "reservation/save",
				"urlSupportRequestStatus", b + "support_request/status",
				"urlSupportRequestCheckViewerReady", b + "support_request/check_viewer_ready",
				"uriClientMediaViewerUpload", b + "media_viewer/upload",
				"uriSupportRequestReject", b + "support_request/reject")));
	}

	/** The window's status, the requests waiting on it, and its free booking hours. */
	private String availableCheck(String key) {
		Window w = window(key);
		if (w == null) return obj("retcode", 404);
		int waiting = (int) supportRequests.values().stream().filter(r -> r.windowKey.equals(key) && "waiting".equals(r.state)).count();
		List<String> days = new ArrayList<String>();
		for (Map.Entry<String, List<String>> day : freeTimes(w).entrySet()) {
			List<String> times = new ArrayList<String>();
			for (String t : day.getValue()) times.add(quote(t));
			days.add(obj("date", day.getKey(), "timeList", new Raw(arr(times))));
		}
		return obj("retcode", 100, "status", w.status, "waitNumber", waiting, "waitMinute", waiting * w.waitMinutesEach,
				"reservationPossible", w.reservationPossible ? 1 : 0,
				"businessTimeList", w.reservationPossible ? new Raw(arr(days)) : null);
	}

	/** Days from tomorrow ("yyyy/MM/dd") with the whole hours of the business time not yet booked. */
	private Map<String, List<String>> freeTimes(Window w) {
		int from = 9, to = 18;
		Matcher m = Pattern.compile("(\\d{1,2}):\\d{2}\\D+(\\d{1,2}):\\d{2}").matcher(String.valueOf(w.businessTime));
		if (m.find()) {
			from = Integer.parseInt(m.group(1));
			to = Integer.parseInt(m.group(2));
		}
		Map<String, List<String>> days = new LinkedHashMap<String, List<String>>();
		for (int d = 1; d <= w.bookingDays; d++) {
			String date = LocalDate.now().plusDays(d).format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
			List<String> times = new ArrayList<String>();
			for (int h = from; h < to; h++) {
				String hour = String.format("%02d", h);
				if (bookings.values().stream().noneMatch(b -> b.windowKey.equals(w.key) && b.date.equals(date.replace("/", ""))
						&& b.hour.equals(hour))) times.add(hour + ":00");
			}
			if (!times.isEmpty()) days.put(date, times);
		}
		return days;
	}

	private String save(Map<String, String> f) {
		Window w = window(f.get("key"));
		if (w == null) return refuse(404, "The window does not exist.");
		if (w.status != 1 && w.status != 6) return refuse(403, "The window takes no requests now.");
		if (f.get("clientTel") == null || f.get("clientTel").trim().isEmpty()) return refuse(400, "The phone number is missing.");
		SupportRequest r = new SupportRequest("SR" + (++seq), w.key, f.get("clientName"), f.get("clientTel"),
				f.get("clientKey"), f.get("requestContent"));
		supportRequests.put(r.id, r);
		return obj("retcode", 100, "supportRequestId", r.id, "connectTryMaxMinute", w.connectTryMaxMinute,
				"vhubInfo", new Raw(obj("vhubAddr", HOST, "vhubIp", HOST, "vhubPort", relayPort)));
	}

	/** Cancel (user leaves the queue) or reject (user refuses the supporter): a taken request's code ends too. */
	private String endRequest(String id, String state) {
		SupportRequest r = supportRequests.get(id);
		if (r == null || !r.state.matches("waiting|taken")) return obj("retcode", 404, "message", "No such open request.");
		if (r.accessCode != null) codes.remove(r.accessCode);
		r.state = state;
		return obj("retcode", 100, "message", "The request was " + state + ".");
	}

	private String reserve(Map<String, String> f) {
		Window w = window(f.get("relayWindowKey"));
		if (w == null) return refuse(404, "The window does not exist.");
		if (!w.reservationPossible) return refuse(403, "The window takes no bookings.");
		String date = String.valueOf(f.get("reservationDate")), hour = String.valueOf(f.get("reservationStartHour"));
		boolean free = false;
		for (Map.Entry<String, List<String>> day : freeTimes(w).entrySet()) {
			free |= day.getKey().replace("/", "").equals(date) && day.getValue().contains(hour + ":00");
		}
		if (!free) return refuse(409, "The time is not available.");
		Booking b = new Booking("RSV" + (++seq), w.key, f.get("clientName"), f.get("clientTel"), f.get("requestContent"),
				date, hour);
		bookings.put(b.id, b);
		return obj("retcode", 100, "reservationId", b.id);
	}

	/** Multipart parts: "id" names the booking; each "mediaFile" part is kept under its file name. */
	private String upload(byte[] raw, String contentType) {
		Matcher bm = Pattern.compile("boundary=(.+)").matcher(contentType);
		if (!bm.find()) return obj("retcode", 400);
		String all = new String(raw, StandardCharsets.ISO_8859_1);
		Map<String, String> values = new LinkedHashMap<String, String>();
		Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		for (String part : all.split(Pattern.quote("\r\n--" + bm.group(1).trim()))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) continue;
			String head = part.substring(0, split), content = part.substring(split + 4);
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (file.find()) files.put(file.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
			else if (name.find()) values.put(name.group(1), content);
		}
		Booking b = bookings.get(values.get("id"));
		if (b == null) return obj("retcode", 404);
		b.files.putAll(files);
		return obj("retcode", 100);
	}

	private static String contents(String[] l) {
		return obj("retcode", 100, "contents", new Raw("[" + obj("content", l[8]) + "," + obj("content", l[9]) + "]"));
	}

	private static String refuse(int retcode, String message) {
		return obj("retcode", retcode, "bindingErrors", new Raw(arr(Collections.singletonList(obj("errorMessage", message)))));
	}

	// ---- tiny JSON and form helpers ----

	/** Already-written JSON. */
	static final class Raw {
		final String json;
		Raw(String json) { this.json = json; }
	}

	/** An object from name/value pairs; a null value leaves its pair out. */
	static String obj(Object... kv) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i + 1 < kv.length; i += 2) {
			Object v = kv[i + 1];
			if (v == null) continue;
			if (sb.length() > 1) sb.append(',');
			sb.append(quote(String.valueOf(kv[i]))).append(':');
			sb.append(v instanceof Raw ? ((Raw) v).json : v instanceof Number || v instanceof Boolean ? v.toString()
					: quote(v.toString()));
		}
		return sb.append('}').toString();
	}

	static String arr(List<String> items) {
		return "[" + String.join(",", items) + "]";
	}

	/** A JSON string; characters outside ASCII are written as \\u escapes, so any reader charset works. */
	static String quote(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') sb.append('\\').append(c);
			else if (c < 0x20 || c > 0x7e) sb.append(String.format("\\u%04x", (int) c));
			else sb.append(c);
		}
		return sb.append('"').toString();
	}

	/** A top-level string value in a JSON text (the survey's clientId). */
	static String jsonString(String json, String key) {
		Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
		return m.find() ? m.group(1) : null;
	}

	/** name=value pairs joined by '&'; values are URL-decoded where they decode, else kept as sent. */
	static Map<String, String> parseForm(String text) {
		Map<String, String> form = new LinkedHashMap<String, String>();
		if (text == null || text.isEmpty()) return form;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				value = URLDecoder.decode(value, "UTF-8");
			} catch (Exception e) {
				// kept as sent
			}
			form.put(name, value);
		}
		return form;
	}

	/** Starts on the port in args[0] and registers the connection codes given after it. */
	public static void main(String[] args) throws IOException {
		GatewayStandIn gate = new GatewayStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		for (int i = 1; i < args.length; i++) gate.addCode(args[i]);
		gate.start();
		System.out.println("Gateway stand-in at " + gate.baseUrl() + " (app address 127.0.0.1:" + gate.getPort() + ")");
		Relay relay = gate.startRelay();
		String room = null;
		while (true) {
			try {
				Relay.Packet packet = relay.take(1000);
				if (room != relay.room()) {
					room = relay.room();
					System.out.println("the engine joined room " + room);
				}
				if (packet != null) {
					System.out.println("from the app: " + packet);
				}
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
