/*
 * Keeps one shared client state for talking to a relay web server over HTTP. It posts form or JSON
 * requests through HttpQuery, parses the JSON or keyed text replies, and stores the results in its
 * fields for other classes and for later calls. The main path is requestGate. It sends a phone
 * number or connection number to WebRelay/GATE100M, may repeat the call at a subdomain named in
 * the reply, and flattens the reply into configMap. From there it applies option bit flags to
 * CoreVariables, fills the UpdateInfo, InstallInfo, AppInfo and ProductInfo objects, and builds a
 * connectionKey that is saved to EngineState and ReconnectStore. Other methods drive a
 * support-request flow (window list, window URLs, business times, create, reserve, confirm,
 * accept, reject, upload) in which later calls read URLs and ids stored by earlier ones. Most
 * failures become ErrorCodeException with a numeric code, and the static sslMode picks http or
 * https for every address built from AppState.address.
 */
package com.raltetix.rs.gate;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.util.Log;

import com.raltetix.core.CoreVariables;
import com.raltetix.app.AppState;
import com.raltetix.rs.error.ErrorCodeException;
import com.raltetix.rs.log.AppUtils;
import com.raltetix.rs.session.info.ReconnectStore;
import com.raltetix.rs.log.EngineState;
import com.raltetix.rs.log.Logger;
import com.raltetix.rs.log.OptionMap;
import com.raltetix.rs.connection.EngineBinder;
import com.raltetix.rs.connection.host.EngineHost;
import com.raltetix.rs.session.control.MobileControl;
import com.raltetix.rs.net.survey.SurveyData;
import com.raltetix.rs.ui.ListEntry;
import com.raltetix.rs.ui.WindowInfo;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as a lazily created singleton whose fields carry results from one request to the next, so
 * the order of calls matters: for example, loadWindowUrls indexes the array built by
 * loadWindowList, and confirmSupportRequest sends the id stored by createSupportRequest.
 */
public final class GateInfo extends Thread {

    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static GateInfo instance;
    /**
     * Set to false before the first gate attempt and to true just before a second attempt, so
     * readers elsewhere can tell a repeated request from the first one.
     */
    public static boolean retrying;
    /**
     * Static, filled from the WAITMIN value of the last waitAuth100 reply and read back through
     * getWaitMinute.
     */
    private static int waitMinute;
    /**
     * Chooses the scheme in toUrl and in the subdomain branch of resolveBaseUrl. It is false until
     * loadSettings runs, which reads it from preferences with a default of true.
     */
    public static boolean sslMode = false;
    /**
     * Request type codes are compared with == against the type argument. TYPE_MOBILE makes
     * requestGate send mobile_no, and any other value makes it send conn_no.
     */
    public static short TYPE_MOBILE = 0;
    public static short TYPE_REMOTE = 1;
    public static short TYPE_CONN_NO = 2;
    /** The screens' names for the request types: a phone number, a typed connection code, a code handed over. */
    public static short TYPE_PHONE_NUMBER = TYPE_MOBILE;
    /**
     * Like TYPE_PHONE_NUMBER, these copy the values at class initialization, so a later assignment
     * to TYPE_REMOTE or TYPE_CONN_NO would not change them.
     */
    public static short TYPE_ACCESS_CODE = TYPE_REMOTE;
    public static short TYPE_DIRECT_CODE = TYPE_CONN_NO;

    public int roomType;
    public int roomStatus;
    /**
     * Last retcode stored by fetchRoomState, uploadFiles, agreeReject, confirmSupportRequest or
     * reserveWindow. A failed parse leaves the value from an earlier call in place.
     */
    public int retcode;
    /**
     * Set only when the gate reply has a RealSSL key that putConfig did not skip; otherwise the
     * previous value stays and is passed on as option.fsslMode.
     */
    public int realSsl;
    /**
     * Filled by saveSupportRequest from connectTryMaxMinute in its reply.
     */
    public int connectTryMaxMinute;
    public int spareCount;
    public String spareText;
    /**
     * The three vhub fields are written both by createSupportRequest (from vhubInfo) and by
     * requestGate (from VhubAddr, VhubIP and VhubPort), so whichever ran last wins.
     */
    public String vhubAddr;
    public String vhubIp;
    public int vhubPort;
    /**
     * Stored by createSupportRequest when its retcode is 100. It is sent back as guid by
     * agreeReject, confirmSupportRequest and checkWindowState, and as supportRequestId by
     * acceptSupportRequest.
     */
    public String supportRequestId;

    /**
     * Written by requestConnNo, requestRoomInfo and acceptSupportRequest (which stores the
     * accessCode here), and cleared by clearConnNo. The GATE1001, GATE1003 and GATE1005 requests
     * send it as conn_no.
     */
    private String connNo;
    private String mobileNo;
    /**
     * Built by resolveBaseUrl with AppUtils.normalizeUrl. Endpoint names such as WebRelay/GATE0100
     * are appended to it without a leading slash.
     */
    private String relayBaseUrl;
    /**
     * httpQuery and prop are fields rather than locals because fetchRoomState reuses the query and
     * parameter map left by requestSubdomainAuth, adding subdomain to the conn_no already in prop.
     */
    private HttpQuery httpQuery;
    private OptionMap prop;
    /**
     * Holds the flattened gate reply as strings. It is replaced by requestGate, requestConnRetry
     * and requestConnRetryTime, and getConfig needs one of them to have run first.
     */
    private HashMap<String, String> configMap;
    /**
     * Carries state between putConfig calls: set when a SupportAppConnect key is seen, cleared
     * when the next RealSSL key is skipped.
     */
    private boolean mobileAuthFlag;
    private String requestUrl;
    private String retStr;
    private boolean requestResult;
    private boolean mobileMode;
    /**
     * Built by loadWindowList. The index-based methods loadWindowUrls and loadBusinessTimes read
     * entries from it, so it must be loaded first.
     */
    private WindowInfo[] windowList;
    /**
     * Parallel arrays sized by inputCount: the label to show and the request key name for each
     * support input, filled by parseSupportInputs.
     */
    private String[] inputLabels;
    private String[] inputValues;
    /**
     * Values from the Wait100M reply that waitAuth300 and cancelAuth100 send back unchanged, so
     * those two need waitAuth100 to have run.
     */
    private int roomConnNo;
    private int roomId;
    private String roomGuid;
    private String authGuid;
    private String authVhubAddr;

    public String reservationId;
    public String viewerAddr;
    public String viewerIp;
    public int viewerPort;
    public String viewerId;
    public String viewerName;
    public String updateSvrAddr;
    public int updateSvrPort;
    public String updateSvrDir;
    public int controlCode;
    public boolean localRecordClient;
    public String optionText;
    public int guideDlgType;
    public int hostCode;
    public boolean controlMsgHideFlag;
    public boolean uninstall;
    public boolean privacy;
    public boolean afterAgree;
    public String urlEndMsg;
    public String endLinkUrl;
    public String urlCloseSession;
    public String urlCustomChat;
    public String urlReject;
    public String encryptKey;
    public boolean useSsl;
    public boolean useCrc;

    private String authVhubIp;
    private int authVhubPort;
    private String wcid;
    private String remark;
    private String storedText;
    private JSONObject legalLocaleJson;
    private JSONObject legalNoticeJson;

    public String subdomainAuthAddr;
    public String subdomainRelayAddr;
    public String relayRoomId;
    public String productType;
    public String clientFileName;
    public String viewerGuid;
    public String agentId;
    public String noticeServerRecordUrl;
    public String spareText2;
    public String spareText3;
    public String connectionKey;
    public String sendFileSize;
    public String responseRoomId;
    public boolean agreeFlag;
    public boolean localRecordFlag;
    public boolean pinCodeFlag;
    public boolean noticeServerRecordFlag;
    public boolean useSslFlag;
    public boolean spareFlag;
    /**
     * True only when fetchRoomState saw room_type 4, room_status 2 and a non-empty client_file_nm.
     */
    public boolean localRecordReady;

    private final String TAG = "GateInfo";
    /**
     * Appended directly to toUrl(AppState.address) by loadWindowList, so it keeps its leading
     * slash. The same holds for inputsPath in loadWindowUrls, while other requests append paths
     * after AppUtils.normalizeUrl.
     */
    private final String windowListPath = "/relay/mobile_window_list";
    private final String inputsPath = "/relay/support_request_inputs";
    private final int connectWaitMs = 20000;
    private final int connectTimeoutMs = 50000;

    public boolean connectFlag = true;
    /**
     * Sent as ctrlcode and localrecord_client by sendCtrlInfo. Callers set these before the room
     * state is fetched.
     */
    public int ctrlFlag = 0;
    public int localRecordCode = 0;
    /**
     * Replaced by checkViewerReady with the accessCode from its reply.
     */
    public String accessCode = "";
    private int retryCount = 0;
    /**
     * Set from distributionWay when loadWindowList gets retcode 100.
     */
    public int distributionWay = 0;
    /**
     * Number of support inputs from the last requestSupportInputs reply. It sizes inputLabels and
     * inputValues and bounds the loops in saveSupportRequest.
     */
    public int inputCount = 0;

    /**
     * These four objects are created fresh on each successful pass through the body of requestGate
     * and stay null before it.
     */
    public UpdateInfo updateInfo = null;
    public InstallInfo installInfo = null;
    public AppInfo appInfo = null;
    public ProductInfo productInfo = null;

    /**
     * serviceType values chosen in requestGate from the ProductKey: RCALL gives type_call, RSALE
     * gives type_sale, RHELP gives type_help.
     */
    public int type_call = 0;
    public int type_help = 1;
    public int type_sale = 2;

    public int retcode_200 = 200;
    public int retcode_201 = 201;
    public int retcode_202 = 202;

    /**
     * Private so that getInstance is the only way to obtain the shared object.
     */
    private GateInfo() {
    }

    /**
     * Creates the instance on the first call and returns the same object on every later call.
     */
    public static GateInfo getInstance() {
        if (instance == null) {
            instance = new GateInfo();
        }
        return instance;
    }

    /**
     * Sends the stored mobileNo, so setMobileNo (or waitAuth100, which also writes it) must run
     * first.
     */
    public final void connect(Context context) throws ErrorCodeException {
        requestGateWithRetry(TYPE_MOBILE, context, mobileNo);
    }

    /**
     * Uses the connection-number request type but passes the stored mobileNo field as the number.
     */
    private void connectConnNo(Context context) throws ErrorCodeException {
        requestGateWithRetry(TYPE_CONN_NO, context, mobileNo);
    }

    /**
     * The callback number goes to the gate as conn_no, because any type other than TYPE_MOBILE is
     * sent that way.
     */
    public final void requestRemote(Context context, String callbackNo) throws ErrorCodeException {
        Logger.info(TAG, "GeteInfo requestRemoteNotConnect : true");
        requestGateWithRetry(TYPE_REMOTE, context, callbackNo);
    }

    /**
     * Gate request with retry followed by an engine bind; the bind is reached only if the gate
     * request did not throw.
     */
    private void connectAndBind(Context context) throws RemoteException, ErrorCodeException,
            UnsupportedEncodingException {
        requestGateAndBind(TYPE_MOBILE, context, mobileNo);
    }

    private void requestRemoteAndBind(Context context, String callbackNo) throws RemoteException,
            ErrorCodeException, UnsupportedEncodingException {
        requestGateAndBind(TYPE_REMOTE, context, callbackNo);
    }

    /**
     * Mobile type: checks the network, resolves the relay base URL with one retry, then asks for a
     * connection number with one retry that first re-resolves the base URL. A second failure in
     * either step propagates. Other types: only checks the network and sets retrying, so number
     * must be non-null.
     */
    private void prepareGate(short type, String number) throws ErrorCodeException {
        if (type == TYPE_MOBILE) {
            mobileMode = true;
            retrying = false;
            if (!AppUtils.isNetworkAvailable()) {
                throw new ErrorCodeException(this, 20003, null);
            }
            try {
                resolveBaseUrl();
            } catch (ErrorCodeException e) {
                // retrying is raised before the repeat so the second attempt is visible as a
                // retry.
                retrying = true;
                resolveBaseUrl();
            }
            try {
                requestConnNo();
            } catch (ErrorCodeException e) {
                retrying = true;
                // requestConnNo posts to relayBaseUrl, so the base URL is rebuilt before the
                // connection number is asked for again.
                resolveBaseUrl();
                requestConnNo();
            }
        } else {
            mobileMode = false;
            retrying = false;
            if (!AppUtils.isNetworkAvailable()) {
                throw new ErrorCodeException(this, 20003, null);
            }
            // For example "9123" leaves retrying false, while "1234" sets it true.
            if (!number.startsWith("9")) {
                retrying = true;
            }
        }
    }

    /**
     * Same steps as prepareGate, then binds the engine. The mobile branch passes the context to
     * getOrCreateInstance, while the other passes null, which relies on an instance already
     * existing or accepting null.
     */
    private void prepareGateAndBind(short type, Context context, String number) throws RemoteException,
            ErrorCodeException, UnsupportedEncodingException {
        if (type == TYPE_MOBILE) {
            mobileMode = true;
            retrying = false;
            if (!AppUtils.isNetworkAvailable()) {
                throw new ErrorCodeException(this, 20003, null);
            }
            try {
                resolveBaseUrl();
            } catch (ErrorCodeException e) {
                retrying = true;
                resolveBaseUrl();
            }
            try {
                requestConnNo();
            } catch (ErrorCodeException e) {
                retrying = true;
                resolveBaseUrl();
                requestConnNo();
            }
            EngineBinder binder = EngineBinder.getOrCreateInstance(context);
            binder.connect(context);
        } else {
            mobileMode = false;
            retrying = false;
            if (!AppUtils.isNetworkAvailable()) {
                throw new ErrorCodeException(this, 20003, null);
            }
            if (!number.startsWith("9")) {
                retrying = true;
            }
            EngineBinder.getOrCreateInstance(null).connect(context);
        }
    }

    /**
     * Checks the network once, then calls requestGate. Mobile requests get one retry. Other types
     * get one retry only when the number starts with "9", and any other number gets a single
     * attempt. Because requestGate returns at once when connectionKey is already set, a call after
     * a successful gate makes no request.
     */
    private void requestGateWithRetry(short type, Context context, String number) throws ErrorCodeException {
        if (!AppUtils.isNetworkAvailable()) {
            throw new ErrorCodeException(this, 20003, null);
        }
        if (type == TYPE_MOBILE) {
            retrying = false;
            try {
                requestGate(context, type, number);
            } catch (ErrorCodeException e) {
                retrying = true;
                requestGate(context, type, number);
            }
        } else {
            retrying = false;
            if (!number.startsWith("9")) {
                requestGate(context, type, number);
            } else {
                try {
                    requestGate(context, type, number);
                } catch (ErrorCodeException e) {
                    retrying = true;
                    requestGate(context, type, number);
                }
            }
        }
    }

    /**
     * Same retry rules as requestGateWithRetry. The engine connect runs only after the gate
     * request finished without an exception, since any ErrorCodeException leaves the method first.
     */
    private void requestGateAndBind(short type, Context context, String number) throws RemoteException,
            ErrorCodeException, UnsupportedEncodingException {
        if (!AppUtils.isNetworkAvailable()) {
            throw new ErrorCodeException(this, 20003, null);
        }
        if (type == TYPE_MOBILE) {
            retrying = false;
            try {
                requestGate(context, type, number);
            } catch (ErrorCodeException e) {
                retrying = true;
                requestGate(context, type, number);
            }
            EngineBinder.getOrCreateInstance(context).connect(context);
        } else {
            retrying = false;
            if (!number.startsWith("9")) {
                requestGate(context, type, number);
            } else {
                try {
                    requestGate(context, type, number);
                } catch (ErrorCodeException e) {
                    retrying = true;
                    requestGate(context, type, number);
                }
            }
            EngineBinder.getOrCreateInstance(null).connect(context);
        }
    }

    /**
     * A fixed 20000 ms, the same limit that waitForNetwork uses.
     */
    private static int getReconnectWaitTime() {
        return 20000;
    }

    /**
     * Waits up to 20 seconds for the network and then asks the engine binder to reconnect. Both a
     * timeout (raised as InterruptedException) and any reconnect exception reach the catch, which
     * logs it, releases the network and reports error code 20003.
     */
    public final void reConnect(Context context) throws ErrorCodeException {
        // The counter is reset here and nothing in this method increments it, so the debug line
        // shows try(0).
        retryCount = 0;
        try {
            Logger.debug(TAG, "reConnectProc try(" + retryCount + ")");
            if (!waitForNetwork()) {
                AppUtils.releaseNetwork(context);
                throw new InterruptedException("RECONNECT_WAIT_TIME interrupt");
            }
            EngineBinder.getOrCreateInstance(null).reconnect(context);
        } catch (Exception e) {
            Logger.logException(TAG, e);
            AppUtils.releaseNetwork(context);
            throw new ErrorCodeException(this, 20003, null);
        }
    }

    // Waits up to 20 seconds for the network to become available.
    private static boolean waitForNetwork() {
        // Polls every 100 ms. An interrupt during sleep is only logged and the loop goes on, so
        // the wait ends only when the network appears or 20 seconds have passed.
        long start_time = System.currentTimeMillis();
        boolean result = false;
        while ((System.currentTimeMillis() - start_time) < 20000L) {
            if (AppUtils.isNetworkAvailable()) {
                result = true;
                break;
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                Logger.logException("GateInfo", e);
            }
        }
        return result;
    }

    private static boolean isNetworkReady() {
        return AppUtils.isNetworkAvailable();
    }

    /**
     * Stores the connection number and re-resolves the base URL unless the mobile path already did
     * so. If GATE1001 names a subdomain, resolveBaseUrl switches to that address and clears the
     * subdomain fields, and the second GATE1001 at the subdomain fills them again; its return
     * value is not used. fetchRoomState then reuses the query and parameters left by that last
     * call.
     */
    private void requestRoomInfo(String connNo) throws ErrorCodeException {
        this.connNo = connNo;
        if (!mobileMode) {
            resolveBaseUrl();
        }
        if (requestSubdomainAuth()) {
            resolveBaseUrl();
            requestSubdomainAuth();
        }
        fetchRoomState();
    }

    /**
     * Builds the survey JSON and posts it. Returns 100 when the reply's retcode is "100", and -1
     * for any other retcode, a missing reply or any exception. clientId comes from
     * UserInfo.roomId, which requestGate sets.
     */
    public static int saveSurvey(SurveyData surveyInfo) {
        HttpQuery httpQuery = new HttpQuery();
        try {
            // loadSettings is not called here, so the address and scheme are whatever
            // AppState.address and sslMode hold at call time.
            String jsonUrl = AppUtils.normalizeUrl(toUrl(AppState.address));
            String path = "survey/save";
            String saveUrl = jsonUrl + path;

            JSONArray questionList = new JSONArray();

            JSONObject question1 = new JSONObject();
            question1.put("questionId", "question1");
            question1.put("questionExampleId", surveyInfo.getQuestion1Answer());
            questionList.put(question1);

            JSONObject question2 = new JSONObject();
            question2.put("questionId", "question2");
            question2.put("questionExampleId", surveyInfo.getQuestion2Answer());
            questionList.put(question2);

            JSONObject question3 = new JSONObject();
            question3.put("questionId", "question3");
            question3.put("questionExampleId", surveyInfo.getQuestion3Answer());
            questionList.put(question3);

            // For a good rating only one question4 entry, "0", is sent and the bad flags are
            // ignored. Otherwise one entry per set flag is added. For example, isBadInfo and
            // isBadCost give two entries, "1" and "3", and no flags give none.
            if (surveyInfo.isGood()) {
                JSONObject question4_good = new JSONObject();
                question4_good.put("questionId", "question4");
                question4_good.put("questionExampleId", "0");
                questionList.put(question4_good);
            } else {
                if (surveyInfo.isBadInfo()) {
                    JSONObject question4_bad_info = new JSONObject();
                    question4_bad_info.put("questionId", "question4");
                    question4_bad_info.put("questionExampleId", "1");
                    questionList.put(question4_bad_info);
                }
                if (surveyInfo.isImprovable()) {
                    JSONObject question4_could_be = new JSONObject();
                    question4_could_be.put("questionId", "question4");
                    question4_could_be.put("questionExampleId", "2");
                    questionList.put(question4_could_be);
                }
                if (surveyInfo.isBadCost()) {
                    JSONObject question4_bad_cost = new JSONObject();
                    question4_bad_cost.put("questionId", "question4");
                    question4_bad_cost.put("questionExampleId", "3");
                    questionList.put(question4_bad_cost);
                }
            }

            // question5 carries the free text in content, with a fixed example id of "1".
            JSONObject question5 = new JSONObject();
            question5.put("questionId", "question5");
            question5.put("questionExampleId", "1");
            question5.put("content", surveyInfo.getContent());
            questionList.put(question5);

            JSONObject json = new JSONObject();
            json.put("surveyId", "survey1");
            json.put("clientId", UserInfo.roomId);
            json.put("questionList", questionList);

            String ret = httpQuery.request(saveUrl, json.toString(), true, true, true, true);

            if (ret != "") {
                json = new JSONObject(ret);
                String result = json.getString("retcode");
                return result.equals("100") ? 100 : -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Starts from AppState.address, or from subdomainAuthAddr when one is set; that subdomain is
     * used once, since both subdomain fields are then cleared. It posts an empty body to GATE1010
     * and compares the final URL of the query with the starting base. Any failure becomes error
     * code 20002.
     */
    private void resolveBaseUrl() throws ErrorCodeException {
        String base = toUrl(AppState.address);
        if (subdomainAuthAddr != null && subdomainAuthAddr.length() > 0) {
            base = sslMode ? "https://" + subdomainAuthAddr : "http://" + subdomainAuthAddr;
            subdomainRelayAddr = null;
            subdomainAuthAddr = null;
        }

        try {
            HttpQuery httpQuery = new HttpQuery();
            relayBaseUrl = AppUtils.normalizeUrl(base);
            httpQuery.post(relayBaseUrl + "WebRelay/GATE1010", "");
            // The gate may redirect; rebuild the base URL from the final location.
            if (!httpQuery.getUrl().toString().contains(base)) {
                URL url = new URL(httpQuery.getUrl().toString());
                relayBaseUrl = "";
                relayBaseUrl += url.getProtocol();
                relayBaseUrl += "://";
                relayBaseUrl += url.getHost();
                if (url.getPort() <= 0) {
                    relayBaseUrl += ":";
                    relayBaseUrl += url.getProtocol().compareToIgnoreCase("https") == 0 ? "443" : "80";
                } else {
                    relayBaseUrl += ":";
                    relayBaseUrl += Integer.toString(url.getPort());
                }
                relayBaseUrl = AppUtils.normalizeUrl(relayBaseUrl);
            }
        } catch (Exception e) {
            throw new ErrorCodeException(this, 20002, e);
        }
    }

    /**
     * Posts mobile_no to GATE0100. It succeeds only when retcode is "100" and conn_no is
     * non-empty. conn_no is stored before the check, so connNo may hold a value from a failed
     * reply. Missing keys, a bad reply and the check failure all end as error code 20004.
     */
    private void requestConnNo() throws ErrorCodeException {
        boolean bResult = false;
        HttpQuery httpQuery = new HttpQuery();
        OptionMap prop = new OptionMap();

        try {
            prop.put("mobile_no", mobileNo);
            String ret = httpQuery.post(relayBaseUrl + "WebRelay/GATE0100", prop.build());
            if (ret != "") {
                JSONObject json = new JSONObject(ret);
                connNo = json.getString("conn_no");
                String result = json.getString("retcode");

                if (result.equals("100") && connNo != null && !connNo.equals("")) {
                    bResult = true;
                }
            }
            if (!bResult) {
                throw new ErrorCodeException(this, 20004, null);
            }
        } catch (Exception e) {
            throw new ErrorCodeException(this, 20004, e);
        }
    }

    /**
     * Resets the shared query state and posts conn_no to GATE1001. Returns true when the reply
     * names a non-empty subdomain_auth_addr, and false when the key is present but empty. Any
     * failure, including the explicit throw inside the try, is re-mapped in the catch: HTTP 500
     * gives 20001, anything else 20006.
     */
    private boolean requestSubdomainAuth() throws ErrorCodeException {
        httpQuery = new HttpQuery();
        prop = new OptionMap();
        requestUrl = null;
        retStr = null;
        requestResult = false;
        prop.clear();

        try {
            prop.put("conn_no", connNo);
            requestUrl = relayBaseUrl + "WebRelay/GATE1001";
            retStr = httpQuery.post(requestUrl, prop.build());
            if (retStr != "") {
                JSONObject json = new JSONObject(retStr);
                subdomainAuthAddr = json.getString("subdomain_auth_addr");
                subdomainRelayAddr = json.getString("subdomain_relay_addr");
                if (subdomainAuthAddr != null && subdomainAuthAddr.length() > 0) {
                    return true;
                }
                requestResult = true;
            }
            if (!requestResult) {
                throw new ErrorCodeException(this, 20006, null);
            }
            return false;
        } catch (Exception e) {
            // getResponseCode is read from the same query object, so it reports the status of the
            // GATE1001 post that just failed.
            if (httpQuery.getResponseCode() == 500) {
                throw new ErrorCodeException(this, 20001, e);
            } else {
                throw new ErrorCodeException(this, 20006, e);
            }
        }
    }

    /**
     * Needs requestSubdomainAuth to have run first, since it reuses httpQuery, relayBaseUrl and
     * prop (still holding conn_no). It copies the room fields from the GATE1002 reply, and
     * sendCtrlInfo runs only when the room matches the local-record case. Any other outcome
     * throws.
     */
    private void fetchRoomState() throws ErrorCodeException {
        requestResult = false;

        try {
            prop.put("subdomain", subdomainAuthAddr);
            requestUrl = relayBaseUrl + "WebRelay/GATE1002";
            retStr = httpQuery.post(requestUrl, prop.build());
            if (retStr != "") {
                JSONObject json = new JSONObject(retStr);
                agreeFlag = json.getBoolean("agree");
                localRecordFlag = json.getBoolean("localrecord_client");
                pinCodeFlag = json.getBoolean("pincode");
                relayRoomId = json.getString("room_id");
                roomType = json.getInt("room_type");
                roomStatus = json.getInt("room_status");
                productType = json.getString("product_type");
                clientFileName = json.getString("client_file_nm");
                noticeServerRecordUrl = json.getString("noticeServerRecordUrl");
                noticeServerRecordFlag = json.getBoolean("noticeServerRecord");
                viewerGuid = json.getString("viewer_guid");
                agentId = json.getString("agentid");
                useSslFlag = json.getBoolean("useSsl");
                retcode = json.getInt("retcode");

                // Trace: room_type 4, room_status 2, room_id "r" and client_file_nm "f" make
                // localRecordReady true, then call sendCtrlInfo and succeed. room_type 3 leaves
                // requestResult false, which throws 20007.
                if (roomStatus != 0 && roomType != 0 && relayRoomId.length() > 0) {
                    localRecordReady = roomType == 4 && roomStatus == 2 && clientFileName.length() > 0;
                    if (localRecordReady) {
                        sendCtrlInfo();
                        requestResult = true;
                    }
                }
            }
            if (!requestResult) {
                throw new ErrorCodeException(this, 20007, null);
            }
        } catch (Exception e) {
            // retcode holds the value parsed from this reply if parsing got that far, otherwise
            // the earlier value. 991 and 992 map to 20001, and anything else to 20007.
            if (retcode != 991 && retcode != 992) {
                throw new ErrorCodeException(this, 20007, e);
            }
            throw new ErrorCodeException(this, 20001, e);
        }
    }

    /**
     * Posts the control and local-record codes with conn_no and subdomain to GATE1003. A false or
     * missing result does not throw; it disconnects the engine instead. Only exceptions, such as a
     * parse failure, become error code 20008.
     */
    private void sendCtrlInfo() throws ErrorCodeException {
        boolean bResult = false;
        HttpQuery httpQuery = new HttpQuery();
        OptionMap prop = new OptionMap();
        try {
            prop.put("ctrlcode", Integer.valueOf(ctrlFlag));
            prop.put("localrecord_client", Integer.valueOf(localRecordCode));
            prop.put("conn_no", connNo);
            prop.put("subdomain", subdomainAuthAddr);

            String ret = httpQuery.post(relayBaseUrl + "WebRelay/GATE1003", prop.build());
            if (ret != "") {
                JSONObject json = new JSONObject(ret);
                bResult = json.getBoolean("result");
            }
            if (!bResult) {
                EngineBinder.getOrCreateInstance(null).disconnectEngine();
            }
        } catch (Exception e) {
            throw new ErrorCodeException(this, 20008, e);
        }
    }

    /**
     * Returns the customer_id from GATE1005, or "" when no reply text is handled. Parse or request
     * failures become error code 20009.
     */
    private String requestCustomerId(String customerName) throws ErrorCodeException {
        String customerId = "";
        HttpQuery httpQuery = new HttpQuery();
        OptionMap prop = new OptionMap();

        try {
            prop.put("conn_no", connNo);
            prop.put("conn_name", customerName);
            prop.put("subdomain", subdomainAuthAddr);

            String ret = httpQuery.post(relayBaseUrl + "WebRelay/GATE1005", prop.build());
            if (ret != "") {
                JSONObject json = new JSONObject(ret);
                customerId = json.getString("customer_id");
            }
        } catch (Exception e) {
            throw new ErrorCodeException(this, 20009, e);
        }

        return customerId;
    }

    /**
     * Built from the prefix returned by AppUtils.getHttpPrefix rather than from sslMode.
     */
    private static String getConnRetryUrl() {
        return AppUtils.getHttpPrefix() + AppState.address + "/SupportApp/4/ConnRetry";
    }

    /**
     * Posts the room and disconnect details with supportType 4. Returns the GUID when RETCODE is
     * 100, otherwise "". Exceptions are only printed. It also replaces configMap with an empty
     * map, so every getConfig afterwards returns null until requestGate fills it again.
     */
    public final String requestConnRetry(String room_id, String encurid, String disconnectTimeStamp, String mobileNo) {
        String ret = "";
        configMap = new HashMap<>();
        HttpQuery httpQuery = new HttpQuery();
        OptionMap prop = new OptionMap();

        try {
            prop.put("room_id", room_id);
            prop.put("encurid", encurid);
            prop.put("disconnectTimeStamp", disconnectTimeStamp);
            prop.put("mobileNo", mobileNo);
            prop.put("supportType", "4");

            String response = httpQuery.post(getConnRetryUrl(), prop.build());
            int result = AppUtils.extractInt(response, "RETCODE");
            if (result == 100) {
                ret = AppUtils.extractString(response, "GUID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Same as requestConnRetry except that the timestamp is sent under the key disconnectTime
     * instead of disconnectTimeStamp.
     */
    public final String requestConnRetryTime(String room_id, String encurid, String disconnectTimeStamp, String mobileNo) {
        String ret = "";
        configMap = new HashMap<>();
        HttpQuery httpQuery = new HttpQuery();
        OptionMap prop = new OptionMap();

        try {
            prop.put("room_id", room_id);
            prop.put("encurid", encurid);
            prop.put("disconnectTime", disconnectTimeStamp);
            prop.put("mobileNo", mobileNo);
            prop.put("supportType", "4");

            String response = httpQuery.post(getConnRetryUrl(), prop.build());
            int result = AppUtils.extractInt(response, "RETCODE");
            if (result == 100) {
                ret = AppUtils.extractString(response, "GUID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Returns the stored array itself, which is null until loadWindowList has seen retcode 100.
     */
    public final WindowInfo[] getWindows() {
        return this.windowList;
    }

    /**
     * Reloads settings, URL-encodes the window key and posts it. It parses supportRequestInputs
     * into inputCount, inputLabels and inputValues. A retcode of 0 is turned into 1, so 0 is left
     * only for the failure path. That path returns RETCODE from the raw text when a reply arrived,
     * and 0 when none did.
     */
    private int requestSupportInputs(String windowKey) {
        OptionMap prop = new OptionMap();
        String encodedWindowKey = "";
        HttpQuery httpQuery = new HttpQuery();

        loadSettings();

        try {
            encodedWindowKey = URLEncoder.encode(windowKey, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        String result = null;
        int ret;
        try {
            String jsonUrl = AppUtils.normalizeUrl(toUrl(AppState.address)) + "relay/support_request_inputs";
            prop.put("key", encodedWindowKey);

            result = httpQuery.post(jsonUrl, prop.build());
            result.toLowerCase().contains("subdomain_auth_addr");
            if (result == "") {
                throw new ErrorCodeException(this, 20007, new Exception());
            }
            JSONObject json = new JSONObject(result);
            // inputCount is set before parseSupportInputs because that method sizes its arrays
            // from it.
            inputCount = json.getJSONArray("supportRequestInputs").length();
            parseSupportInputs(json.get("supportRequestInputs").toString());
            ret = json.getInt("retcode");
            if (ret == 0) {
                ret = 1;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            ret = result != null ? AppUtils.extractInt(result, "RETCODE") : 0;
        }
        return ret;
    }

    /**
     * Encodes the first inputCount entries of the caller's values array in place, so the caller
     * sees encoded strings afterwards; values needs at least inputCount entries. Each value is
     * sent under the key name from inputValues, so requestSupportInputs must have run first.
     * Returns the retcode as a string, or "" on any failure.
     */
    private String saveSupportRequest(String key, String[] values) {
        OptionMap prop = new OptionMap();
        HttpQuery httpQuery = new HttpQuery();
        if (values != null) {
            for (int index = 0; inputCount > index; index++) {
                try {
                    values[index] = URLEncoder.encode(values[index], "UTF-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
            }
        }
        String result = "";

        try {
            String jsonUrl = AppUtils.normalizeUrl(toUrl(AppState.address)) + "client/support_request/save";
            prop.put("key", key);
            prop.put("supportType", Integer.valueOf(4));

            // The input "value" names received from the server are the request keys.
            if (values != null) {
                for (int index = 0; inputCount > index; index++) {
                    prop.put(inputValues[index], values[index]);
                }
            }

            String response = httpQuery.post(jsonUrl, prop.build());
            response.toLowerCase().contains("subdomain_auth_addr");
            if (response == "") {
                throw new ErrorCodeException(this, 20007, new Exception());
            }
            JSONObject jsonResult = new JSONObject(response);

            result = jsonResult.get("retcode").toString();

            responseRoomId = jsonResult.get("supportRequestId").toString();

            connectTryMaxMinute = jsonResult.getInt("connectTryMaxMinute");

            // Refreshes relayBaseUrl after the request is saved, consuming subdomainAuthAddr if
            // one is set.
            resolveBaseUrl();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * Stores the accessCode from the reply and returns its retcode, with 0 turned into 1. On
     * failure it falls back to RETCODE from the raw text, or 0 when there was no reply.
     */
    private int checkViewerReady(String supportRequestId) {
        int ret = 0;
        OptionMap prop = new OptionMap();
        HttpQuery httpQuery = new HttpQuery();
        String result = null;

        try {
            String jsonUrl = AppUtils.normalizeUrl(toUrl(AppState.address)) + "client/support_request/check_viewer_ready";
            prop.put("supportRequestId", supportRequestId);
            result = httpQuery.post(jsonUrl, prop.build());
            result.toLowerCase().contains("subdomain_auth_addr");
            if (result == "") {
                throw new ErrorCodeException(this, 20007, new Exception());
            }
            JSONObject jsonResult = new JSONObject(result);

            accessCode = jsonResult.get("accessCode").toString();
            ret = jsonResult.getInt("retcode");
            if (ret == 0) {
                ret = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (result != null) {
                ret = AppUtils.extractInt(result, "RETCODE");
            }
        }
        return ret;
    }

    /**
     * Posts the request as JSON to the window's save URL. On retcode 100 it stores
     * supportRequestId, the window's connectMinutes and the vhub fields; vhubIp is replaced only
     * when present. 806 also counts as success and is returned. Other codes are mapped as follows:
     * 409→409, 410→20103, 901→20101, 992→20104, 999→20100, and any other value passes through with
     * the server's message.
     */
    public final int createSupportRequest(WindowInfo windowInfo, String clientName, String clientTel,
            String requestContent, String clientKey) throws ErrorCodeException {
        String errorMsg = null;
        int retcode = -1;
        // Default code for failures before a retcode is mapped, such as no reply or a reply
        // without bindingErrors. That error-message lookup runs before the switch, so a missing
        // array leaves errorType at 20003.
        int errorType = 20003;
        HttpQuery httpQuery = new HttpQuery();
        OptionMap prop = new OptionMap();

        try {
            prop.put("key", windowInfo.id);
            prop.put("clientTel", clientTel);
            prop.put("clientName", clientName);
            prop.put("supportType", String.valueOf(4));
            prop.put("clientKey", clientKey);
            prop.put("requestContent", URLEncoder.encode(requestContent, "UTF-8"));
            String response = httpQuery.postJson(windowInfo.urlSupportRequestSave, prop.build());
            int bSuccess;
            if (response != "") {
                JSONObject json = new JSONObject(response);
                retcode = Integer.parseInt(json.getString("retcode"));

                if (retcode == 100) {
                    supportRequestId = json.getString("supportRequestId");
                    windowInfo.connectMinutes = json.getInt("connectTryMaxMinute");

                    String vhubInfo = json.getString("vhubInfo");
                    JSONObject jsonResult = new JSONObject(vhubInfo);
                    vhubAddr = jsonResult.getString("vhubAddr");
                    if (jsonResult.has("vhubIp")) {
                        vhubIp = jsonResult.getString("vhubIp");
                    }
                    vhubPort = jsonResult.getInt("vhubPort");
                    bSuccess = 1;
                } else {
                    // Only the first binding error's message is used.
                    String errorMessage = json.getJSONArray("bindingErrors").getJSONObject(0).getString("errorMessage");
                    Logger.error(TAG, "webErrorMsg : " + errorMessage);

                    switch (retcode) {
                        case 409:
                            errorType = 409;
                            bSuccess = 0;
                            break;
                        case 410:
                            errorType = 20103;
                            bSuccess = 0;
                            break;
                        case 806:
                            bSuccess = 1;
                            break;
                        case 901:
                            errorType = 20101;
                            bSuccess = 0;
                            break;
                        case 992:
                            errorType = 20104;
                            bSuccess = 0;
                            break;
                        case 999:
                            errorType = 20100;
                            bSuccess = 0;
                            break;
                        default:
                            errorMsg = errorMessage;
                            errorType = retcode;
                            bSuccess = 0;
                            break;
                    }
                }
            } else {
                bSuccess = 0;
            }
            // The exception thrown here is caught below and wrapped again with the same errorType
            // and errorMsg.
            if (bSuccess == 0) {
                throw new ErrorCodeException(this, errorType, null, errorMsg);
            }
            return retcode;
        } catch (Exception e) {
            throw new ErrorCodeException(this, errorType, e, errorMsg);
        }
    }

    /**
     * Posts the window keys as uri. On retcode 100 it sets distributionWay, rebuilds windowList
     * and returns 100. Any other retcode is returned with windowList unchanged. A JSON error
     * returns RETCODE from the raw text instead, and other exceptions become 20003.
     */
    public final int loadWindowList(String windowKeys) throws ErrorCodeException {
        int retcode = -1;
        HttpQuery httpQuery = new HttpQuery();
        OptionMap prop = new OptionMap();
        String response = null;

        try {
            prop.put("uri", windowKeys);
            response = httpQuery.post(toUrl(AppState.address) + windowListPath, prop.build());

            if (response != "") {
                JSONObject result = new JSONObject(response);
                retcode = result.getInt("retcode");

                if (retcode == 100) {
                    this.distributionWay = result.getInt("distributionWay");
                    // The list arrives as a string holding JSON, so it is parsed a second time.
                    JSONArray jsonArr = new JSONArray(result.getString("list"));

                    int windowCount = jsonArr.length();
                    windowList = new WindowInfo[windowCount];

                    for (int i = 0; i < windowCount; i++) {
                        JSONObject windowInfo = jsonArr.getJSONObject(i);
                        this.windowList[i] = new WindowInfo();
                        this.windowList[i].displayName = windowInfo.getString("windowName");
                        this.windowList[i].description = windowInfo.getString("windowDescription");
                        this.windowList[i].windowId = windowInfo.getString("windowId");
                        this.windowList[i].id = windowInfo.getString("windowKey");
                        this.windowList[i].businessTime = windowInfo.getString("businessTime");
                        this.windowList[i].connectType = windowInfo.getInt("windowStatus");
                        this.windowList[i].reservationPossible = windowInfo.getInt("windowReservationPossible");

                        Log.d("windowInfo", windowList[i].displayName + "," + windowList[i].description + ","
                                + windowList[i].windowId + "," + windowList[i].id + ","
                                + windowList[i].businessTime + "," + windowList[i].connectType + ","
                                + windowList[i].reservationPossible);
                    }
                    return retcode;
                }
            }
        } catch (JSONException e) {
            retcode = AppUtils.extractInt(response, "RETCODE");
        } catch (Exception e) {
            throw new ErrorCodeException(this, 20003, e);
        }
        return retcode;
    }

    /**
     * Needs loadWindowList first, since it writes into windowList[index]. It copies the eight
     * request URLs from urlInfo. Any outcome other than retcode 100 ends as 20003, so a normal
     * return gives 100.
     */
    public final int loadWindowUrls(String windowKey, int index) throws ErrorCodeException {
        boolean bSuccess = false;
        HttpQuery httpQuery = new HttpQuery();
        OptionMap prop = new OptionMap();

        try {
            prop.put("key", windowKey);
            String jsonUrl = toUrl(AppState.address) + inputsPath;

            String response = httpQuery.post(jsonUrl, prop.build());
            int retcode;
            if (response != "") {
                JSONObject result = new JSONObject(response);
                retcode = result.getInt("retcode");

                if (retcode == 100) {
                    bSuccess = true;
                    String urlInfo = result.getString("urlInfo");
                    JSONObject urlInfoResult = new JSONObject(urlInfo);

                    this.windowList[index].urlSupportRequestSave = urlInfoResult.getString("urlSupportRequestSave");
                    this.windowList[index].urlSupportRequestCancel = urlInfoResult.getString("urlSupportRequestCancel");
                    this.windowList[index].urlSupportRequestAvailableCheck = urlInfoResult.getString("urlSupportRequestAvailableCheck");
                    this.windowList[index].urlSupportRequestReservationSave = urlInfoResult.getString("urlSupportRequestReservationSave");
                    this.windowList[index].urlSupportRequestStatus = urlInfoResult.getString("urlSupportRequestStatus");
                    this.windowList[index].urlSupportRequestCheckViewerReady = urlInfoResult.getString("urlSupportRequestCheckViewerReady");
                    this.windowList[index].uriClientMediaViewerUpload = urlInfoResult.getString("uriClientMediaViewerUpload");
                    this.windowList[index].uriSupportRequestReject = urlInfoResult.getString("uriSupportRequestReject");
                }
            } else {
                retcode = 0;
            }
            if (!bSuccess) {
                throw new ErrorCodeException(this, 20003, null);
            }
            return retcode;
        } catch (Exception e) {
            throw new ErrorCodeException(this, 20003, e);
        }
    }

    private int getInputCount() {
        return this.inputCount;
    }

    /**
     * Uses the available-check URL stored by loadWindowUrls for the same index. It refreshes
     * status, wait count, wait minutes and reservationPossible. A non-100 retcode or a failure
     * gives 20003, so a normal return is 100.
     */
    public final int loadBusinessTimes(String windowKey, int index) throws ErrorCodeException {
        boolean bSuccess = true;
        int retcode = -1;
        HttpQuery httpQuery = new HttpQuery();
        OptionMap prop = new OptionMap();

        try {
            prop.put("key", windowKey);

            String response = httpQuery.post(windowList[index].urlSupportRequestAvailableCheck, prop.build());

            if (response != "") {
                JSONObject result = new JSONObject(response);
                retcode = result.getInt("retcode");

                if (retcode == 100) {
                    this.windowList[index].connectType = result.getInt("status");
                    this.windowList[index].waitCount = result.getInt("waitNumber");
                    this.windowList[index].waitMinutes = result.getInt("waitMinute");
                    this.windowList[index].reservationPossible = result.getInt("reservationPossible");

                    // days is rebuilt only when a reservation is possible; otherwise the
                    // array from an earlier call stays.
                    if (this.windowList[index].reservationPossible == 1) {
                        JSONArray businessTimeListArray = result.getJSONArray("businessTimeList");
                        int businessTimeListSize = businessTimeListArray.length();
                        // Trace: a businessTimeList with two days holding three and zero times
                        // gives days of length 2, with days[0].times of length 3 and days[1].times
                        // of length 0.
                        this.windowList[index].days = new ListEntry[businessTimeListSize];
                        for (int j = 0; j < businessTimeListSize; j++) {
                            JSONObject businessTime = businessTimeListArray.getJSONObject(j);
                            this.windowList[index].days[j] = new ListEntry();
                            this.windowList[index].days[j].date = businessTime.getString("date");

                            JSONArray timeListArray = businessTime.getJSONArray("timeList");
                            this.windowList[index].days[j].times = new String[timeListArray.length()];
                            for (int i = 0; i < timeListArray.length(); i++) {
                                this.windowList[index].days[j].times[i] = timeListArray.getString(i);
                            }
                        }
                    }
                } else {
                    bSuccess = false;
                }
            } else {
                bSuccess = false;
            }
            if (!bSuccess) {
                throw new ErrorCodeException(this, 20003, null);
            }
        } catch (Exception e) {
            throw new ErrorCodeException(this, 20003, e);
        }
        return retcode;
    }

    /**
     * Posts the files with reservationId, which reserveWindow stores. Returns true only for
     * retcode 100, which is also stored in the retcode field. Request or parse failures become
     * 20003.
     */
    public final boolean uploadFiles(String url, ArrayList<String> fileList) throws ErrorCodeException {
        boolean ret = false;

        HttpQuery httpQuery = new HttpQuery();
        WebAttachFiles webAttachFiles = new WebAttachFiles(reservationId, fileList);

        try {
            String json = httpQuery.postAttachments(url, webAttachFiles);
            if (json != "") {
                JSONObject jo = new JSONObject(json);
                retcode = jo.getInt("retcode");
                if (retcode == 100) {
                    ret = true;
                }
            }
        } catch (Exception e) {
            Logger.e("GateInfo", e.getMessage());
            throw new ErrorCodeException(this, 20003, e);
        }
        return ret;
    }

    /**
     * Posts supportRequestId as guid to the given URL and logs the reply with four-space
     * indentation. Returns true on retcode 100; otherwise it logs the message field, and a missing
     * message turns into error code 20003.
     */
    public final boolean agreeReject(String rejectUrl) throws ErrorCodeException {
        Logger.info(TAG, "agreeReject");
        boolean result = false;
        HttpQuery httpQuery = new HttpQuery();
        OptionMap prop = new OptionMap();

        try {
            prop.put("guid", supportRequestId);

            String response = httpQuery.postJson(rejectUrl, prop.build());
            if (response != "") {
                JSONObject json = new JSONObject(response);
                Logger.info(TAG, json.toString(4));
                retcode = json.getInt("retcode");
                if (retcode == 100) {
                    result = true;
                } else {
                    Logger.info(TAG, json.getString("message"));
                }
            }
        } catch (Exception e) {
            throw new ErrorCodeException(this, 20003, e);
        }
        return result;
    }

    /**
     * Returns true without any request when no supportRequestId is stored. Otherwise it returns
     * true only when the reply's retcode, kept in the retcode field, is 100.
     */
    public final boolean confirmSupportRequest(String url) throws ErrorCodeException {
        boolean bResult = true;
        HttpQuery httpQuery = new HttpQuery();
        OptionMap prop = new OptionMap();

        try {
            if (supportRequestId != null && supportRequestId.length() != 0) {
                prop.put("guid", supportRequestId);

                String response = httpQuery.post(url, prop.build());

                if (response != "") {
                    JSONObject json = new JSONObject(response);
                    this.retcode = json.getInt("retcode");
                    if (this.retcode == 100) {
                        return bResult;
                    }
                }
                bResult = false;
            }
        } catch (Exception e) {
            throw new ErrorCodeException(this, 20003, e);
        }
        return bResult;
    }

    /**
     * Asks the window's status URL about the request stored by createSupportRequest; returns the
     * retcode (100 while the request stands), or -1 for an empty reply.
     */
    public static int checkWindowState(WindowInfo windowInfo) throws ErrorCodeException {
        GateInfo gateInfo = getInstance();
        HttpQuery httpQuery = new HttpQuery();
        OptionMap prop = new OptionMap();
        try {
            prop.put("guid", gateInfo.supportRequestId);
            String response = httpQuery.post(windowInfo.urlSupportRequestStatus, prop.build());
            if (response != "") {
                return new JSONObject(response).getInt("retcode");
            }
            return -1;
        } catch (Exception e) {
            // A static method has no this, so the shared instance is passed to the exception.
            throw new ErrorCodeException(gateInfo, 20003, e);
        }
    }

    /**
     * The arrays are sized by inputCount, not by the parsed array's length. A JSON error stops the
     * loop and leaves later entries null.
     */
    private void parseSupportInputs(String input) {
        try {
            JSONArray supportRequestInputs = new JSONArray(input);
            this.inputLabels = new String[inputCount];
            this.inputValues = new String[inputCount];

            for (int i = 0; i < this.inputLabels.length; i++) {
                this.inputLabels[i] = supportRequestInputs.getJSONObject(i).getString("label");
                this.inputValues[i] = supportRequestInputs.getJSONObject(i).getString("value");
                Logger.info(TAG, "label : " + inputLabels[i]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String[] getInputLabels() {
        return this.inputLabels;
    }

    private String[] getInputValues() {
        return this.inputValues;
    }

    /**
     * Posts the reservation as JSON, URL-encoding the name and request text. On retcode 100 it
     * stores reservationId and returns true, and an absent reply returns false. Any other retcode
     * throws with that code and the first binding error message. The catch rethrows using the
     * retcode field, which keeps an earlier value if the failure came before parsing.
     */
    public final boolean reserveWindow(WindowInfo windowInfo, String clientName, String clientTel,
            String requestContent, String reservationDate, String reservationStartHour) throws ErrorCodeException {
        String errorMessage = null;
        boolean bResult = false;
        HttpQuery httpQuery = new HttpQuery();
        OptionMap prop = new OptionMap();

        try {
            prop.put("relayWindowKey", windowInfo.id);
            prop.put("clientName", URLEncoder.encode(clientName, "UTF-8"));
            prop.put("clientTel", clientTel);
            prop.put("requestContent", URLEncoder.encode(requestContent, "UTF-8"));
            prop.put("reservationDate", reservationDate);
            prop.put("reservationStartHour", reservationStartHour);
            prop.put("supportType", Short.valueOf((short) 4));

            String result = httpQuery.postJson(windowInfo.urlSupportRequestReservationSave, prop.build());

            if (result != "") {
                JSONObject json = new JSONObject(result);
                retcode = json.getInt("retcode");
                if (retcode != 100) {
                    errorMessage = json.getJSONArray("bindingErrors").getJSONObject(0).getString("errorMessage");
                    throw new ErrorCodeException(this, retcode, null, errorMessage);
                }
                bResult = true;
                reservationId = json.getString("reservationId");
            }
            return bResult;
        } catch (Exception e) {
            throw new ErrorCodeException(this, retcode, e, errorMessage);
        }
    }

    /**
     * On retcode 100 the reply's accessCode becomes connNo, and later gate steps send that value
     * as conn_no.
     */
    public final boolean acceptSupportRequest(String url) throws ErrorCodeException {
        boolean bResult = false;
        HttpQuery httpQuery = new HttpQuery();
        OptionMap prop = new OptionMap();

        try {
            prop.put("supportRequestId", supportRequestId);

            String response = httpQuery.post(url, prop.build());

            if (response != "") {
                JSONObject json = new JSONObject(response);
                int ret = json.getInt("retcode");
                if (ret == 100) {
                    bResult = true;
                    connNo = json.getString("accessCode");
                }
            }
            return bResult;
        } catch (Exception e) {
            throw new ErrorCodeException(this, 20003, e);
        }
    }

    /**
     * Same pattern as requestSupportInputs: the guid is URL-encoded and posted, retcode 0 becomes
     * 1, and failures fall back to RETCODE from the raw text, or 0.
     */
    private int cancelSupportRequest(String guidValue) {
        OptionMap prop = new OptionMap();
        String encodedGuid = "";
        HttpQuery httpQuery = new HttpQuery();
        loadSettings();

        try {
            encodedGuid = URLEncoder.encode(guidValue, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        String result = null;
        int ret;
        try {
            String jsonUrl = AppUtils.normalizeUrl(toUrl(AppState.address)) + "client/support_request/cancel";
            prop.put("guid", encodedGuid);
            result = httpQuery.post(jsonUrl, prop.build());
            result.toLowerCase().contains("subdomain_auth_addr");
            if (result == "") {
                throw new ErrorCodeException(this, 20007, new Exception());
            }
            ret = new JSONObject(result).getInt("retcode");
            if (ret == 0) {
                ret = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = result != null ? AppUtils.extractInt(result, "RETCODE") : 0;
        }
        return ret;
    }

    /**
     * Posts an empty body and returns RETCODE, or 0 when the request fails.
     */
    private static int waitAuth200() {
        int retcode = 0;
        HttpQuery httpQuery = new HttpQuery();
        try {
            String ret = httpQuery.post(AppUtils.normalizeUrl(toUrl(AppState.address)) + "AuthWeb/Wait200M", "");
            ret.toLowerCase().contains("subdomain_auth_addr");
            if (ret != "") {
                retcode = AppUtils.extractInt(ret, "RETCODE");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retcode;
    }

    /**
     * Overwrites mobileNo with the callback number, which changes what connect sends later. If
     * encoding fails, remark keeps its previous value. It stores the room and vhub identifiers
     * that waitAuth300 and cancelAuth100 send back, plus the wait minutes. Returns RETCODE, or 0.
     */
    private int waitAuth100(String callbackNo, String remarkValue) {
        int retcode = 0;
        HttpQuery httpQuery = new HttpQuery();
        OptionMap prop = new OptionMap();
        this.mobileNo = callbackNo;

        try {
            remark = URLEncoder.encode(remarkValue, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            prop.put("remark", remark);
            prop.put("mobile_no", this.mobileNo);
            prop.put("conn_name", "");
            prop.put("customeros", "Android");
            prop.put("customerpcname", "Android");
            // Unlike most paths here, this one is appended with a leading slash after
            // normalizeUrl; the same holds for Wait300M and Cancel100M.
            String url = AppUtils.normalizeUrl(toUrl(AppState.address)) + "/AuthWeb/Wait100M";

            String ret = httpQuery.post(url, prop.build());
            if (ret != "") {
                retcode = AppUtils.extractInt(ret, "RETCODE");
                roomId = AppUtils.extractInt(ret, "ROOM_ID");
                roomGuid = AppUtils.extractString(ret, "ROOM_GUID");
                roomConnNo = AppUtils.extractInt(ret, "CONN_NO");
                authGuid = AppUtils.extractString(ret, "GUID");
                authVhubAddr = AppUtils.extractString(ret, "VHUBADDR");
                authVhubIp = AppUtils.extractString(ret, "VHUBIP");
                authVhubPort = AppUtils.extractInt(ret, "VHUBPORT");
                wcid = AppUtils.extractString(ret, "WCID");
                waitMinute = AppUtils.extractInt(ret, "WAITMIN");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retcode;
    }

    private static int getWaitMinute() {
        return waitMinute;
    }

    /**
     * Sends back the identifiers stored by waitAuth100 and returns RETCODE, or 0 on failure.
     */
    private int waitAuth300() {
        int retcode = 0;
        HttpQuery httpQuery = new HttpQuery();
        OptionMap prop = new OptionMap();
        try {
            prop.put("room_id", Integer.valueOf(roomId));
            prop.put("room_guid", roomGuid);
            prop.put("guid", authGuid);
            prop.put("conn_no", Integer.valueOf(roomConnNo));
            prop.put("wcid", wcid);
            String authUrl = AppUtils.normalizeUrl(toUrl(AppState.address)) + "/AuthWeb/Wait300M";
            String ret = httpQuery.post(authUrl, prop.build());
            if (ret != "") {
                retcode = AppUtils.extractInt(ret, "RETCODE");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retcode;
    }

    /**
     * Cancels with the same identifiers that waitAuth300 uses; returns RETCODE, or 0 on failure.
     */
    private int cancelAuth100() {
        int retcode = 0;
        HttpQuery httpQuery = new HttpQuery();
        OptionMap prop = new OptionMap();
        try {
            prop.put("room_id", Integer.valueOf(roomId));
            prop.put("room_guid", roomGuid);
            prop.put("guid", authGuid);
            prop.put("conn_no", Integer.valueOf(roomConnNo));
            prop.put("wcid", wcid);
            String authUrl = AppUtils.normalizeUrl(toUrl(AppState.address)) + "/AuthWeb/Cancel100M";
            String ret = httpQuery.post(authUrl, prop.build());
            if (ret != "") {
                retcode = AppUtils.extractInt(ret, "RETCODE");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retcode;
    }

    /**
     * Does nothing once connectionKey is set, so the gate request runs only until one pass
     * succeeds. Otherwise it posts to GATE100M and merges the reply into configMap. It then checks
     * retcode, copies the settings into fields and helper objects, and builds, stores and saves
     * the connectionKey.
     */
    private void requestGate(Context context, short initMode, String number) throws ErrorCodeException {
        if (connectionKey == null) {
            configMap = new HashMap<>();
            HttpQuery httpQuery = new HttpQuery();
            OptionMap prop = new OptionMap();
            try {
                if (initMode == TYPE_MOBILE) {
                    prop.put("mobile_no", number);
                } else {
                    prop.put("conn_no", number);
                }

                prop.put("customeros", "Android");
                prop.put("customerpcname", "Android");
                prop.put("supportType", Short.valueOf((short) 4));
                String ret = httpQuery.postJson(AppUtils.normalizeUrl(toUrl(AppState.address)) + "WebRelay/GATE100M",
                        prop.build());
                // The gate may point to a subdomain that has to be asked again.
                if (ret.toLowerCase().contains("subdomain_auth_addr")) {
                    // The first reply is merged so its subdomain_auth_addr can be read. The second
                    // reply is merged on top at the next putConfig, and keys present in both take
                    // the second value.
                    putConfig(new JSONObject(ret));
                    ret = httpQuery.postJson(AppUtils.normalizeUrl(toUrl(getConfig("subdomain_auth_addr")))
                            + "WebRelay/GATE100M", prop.build());
                }

                if (ret == "") {
                    throw new ErrorCodeException(this, 20007, new Exception());
                }
                putConfig(new JSONObject(ret));
                // Option flags are applied before the retcode check, so they take effect even from
                // a reply that then fails.
                applyOptions(getConfig("ConfigFunction"), getConfig("ConfigOption"));
                // These throws land in the catch below, which maps again by step and retcode. With
                // no step, 991/992, 407 and 413 keep their codes, but any other retcode ends as
                // 20002, not 20007. A missing retcode throws NullPointerException, which also ends
                // as 20002.
                if (!getConfig("retcode").equals("100")) {
                    if (getConfig("retcode").equals("991") || getConfig("retcode").equals("992")) {
                        throw new ErrorCodeException(this, 20001, new Exception());
                    } else if (getConfig("retcode").equals("407")) {
                        throw new ErrorCodeException(this, 20016, new Exception());
                    } else if (getConfig("retcode").equals(String.valueOf(413))) {
                        throw new ErrorCodeException(this, 413, new Exception());
                    } else {
                        throw new ErrorCodeException(this, 20007, new Exception());
                    }
                }

                updateInfo = new UpdateInfo(this);
                updateInfo.updateGroup = getConfig("UpdateGroup");
                updateInfo.serverAddr = getConfig("UpdateServerAddr");
                // parseInt throws NumberFormatException for a missing or non-numeric value, and
                // the catch then picks a code from step and retcode. The same applies to the other
                // numeric settings below.
                updateInfo.serverPort = Integer.parseInt(getConfig("UpdateServerPort"));
                updateInfo.workDir = getConfig("WorkDir");
                updateInfo.allowNewUpdate = "1".equals(getConfig("AllowNewUpdate"));

                installInfo = new InstallInfo(this);
                installInfo.installDir = getConfig("InstallDir");

                appInfo = new AppInfo(this);
                appInfo.applicationType = Integer.parseInt(getConfig("ApplicationType"));
                appInfo.roomId = getConfig("RoomId");
                appInfo.agentId = getConfig("AgentId");
                appInfo.guid = getConfig("Guid");
                appInfo.productKey = getConfig("ProductKey");
                // The default stays type_call for any product key other than the three listed.
                appInfo.serviceType = type_call;
                if (appInfo.productKey.compareTo("RCALL") == 0) {
                    appInfo.serviceType = type_call;
                } else if (appInfo.productKey.compareTo("RSALE") == 0) {
                    appInfo.serviceType = type_sale;
                } else if (appInfo.productKey.compareTo("RHELP") == 0) {
                    appInfo.serviceType = type_help;
                }

                appInfo.sessionServer = getConfig("SessionSVR");
                appInfo.sessionPort = Integer.parseInt(getConfig("SessionPort"));
                appInfo.updateServer = getConfig("UpdateSVR");
                appInfo.updatePort = Integer.parseInt(getConfig("UpdatePort"));
                appInfo.initPageUrl = getConfig("URL_InitPage");
                appInfo.connectPageUrl = getConfig("URL_ConnectPage");
                appInfo.reconnectPageUrl = getConfig("URL_ReConnectPage");
                CoreVariables.connectPageUrl = appInfo.connectPageUrl;

                productInfo = new ProductInfo(this);
                productInfo.productDesc = getConfig("ProductDesc");
                productInfo.agentLogRecord = "1".equals(getConfig("AgentLogDileRecord"));
                productInfo.hostLogRecord = "1".equals(getConfig("HostLogDileRecord"));

                // The key is checked because putConfig may have skipped RealSSL, and realSsl then
                // keeps its earlier value.
                if (configMap.containsKey("RealSSL")) {
                    this.realSsl = Integer.parseInt(getConfig("RealSSL").trim());
                }

                this.vhubAddr = getConfig("VhubAddr");
                this.vhubIp = getConfig("VhubIP");
                this.vhubPort = Integer.parseInt(getConfig("VhubPort"));
                this.viewerAddr = getConfig("ViewerAddr");
                this.viewerIp = getConfig("ViewerIP");
                // Only an empty ViewerIP falls back to ViewerAddr; a missing one stays null.
                if ("".equals(viewerIp)) viewerIp = viewerAddr;
                this.viewerPort = Integer.parseInt(getConfig("ViewerPort"));
                this.viewerId = getConfig("ViewerID");
                this.viewerName = getConfig("ViewerName");

                this.controlCode = Integer.parseInt(getConfig("ctrlcode"));
                this.localRecordClient = isOne(getConfig("LocalRecordClient"));

                // These values are not read from the reply; they are reset to fixed values on each
                // build.
                this.optionText = "";
                this.guideDlgType = 0;
                this.hostCode = 0;
                this.controlMsgHideFlag = false;
                this.useCrc = false;

                this.uninstall = isOne(getConfig("Uninstall"));
                this.privacy = isOne(getConfig("Privacy"));
                // Each %26 is turned back into &. A missing Url_Endmsg, EndlinkURL,
                // Url_CloseSession or Url_CustomChat throws and fails the whole request.
                this.urlEndMsg = getConfig("Url_Endmsg").replaceAll("%26", "&");
                this.endLinkUrl = getConfig("EndlinkURL").replaceAll("%26", "&");
                this.urlCloseSession = getConfig("Url_CloseSession").replaceAll("%26", "&");
                this.urlCustomChat = getConfig("Url_CustomChat").replaceAll("%26", "&");
                try {
                    // Only this URL is optional. When it is missing the log line is written and
                    // urlReject keeps its previous value, which is null at first.
                    this.urlReject = getConfig("Url_Reject").replaceAll("%26", "&");
                } catch (Exception e) {
                    Logger.info(TAG, "Reject-url is empty!");
                }
                this.afterAgree = isOne(getConfig("AfterAgree"));
                this.useSsl = isOne(getConfig("UseSSL"));
                this.updateSvrAddr = getConfig("UpdateSvrAddr");
                this.updateSvrPort = Integer.parseInt(getConfig("UpdateSvrPort"));
                this.updateSvrDir = getConfig("UpdateSvrDir");
                this.sendFileSize = getConfig("SendFileSize");
                CoreVariables.sendFileSize = sendFileSize;

                RemoteCallOption option = new RemoteCallOption();
                option.initFlag = false;
                option.resetFlag = false;
                option.isDeleteAfterRemoteControl = uninstall;
                option.privacy = privacy;
                option.isUseApproval = afterAgree;
                option.controlCode = controlCode;
                option.localRecordClient = localRecordClient;
                option.optionText = optionText;
                option.viewerID = viewerId;
                option.viewerGUID = appInfo.guid;
                option.vHubAddress = vhubAddr;
                option.vHubIP = vhubIp;
                option.vHubPort = vhubPort;
                option.productCode = appInfo.serviceType;
                option.roomID = appInfo.roomId;
                option.viewerName = viewerName;
                option.viewerAddress = viewerAddr;
                option.viewerIP = viewerIp;
                option.viewerPort = viewerPort;
                option.endMsgPageURL = urlEndMsg;
                option.customEndPageURL = endLinkUrl;
                option.closeSessionPageURL = urlCloseSession;
                option.customChatURL = urlCustomChat;
                option.connectPageURL = appInfo.connectPageUrl;
                option.rebootReconnectPageURL = appInfo.reconnectPageUrl;
                option.guideDlgType = guideDlgType;
                option.hostType = hostCode;
                option.controlMsgHide = !controlMsgHideFlag ? 0 : 1;
                option.encryptKey = encryptKey;
                option.isUseSSL = useSsl;
                option.isUseCRC = useCrc;
                option.engineMode = 1;
                option.updateServerAddress = updateSvrAddr;
                option.updateServerPort = updateSvrPort;
                option.updateWorkDirectory = updateSvrDir;
                option.delayValue = 0;
                option.extraFlag = false;
                option.enableFlag = true;
                // applyOptions only ever sets serverRecordOption to true, so once set it stays
                // true for later builds.
                option.serverRecord = CoreVariables.serverRecordOption;
                option.fsslMode = realSsl;

                // UserInfo.roomId set here is what saveSurvey later sends as clientId.
                UserInfo.name = viewerName;
                UserInfo.id = viewerId;
                UserInfo.usrId = getConfig("UsrId");
                UserInfo.roomId = getConfig("RoomId");
                CoreVariables.privacyOption = privacy;
                EngineHost.enabled = option.enableFlag;

                option.deviceInfo = EngineState.getDeviceInfo(context);

                // pushOptions must run before options.build so that the built key contains the
                // values set above.
                option.pushOptions();
                connectionKey = option.options.build();
                EngineState.agentId = appInfo.agentId;
                EngineState.roomId = appInfo.roomId;
                EngineState.connectionKey = connectionKey;
                ReconnectStore.save(connectionKey, appInfo.roomId, appInfo.agentId, appInfo.guid);
            } catch (Exception e) {
                // Maps the failure by the step key from the reply when one exists, and otherwise
                // by retcode, falling back to 20002. For example, step "GATE1001" gives 20006, and
                // step "GATE1002" with retcode "991" gives 20001.
                String step = getConfig("step");
                String retcode = getConfig("retcode");
                if (step == null) {
                    if (retcode != null) {
                        if (retcode.equals("991") || retcode.equals("992")) {
                            throw new ErrorCodeException(this, 20001, e);
                        } else if (retcode.equals("407")) {
                            throw new ErrorCodeException(this, 20016, e);
                        } else if (retcode.equals(String.valueOf(413))) {
                            throw new ErrorCodeException(this, 413, e);
                        }
                    }
                    throw new ErrorCodeException(this, 20002, e);
                } else if (step.equals("GATE1010")) {
                    throw new ErrorCodeException(this, 20002, e);
                } else if (step.equals("GATE0100")) {
                    throw new ErrorCodeException(this, 20004, e);
                } else if (step.equals("GATE1001")) {
                    throw new ErrorCodeException(this, 20006, e);
                } else if (step.equals("GATE1002")) {
                    if (retcode.equals("991") || retcode.equals("992")) {
                        throw new ErrorCodeException(this, 20001, e);
                    } else {
                        throw new ErrorCodeException(this, 20007, e);
                    }
                } else if (step.equals("GATE1003")) {
                    throw new ErrorCodeException(this, 20008, e);
                } else if (step.equals("GATE1005")) {
                    throw new ErrorCodeException(this, 20009, e);
                } else if (step.equals("BootStrapper")) {
                    throw new ErrorCodeException(this, 20010, e);
                } else if (step.equals("SupportAppConnect")) {
                    throw new ErrorCodeException(this, 20011, e);
                } else {
                    throw new ErrorCodeException(this, 20014, e);
                }
            }
        }
    }

    /**
     * Without a reject URL it only logs and returns 0. Otherwise it splits the query string into
     * parameters and sends them with the full URL. It returns RETCODE from the reply, or 0 after a
     * failure.
     */
    public final int sendRejectUrl() {
        String param = null;
        int ret = 0;
        if (urlReject == null) {
            Logger.info(TAG, "Reject-url is empty!");
        } else {
            HttpQuery httpQuery = new HttpQuery();
            try {
                final String equalsSign = "=";
                final String ampersand = "&";
                OptionMap prop = null;
                int queryStart = urlReject.indexOf("?");
                if (queryStart != -1) {
                    prop = new OptionMap();
                    String paramString = urlReject.substring(queryStart + 1, urlReject.length());
                    // The tokenizer alternates between the delimiters = and &, then strips the
                    // leading delimiter left on each token. For "a=1&b=2" it gives "a", "=1"→"1",
                    // "&b"→"b", "=2"→"2". The next call throws NoSuchElementException, which ends
                    // the loop.
                    StringTokenizer st = new StringTokenizer(paramString);
                    while (true) {
                        try {
                            String name = st.nextToken(equalsSign);
                            if (name.indexOf(ampersand) == 0) {
                                name = name.substring(1, name.length());
                            }
                            String value = st.nextToken(ampersand);
                            if (value.indexOf(equalsSign) == 0) {
                                value = value.substring(1, value.length());
                            }

                            prop.put(name, value);
                        } catch (NoSuchElementException e) {
                            break;
                        }
                    }
                }
                // A URL without ? leaves prop null, so the request is sent with a null parameter
                // string.
                if (prop != null) {
                    param = prop.build();
                } else {
                    Logger.warn(TAG, "Parameter is empty!");
                }

                String result = httpQuery.request(urlReject, param, false, false, false, false);
                if (result != "") {
                    return AppUtils.extractInt(result, "RETCODE");
                }
            } catch (Exception e) {
                Logger.error(TAG, Log.getStackTraceString(e));
            }
            ret = 0;
        }
        return ret;
    }

    /**
     * Same retcode mapping as the check inside requestGate: 991/992→20001, 407→20016, 413→413,
     * anything else→20007. It needs a retcode in configMap, since a null value throws
     * NullPointerException before any mapping.
     */
    private void throwRetcodeError() throws ErrorCodeException {
        if (getConfig("retcode").equals("991") || getConfig("retcode").equals("992")) {
            throw new ErrorCodeException(this, 20001, new Exception());
        } else if (getConfig("retcode").equals("407")) {
            throw new ErrorCodeException(this, 20016, new Exception());
        } else if (getConfig("retcode").equals(String.valueOf(413))) {
            throw new ErrorCodeException(this, 413, new Exception());
        } else {
            throw new ErrorCodeException(this, 20007, new Exception());
        }
    }

    /**
     * Same mapping as the catch in requestGate, driven by the step and retcode keys of the merged
     * reply. With no step, 991/992, 407 and 413 are mapped and anything else gives 20002. Each
     * known step name has its own code, and an unknown step gives 20014.
     */
    private void handleGateError(Exception e1) throws ErrorCodeException {
        String step = getConfig("step");
        String retcode = getConfig("retcode");
        if (step == null) {
            if (retcode != null) {
                if (retcode.equals("991") || retcode.equals("992")) {
                    throw new ErrorCodeException(this, 20001, e1);
                } else if (retcode.equals("407")) {
                    throw new ErrorCodeException(this, 20016, e1);
                } else if (retcode.equals(String.valueOf(413))) {
                    throw new ErrorCodeException(this, 413, e1);
                }
            }
            throw new ErrorCodeException(this, 20002, e1);
        } else if (step.equals("GATE1010")) {
            throw new ErrorCodeException(this, 20002, e1);
        } else if (step.equals("GATE0100")) {
            throw new ErrorCodeException(this, 20004, e1);
        } else if (step.equals("GATE1001")) {
            throw new ErrorCodeException(this, 20006, e1);
        } else if (step.equals("GATE1002")) {
            if (retcode.equals("991") || retcode.equals("992")) {
                throw new ErrorCodeException(this, 20001, e1);
            } else {
                throw new ErrorCodeException(this, 20007, e1);
            }
        } else if (step.equals("GATE1003")) {
            throw new ErrorCodeException(this, 20008, e1);
        } else if (step.equals("GATE1005")) {
            throw new ErrorCodeException(this, 20009, e1);
        } else if (step.equals("BootStrapper")) {
            throw new ErrorCodeException(this, 20010, e1);
        } else if (step.equals("SupportAppConnect")) {
            throw new ErrorCodeException(this, 20011, e1);
        } else {
            throw new ErrorCodeException(this, 20014, e1);
        }
    }

    /**
     * Returns null for a missing key; configMap must already exist.
     */
    private String getConfig(String key) {
        return configMap.get(key);
    }

    // Flattens the gate response into the config map; nested objects are merged in.
    private void putConfig(JSONObject obj) {
        // Booleans are stored as "true" or "false", and Integers as their decimal text.
        // ConfigOption and ConfigFunction are stored with toString whatever their type. Any other
        // value is cast to String, so a number of another type or an array under a different key
        // throws ClassCastException.
        Iterator<String> i = obj.keys();
        while (i.hasNext()) {
            String key = i.next();
            Object value = null;
            try {
                value = obj.get(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The flag is a field and survives across calls. A SupportAppConnect in the first gate
            // reply can therefore cause RealSSL to be skipped in the second reply.
            if (key.equalsIgnoreCase("SupportAppConnect")) {
                mobileAuthFlag = true;
            }
            // The first RealSSL after SupportAppConnect is skipped.
            if (mobileAuthFlag && key.equalsIgnoreCase("RealSSL")) {
                mobileAuthFlag = false;
                continue;
            }
            if (value.getClass().equals(JSONObject.class)) {
                this.putConfig((JSONObject) value);
            } else if (value.getClass().equals(Boolean.class)) {
                configMap.put(key, String.valueOf(value));
            } else if (!key.equals("ConfigOption") && !key.equals("ConfigFunction")) {
                if (value.getClass().equals(Integer.class)) {
                    configMap.put(key, value.toString());
                } else {
                    configMap.put(key, (String) value);
                }
            } else {
                configMap.put(key, value.toString());
            }
        }
    }

    // Applies the server's function and option bit flags to the core settings.
    public static void applyOptions(String strFunc, String strOpt) {
        // Both strings are parsed as long; non-numeric text throws NumberFormatException back to
        // the caller. Each flag is set to true or false from its bit, except serverRecordOption.
        // For example, strFunc "1024" (0x400) with strOpt "64" (0x40) sets serverRecordOption true
        // and every other flag false.
        if (strFunc != null && strOpt != null) {
            long funcFlag = new Long(strFunc);
            long optionpFlag = new Long(strOpt);
            if ((optionpFlag & 0x20000000000L) == 0x20000000000L) {
                CoreVariables.rcpOptAutoReconnect = true;
            } else {
                CoreVariables.rcpOptAutoReconnect = false;
            }

            if ((funcFlag & 0x1000000000L) == 0x1000000000L) {
                Logger.info("GateInfo", "rcpFuncReceiveMobileControlInfo true");
                CoreVariables.rcpFuncReceiveMobileControlInfo = true;
                MobileControl.mobileControlEnabled = true;
            } else {
                Logger.info("GateInfo", "rcpFuncReceiveMobileControlInfo false");
                CoreVariables.rcpFuncReceiveMobileControlInfo = false;
                MobileControl.mobileControlEnabled = false;
            }
            Logger.info("GateInfo", "CoreVariables.rcpOpt_Auto_Reconnect : " + CoreVariables.rcpOptAutoReconnect);

            // This flag needs both a function bit and an option bit, and it is never cleared here.
            if ((funcFlag & 0x400L) > 0L && (optionpFlag & 0x40L) > 0L) {
                CoreVariables.serverRecordOption = true;
            }
            Logger.info("GateInfo", "CoreVariables.serverRecordOption : " + CoreVariables.serverRecordOption);

            if ((optionpFlag & 0x80000L) == 0x80000L) {
                CoreVariables.rcpOptBit19 = true;
            } else {
                CoreVariables.rcpOptBit19 = false;
            }

            if ((optionpFlag & 0x400000000L) == 0x400000000L) {
                CoreVariables.fileTransferAgreeOption = true;
            } else {
                CoreVariables.fileTransferAgreeOption = false;
            }
            Logger.info("GateInfo", "CoreVariables.fileTransferAgreeOption : " + CoreVariables.fileTransferAgreeOption);

            if ((optionpFlag & 0x80000000L) == 0x80000000L) {
                CoreVariables.appLockOption = true;
            } else {
                CoreVariables.appLockOption = false;
            }
            Logger.info("GateInfo", "CoreVariables.appLockOption : " + CoreVariables.appLockOption);

            if ((funcFlag & 0x8000000000L) == 0x8000000000L) {
                CoreVariables.chattingOption = true;
            } else {
                CoreVariables.chattingOption = false;
            }
            Logger.info("GateInfo", "CoreVariables.chattingOption : " + CoreVariables.chattingOption);

            if ((optionpFlag & 0x200000000L) == 0x200000000L) {
                CoreVariables.priorAgreeOption = true;
            } else {
                CoreVariables.priorAgreeOption = false;
            }
            Logger.info("GateInfo", "CoreVariables.priorAgreeOption : " + CoreVariables.priorAgreeOption);

            if ((optionpFlag & 0x800000000L) == 0x800000000L) {
                CoreVariables.adbDumpStateOption = true;
            } else {
                CoreVariables.adbDumpStateOption = false;
            }
            Logger.info("GateInfo", "CoreVariables.adbDumpStateOption : " + CoreVariables.adbDumpStateOption);

            if ((optionpFlag & 0x1000000000L) == 0x1000000000L) {
                CoreVariables.adbDumpStateAgreeOption = true;
            } else {
                CoreVariables.adbDumpStateAgreeOption = false;
            }
            Logger.info("GateInfo", "CoreVariables.adbDumpStateAgreeOption : " + CoreVariables.adbDumpStateAgreeOption);
        } else {
            Logger.error("GateInfo", "configFunction : " + strFunc + ", configOption : " + strOpt);
        }
    }

    /**
     * Only the exact text "1" counts; null, "true" or " 1" give false.
     */
    private static boolean isOne(String value) {
        return value != null && value.equals("1");
    }

    /**
     * Null until a pass of requestGate completes and builds the key.
     */
    public final String getConnectionKey() {
        return connectionKey;
    }

    /**
     * The key the engine's session was made with (as the engine's start and the auto-connect read
     * it from ReconnectStore), under the name the engine callers use for the manual reconnect.
     */
    public final String getSessionToken() {
        return ReconnectStore.getConnectionUrl();
    }

    public final void setStoredText(String storedText) {
        this.storedText = storedText;
    }

    public final String getStoredText() {
        return storedText;
    }

    /**
     * AppUtils.appContext must be set. The address falls back to the current AppState.address, and
     * ssl defaults to true.
     */
    public static void loadSettings() {
        // Mode 0 is Context.MODE_PRIVATE. A missing address keeps the current AppState.address.
        SharedPreferences prefs = AppUtils.appContext.getSharedPreferences("setting", 0);
        AppState.address = prefs.getString("address", AppState.address);
        sslMode = prefs.getBoolean("ssl", true);
    }

    private static String getBaseUrl() {
        return toUrl(AppState.address);
    }

    /**
     * Reads sslMode at call time, so running loadSettings first can change the scheme of every URL
     * built afterwards.
     */
    private static String toUrl(String addr) {
        return sslMode ? "https://" + addr : "http://" + addr;
    }

    public final String getRelayBaseUrl() {
        return relayBaseUrl;
    }

    public final String getConnNo() {
        return connNo;
    }

    public final void clearConnNo() {
        this.connNo = null;
    }

    /**
     * Read by connect, connectAndBind and requestConnNo; waitAuth100 also overwrites it.
     */
    public final void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    private String getMobileNo() {
        return mobileNo;
    }

    public final JSONObject getLegalLocaleJson() {
        return legalLocaleJson;
    }

    /**
     * Reloads settings and fetches the locale list. The reply is parsed before the empty check, so
     * an empty reply fails in the JSONObject constructor. legalLocaleJson is kept even when
     * retcode is not "100", and only "100" returns true.
     */
    public final boolean fetchLocales() {
        HttpQuery httpQuery = new HttpQuery();
        loadSettings();
        try {
            String jsonUrl = AppUtils.normalizeUrl(toUrl(AppState.address)) + "legal_notice/localeList";
            String retStr = httpQuery.request(jsonUrl, "", true, false, true, false);
            legalLocaleJson = new JSONObject(retStr);
            if (retStr == "") {
                throw new ErrorCodeException(this, 20007, new Exception());
            }
            if (legalLocaleJson.getString("retcode").equals("100")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final JSONObject getLegalNoticeJson() {
        return legalNoticeJson;
    }

    /**
     * Posts the notice id with supportType 4 as JSON. legalNoticeJson is stored from any parseable
     * reply, and the method returns true only when its retcode is "100".
     */
    public final boolean fetchLegalNotice(String locale_ID) {
        HttpQuery httpQuery = new HttpQuery();
        loadSettings();
        OptionMap prop = new OptionMap();
        try {
            String jsonUrl = AppUtils.normalizeUrl(toUrl(AppState.address)) + "legal_notice/legalNoticeDetail";
            prop.put("legalNoticeId", locale_ID);
            prop.put("supportType", Short.valueOf((short) 4));

            String retStr = httpQuery.postJson(jsonUrl, prop.build());
            legalNoticeJson = new JSONObject(retStr);
            if (retStr == "") {
                throw new ErrorCodeException(this, 20007, new Exception());
            }
            if (legalNoticeJson.getString("retcode").equals("100")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The reply is wrapped as {"country": ...} so that parseCountryCodes and parseCountryNames can
     * read it as the country array. Returns null on any failure.
     */
    private JSONObject fetchCountryCodes() {
        HttpQuery httpQuery = new HttpQuery();
        loadSettings();
        JSONObject retJson;

        try {
            String jsonUrl = AppUtils.normalizeUrl(toUrl(AppState.address)) + "Etc/GetCountryCodeList";
            String retStr = httpQuery.post(jsonUrl, "");
            if (retStr == "") {
                throw new ErrorCodeException(this, 20007, new Exception());
            }

            retJson = new JSONObject("{\"country\":" + retStr + "}");
        } catch (Exception e) {
            e.printStackTrace();
            retJson = null;
        }

        return retJson;
    }

    /**
     * Returns the raw reply text for the country code, or null when the request fails.
     */
    public final String fetchLegalNoticeText(String countryCode) {
        HttpQuery httpQuery = new HttpQuery();
        String result = null;
        OptionMap prop = new OptionMap();
        loadSettings();

        try {
            prop.put("countrycode", countryCode);
            String url = AppUtils.normalizeUrl(toUrl(AppState.address)) + "Etc/GetLegalNotice";
            String response = httpQuery.post(url, prop.build());
            if (response == "") {
                throw new ErrorCodeException(this, 20007, new Exception());
            }
            result = response.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Collects the code of each country entry in array order. A JSON error leaves the rest null,
     * or returns null when the country array is missing.
     */
    private static String[] parseCountryCodes(JSONObject json) {
        String[] ccArray = null;
        try {
            String codeTag = "code";
            ccArray = new String[json.getJSONArray("country").length()];

            for (int i = 0; i < ccArray.length; i++) {
                ccArray[i] = json.getJSONArray("country").getJSONObject(i).getString(codeTag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ccArray;
    }

    /**
     * Collects the name of each entry in the same order as parseCountryCodes, so index i refers to
     * the same country in both arrays.
     */
    private static String[] parseCountryNames(JSONObject json) {
        String[] nameArray = null;
        try {
            String nameTag = "name";
            nameArray = new String[json.getJSONArray("country").length()];

            for (int i = 0; i < nameArray.length; i++) {
                nameArray[i] = json.getJSONArray("country").getJSONObject(i).getString(nameTag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return nameArray;
    }
}
