/*
 * Client for a driver backend's HTTP API. Each public method joins its arguments into a form-style
 * string such as token=t&uid=9&v=1.2 and sends it to a fixed endpoint URL set once in the static
 * initializer. Most replies are turned into an entity object by a matching parser through
 * doHttpRequest, after which the HttpPost is aborted. arrival, updateCid and acceptTask instead
 * take the reply as a string from doHttpPost, and uploadPOI uses doHttpGet. All calls go through
 * one Http wrapper around one DefaultHttpClient, held by the instance that getInstance creates on
 * first use. Apart from login and modifyPassword, every call takes a uid, and most also take a
 * token.
 */
package com.galvavik.driver.lib.controller;

import com.galvavik.driver.lib.GalvavikApp;
import com.galvavik.driver.lib.entity.DailyUnloadInfo;
import com.galvavik.driver.lib.entity.FinancialInfo;
import com.galvavik.driver.lib.entity.IncomeInfo;
import com.galvavik.driver.lib.entity.PersonalInfo;
import com.galvavik.driver.lib.entity.RouteInfo;
import com.galvavik.driver.lib.entity.StatusInfo;
import com.galvavik.driver.lib.entity.TaskAmount;
import com.galvavik.driver.lib.entity.ToTransportTaskDetailInfo;
import com.galvavik.driver.lib.entity.ToTransportTaskInfo;
import com.galvavik.driver.lib.entity.TodayTaskSituation;
import com.galvavik.driver.lib.entity.TransportTaskInfo;
import com.galvavik.driver.lib.entity.UserInfo;
import com.galvavik.driver.lib.entity.VehicleInfo;
import com.galvavik.driver.lib.exception.GalvavikCredentialsException;
import com.galvavik.driver.lib.exception.GalvavikException;
import com.galvavik.driver.lib.exception.GalvavikParseException;
import com.galvavik.driver.lib.http.Http;
import com.galvavik.driver.lib.http.HttpWithBasicAuth;
import com.galvavik.driver.lib.log.Log;
import com.galvavik.driver.lib.parsers.DailyUnloadInfoParser;
import com.galvavik.driver.lib.parsers.FinancialInfoParser;
import com.galvavik.driver.lib.parsers.IncomeInfoParser;
import com.galvavik.driver.lib.parsers.PersonalInfoParser;
import com.galvavik.driver.lib.parsers.RouteInfoParser;
import com.galvavik.driver.lib.parsers.StatusInfoParser;
import com.galvavik.driver.lib.parsers.TaskAmountParser;
import com.galvavik.driver.lib.parsers.ToTransportTaskDetailInfoParser;
import com.galvavik.driver.lib.parsers.ToTransportTaskInfoParser;
import com.galvavik.driver.lib.parsers.TodayTaskSituationParser;
import com.galvavik.driver.lib.parsers.TransportTaskInfoParser;
import com.galvavik.driver.lib.parsers.UserInfoParser;
import com.galvavik.driver.lib.parsers.VehicleInfoParser;
import com.galvavik.driver.lib.util.Common;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-user state: token, uid and other values are passed in on every call, and the fields
 * hold only the HTTP client, its wrapper and the shared instance.
 */
public class GalvavikClientHttpApi {

	// common json keys
	public static final String JC_STATE = "status";
	public static final String JC_DATA = "DATA";
	public static final String JC_ACTION = "ACTION";
	public static final String JC_PARA = "PARA";
	public static final String JCA_LOGIN = "login";
	public static final String JCA_LOGOUT = "logout";
	public static final String JCA_REFRESH_TOKEN = "refresh_token";
	private static final String TAG = "GalvavikClientHttpApi";

	/**
	 * One DefaultHttpClient is created per instance by HttpWithBasicAuth.createHttpClient and
	 * wrapped by mHttpApi. Because callers reach the class through getInstance, every request
	 * shares this client.
	 */
	private final DefaultHttpClient mHttpClient = HttpWithBasicAuth
			.createHttpClient();
	private Http mHttpApi = new HttpWithBasicAuth(mHttpClient);
	/**
	 * Stays null until the first getInstance call and then always refers to that same object.
	 */
	private static GalvavikClientHttpApi mInstance;
	
	/**
	 * The URL constants are final and are assigned only in the static block, so each keeps the
	 * value chosen when the class loads.
	 */
	private static final String LOGIN_URL;
	private static final String SEND_FOR_CODE_URL;
	
	private static final String MODIFY_PASSWORD_URL;
	private static final String REFRESHTOKEN_URL;
	private static final String GETTASKAMOUNT_URL;
	private static final String GET_TO_TRANSPORT_TASK_URL;
	private static final String GET_TRANSPORT_TASK_URL;
	private static final String GET_SINGLE_TASK_DETAIL;
	private static final String ARRIVEURL;
	private static final String ONBOARDURL;
	private static final String CONFIRMARRIVESIGNCODEURL;
	private static final String CONFIRMSIGNATUREURL;
	private static final String GET_TODAY_TASK_SITUATION_URL;
	private static final String GET_VEHICLE_INFO_URL;
	private static final String GET_PERSONAL_INFO_URL;
	private static final String GET_INCOME_INFO_URL;
	private static final String GET_ROUTE_INFO_URL;
	private static final String GET_DAILY_UNLOAD_INFO_URL;
	private static final String GET_FINANCIAL_INFO_URL;
	private static final String UPLOAD_POI_URL;
	private static final String UPDATE_CID_URL;
	private static final String ACCEPT_TASK_URL;
	
	static{
		
		if ("release".equals("release")){
		}
		
			// LOGIN_URL is assigned directly. Each later URL is a ternary whose test compares two
			// equal literals, so the first of its two addresses is always the one stored.
			LOGIN_URL = "https://member.driverapp.example/api/driver/login";
			SEND_FOR_CODE_URL =  "release".equals("release") ? 
					"https://www.driverapp.example/api/dvcode" : "https://www2.driverapp.example/api/dvcode";
			MODIFY_PASSWORD_URL ="release".equals("release") ?
					"https://www.driverapp.example/api/driver/passwd" : "https://www2.driverapp.example/api/driver/passwd";
			// Both branches of this ternary hold the same address, so the refresh URL comes out
			// the same either way.
			REFRESHTOKEN_URL = "release".equals("release") ? 
					"https://member.driverapp.example/api/driver/refreshToken"	: "https://member.driverapp.example/api/driver/refreshToken";		
			GETTASKAMOUNT_URL = "release".equals("release") ?
					"https://www.driverapp.example/api/driver/getTaskAmount" : "https://www2.driverapp.example/api/driver/getTaskAmount";
			GET_TO_TRANSPORT_TASK_URL = "release".equals("release") ?
					"https://www.driverapp.example/api/driver/getWaitTasks" : "https://www2.driverapp.example/api/driver/getWaitTasks";
			GET_TRANSPORT_TASK_URL = "release".equals("release") ?
					"https://www.driverapp.example/api/driver/getTaskOrders" : "https://www2.driverapp.example/api/driver/getTaskOrders";
			GET_SINGLE_TASK_DETAIL = "release".equals("release") ?
					"https://www.driverapp.example/api/driver/getWaitTaskOrders" : "https://www2.driverapp.example/api/driver/getWaitTaskOrders";
			ARRIVEURL= "release".equals("release") ?
					"https://www.driverapp.example/api/driver/arrival" : "https://www2.driverapp.example/api/driver/arrival";
			ONBOARDURL= "release".equals("release") ?
					"https://www.driverapp.example/api/driver/onBoard" : "https://www2.driverapp.example/api/driver/onBoard";
			CONFIRMARRIVESIGNCODEURL= "release".equals("release") ?
					"https://www.driverapp.example/api/driver/signCode" : "https://www2.driverapp.example/api/driver/signCode";
			CONFIRMSIGNATUREURL= "release".equals("release") ?
					"https://www.driverapp.example/api/driver/signature" : "https://www2.driverapp.example/api/driver/signature";
			GET_TODAY_TASK_SITUATION_URL = "release".equals("release") ?
					"https://www.driverapp.example/api/driver/todayTask" : "https://www2.driverapp.example/api/driver/todayTask";
			GET_VEHICLE_INFO_URL = "release".equals("release") ?
					"https://www.driverapp.example/api/driver/vehicle" : "https://www2.driverapp.example/api/driver/vehicle";
			GET_PERSONAL_INFO_URL = "release".equals("release") ?
					"https://www.driverapp.example/api/driver/userInfo" : "https://www2.driverapp.example/api/driver/userInfo";
			GET_INCOME_INFO_URL = "release".equals("release") ?
					"https://www.driverapp.example/api/driver/dailyInfo" : "https://www2.driverapp.example/api/driver/dailyInfo";
			GET_ROUTE_INFO_URL = "release".equals("release") ?
					"https://www.driverapp.example/api/driver/dailyRoute" : "https://www2.driverapp.example/api/driver/dailyRoute";
			GET_DAILY_UNLOAD_INFO_URL = "release".equals("release") ?
					"https://www.driverapp.example/api/driver/dailyUnload" : "https://www2.driverapp.example/api/driver/dailyUnload";
			GET_FINANCIAL_INFO_URL = "release".equals("release") ?
					"https://www.driverapp.example/api/driver/financial" : "https://www2.driverapp.example/api/driver/financial";
			// Unlike the other endpoints, this one is an image path rather than an api/driver
			// path, and uploadPOI reaches it with a GET instead of a POST.
			UPLOAD_POI_URL = "release".equals("release") ?
					"https://www.driverapp.example/r.gif" : "https://www2.driverapp.example/r.gif";
			UPDATE_CID_URL = "release".equals("release") ?
					"https://www.driverapp.example/api/driver/cid" : "https://www2.driverapp.example/api/driver/cid";
			ACCEPT_TASK_URL = "release".equals("release") ?
					"https://www.driverapp.example/api/driver/accept" : "https://www2.driverapp.example/api/driver/accept";

	}

	/**
	 * Creates the instance lazily on the first call, so the HTTP client is not built until a
	 * request is needed. Every later call returns the same object.
	 */
	public static GalvavikClientHttpApi getInstance() {
		if (mInstance == null) {
			mInstance = new GalvavikClientHttpApi();
		}
		return mInstance;
	}
	
	/**
	 * Returns the integer stored under JC_STATE after the byte order mark check, so a reply of
	 * {"status":1} gives 1. A reply that is not a JSON object, or has no numeric status, throws
	 * JSONException.
	 */
	public static int getJsonState(String json) throws JSONException {
		// strip a leading byte order mark
		json = (json != null && json.startsWith("\ufeff")) ? 
				json.substring(1) : json;
		JSONObject jo = new JSONObject(json); 
		return jo.getInt(JC_STATE);
	}
	
	/**
	 * Returns the first element of the reply's result array as an int, so {"result":[3,5]} gives
	 * 3. A missing key, an empty array or a non-numeric first element throws JSONException. This
	 * method parses the string as given, with no byte order mark check.
	 */
	public static int getJsonResult(String json) throws JSONException {
		JSONObject jo = new JSONObject(json);
		return jo.getJSONArray("result").getInt(0);
	}

	/**
	 * Logs in with mobile, password and car number. Unlike the other calls, it sends no version
	 * field but sends a fixed source=android. The password is URL-encoded, other values are
	 * appended as given, and StringBuffer writes a null argument as the text "null".
	 */
	public UserInfo login(String mobile, String passwd, String carNo,
			String cid) throws JSONException, GalvavikCredentialsException,
			GalvavikParseException, GalvavikException, IOException {
		Log.debug(TAG, "in login");
		// URLEncoder.encode throws NullPointerException when passwd is null, so a null password
		// fails here before any request is built. A null in any other argument is simply written
		// into the body.
		StringBuffer para = new StringBuffer();
		para.append("mobile=").append(mobile).append("&")
		.append("passwd=").append(URLEncoder.encode(passwd, "UTF-8")).append("&")
		.append("carNo=").append(carNo).append("&")
		.append("cid=").append(cid).append("&")
		.append("source=").append("android");

		UserInfo sUserInfo;
		HttpPost httpPost = mHttpApi.createHttpPost(LOGIN_URL,
				para.toString());
		// doHttpRequest sends the post and hands the reply to UserInfoParser. The result is cast,
		// so that parser must produce a UserInfo or the cast throws ClassCastException.
		sUserInfo = (UserInfo) mHttpApi.doHttpRequest(httpPost,
				new UserInfoParser());

		// abort runs only after doHttpRequest has returned the parsed object, so it shuts the
		// request down once the reply has been used. If doHttpRequest throws, this line is skipped
		// and the exception reaches the caller.
		httpPost.abort();

		return sUserInfo;
	}
	
	/**
	 * Sends the token, uid and app version, and parses the reply with StatusInfoParser. For
	 * example, token "t", uid "9" and version "1.2" give the body token=t&uid=9&v=1.2.
	 */
	public StatusInfo sendForCode(String token, String uid)
			throws JSONException, GalvavikCredentialsException,
			GalvavikParseException, GalvavikException, IOException {
		
		Log.debug(TAG, "in sendForCode");
		String version = Common.getSoftwareVersionName(GalvavikApp.getInstance().getApplicationContext());
		StringBuffer para = new StringBuffer();
		para.append("token=").append(token).append("&")
		.append("uid=").append(uid).append("&")
		.append("v=").append(version);

		StatusInfo sStatusInfo;
		HttpPost httpPost = mHttpApi.createHttpPost(SEND_FOR_CODE_URL,
				para.toString());
		sStatusInfo = (StatusInfo) mHttpApi.doHttpRequest(httpPost,
				new StatusInfoParser());

		httpPost.abort();

		return sStatusInfo;
	}

	/**
	 * Takes no token. The body carries mobile, the URL-encoded password, code, version and carNo,
	 * in that order, and the reply is parsed into a UserInfo in the same way as login's.
	 */
	public UserInfo modifyPassword(String mobile, String passwd, String code, String carNo)
			throws JSONException, GalvavikCredentialsException,
			GalvavikParseException, GalvavikException, IOException {
		Log.debug(TAG, "in modifyPassword");
		String version = Common.getSoftwareVersionName(GalvavikApp.getInstance().getApplicationContext());
		StringBuffer para = new StringBuffer();
		para.append("mobile=").append(mobile).append("&")
		.append("passwd=").append(URLEncoder.encode(passwd, "UTF-8")).append("&")
		.append("code=").append(code).append("&")
		.append("v=").append(version).append("&")
		.append("carNo=").append(carNo);

		UserInfo sUserInfo;
		HttpPost httpPost = mHttpApi.createHttpPost(MODIFY_PASSWORD_URL,
				para.toString());
		sUserInfo = (UserInfo) mHttpApi.doHttpRequest(httpPost,
				new UserInfoParser());

		httpPost.abort();

		return sUserInfo;
	}
	
	/**
	 * Sends the refresh token under the key rtoken rather than token. The reply is read with
	 * UserInfoParser, so it returns the same entity type as login.
	 */
	public UserInfo refreshToken(String refresh_token, String uid)
			throws JSONException, GalvavikCredentialsException,
			GalvavikParseException, GalvavikException, IOException {
		Log.debug(TAG, "in refreshToken");
		String version = Common.getSoftwareVersionName(GalvavikApp.getInstance().getApplicationContext());
		StringBuffer para = new StringBuffer();
		para.append("rtoken=").append(refresh_token).append("&")
		.append("uid=").append(uid).append("&")
		.append("v=").append(version);

		UserInfo sUserInfo;
		HttpPost httpPost = mHttpApi.createHttpPost(REFRESHTOKEN_URL,
				para.toString());
		sUserInfo = (UserInfo) mHttpApi.doHttpRequest(httpPost,
				new UserInfoParser());

		httpPost.abort();

		return sUserInfo;
	}
	
	/**
	 * The day string is appended without encoding or checks, so it reaches the server exactly as
	 * passed. It follows token, uid and v, for example token=t&uid=9&v=1.2&day=X.
	 */
	public TaskAmount getTaskAmount(String token, String uid,
			String day) throws JSONException, GalvavikCredentialsException,
					GalvavikParseException, GalvavikException, IOException {
		Log.debug(TAG, "in getTaskAmount");
		String version = Common.getSoftwareVersionName(GalvavikApp.getInstance().getApplicationContext());
		StringBuffer para = new StringBuffer();
		para.append("token=").append(token).append("&")
		.append("uid=").append(uid).append("&")
		.append("v=").append(version).append("&")
		.append("day=").append(day);

		TaskAmount sTaskAmount;
		HttpPost httpPost = mHttpApi.createHttpPost(GETTASKAMOUNT_URL,
				para.toString());
		sTaskAmount = (TaskAmount) mHttpApi.doHttpRequest(httpPost,
				new TaskAmountParser());

		httpPost.abort();

		return sTaskAmount;
	}
	
	/**
	 * Sends the same four fields as getTaskAmount and differs only in URL and parser. The reply
	 * becomes a ToTransportTaskInfo.
	 */
	public ToTransportTaskInfo getToTransportTask(String token, String uid,
			String day) throws JSONException, GalvavikCredentialsException,
					GalvavikParseException, GalvavikException, IOException {
		Log.debug(TAG, "in getToTransportTask");
		String version = Common.getSoftwareVersionName(GalvavikApp.getInstance().getApplicationContext());
		StringBuffer para = new StringBuffer();
		para.append("token=").append(token).append("&")
		.append("uid=").append(uid).append("&")
		.append("v=").append(version).append("&")
		.append("day=").append(day);

		ToTransportTaskInfo sToTransportTaskInfo;
		HttpPost httpPost = mHttpApi.createHttpPost(GET_TO_TRANSPORT_TASK_URL,
				para.toString());
		sToTransportTaskInfo = (ToTransportTaskInfo) mHttpApi.doHttpRequest(httpPost,
				new ToTransportTaskInfoParser());

		httpPost.abort();

		return sToTransportTaskInfo;
	}
	
	/**
	 * The int arguments are written as decimal text by StringBuffer.append(int). For example, page
	 * 2, pagesize 20 and status 1 end the body with &page=2&pagesize=20&status=1.
	 */
	public TransportTaskInfo getTransportTask(String token, String uid,
			int page, int pagesize, int status) throws JSONException,
			GalvavikCredentialsException, GalvavikParseException,
			GalvavikException, IOException {
		Log.debug(TAG, "in getTransportTask");
		String version = Common.getSoftwareVersionName(GalvavikApp.getInstance().getApplicationContext());
		StringBuffer para = new StringBuffer();
		para.append("token=").append(token).append("&")
		.append("uid=").append(uid).append("&")
		.append("v=").append(version).append("&")
		.append("page=").append(page).append("&")
		.append("pagesize=").append(pagesize).append("&")
		.append("status=").append(status);

		TransportTaskInfo sTransportTaskInfo;
		HttpPost httpPost = mHttpApi.createHttpPost(GET_TRANSPORT_TASK_URL,
				para.toString());
		sTransportTaskInfo = (TransportTaskInfo) mHttpApi.doHttpRequest(httpPost,
				new TransportTaskInfoParser());

		httpPost.abort();

		return sTransportTaskInfo;
	}
	
	/**
	 * Sends the task id and type as ints after token, uid and v. The reply is parsed into a single
	 * ToTransportTaskDetailInfo by its own parser.
	 */
	public ToTransportTaskDetailInfo getSingleTaskDetail(String token, String uid,
			int tid, int type) throws JSONException,
			GalvavikCredentialsException, GalvavikParseException,
			GalvavikException, IOException {
		Log.debug(TAG, "in getSingleTaskDetail");
		String version = Common.getSoftwareVersionName(GalvavikApp.getInstance().getApplicationContext());
		StringBuffer para = new StringBuffer();
		para.append("token=").append(token).append("&")
		.append("uid=").append(uid).append("&")
		.append("v=").append(version).append("&")
		.append("tid=").append(tid).append("&")
		.append("type=").append(type);

		ToTransportTaskDetailInfo sToTransportTaskDetailInfo;
		HttpPost httpPost = mHttpApi.createHttpPost(GET_SINGLE_TASK_DETAIL,
				para.toString());
		sToTransportTaskDetailInfo = (ToTransportTaskDetailInfo) mHttpApi.doHttpRequest(httpPost,
				new ToTransportTaskDetailInfoParser());

		httpPost.abort();

		return sToTransportTaskDetailInfo;
	}
	
	/**
	 * Returns the server's raw status number rather than an entity object. No HttpPost is created
	 * here, so there is nothing to abort afterwards.
	 */
	public int arrival(String token, String uid, int tid)
			throws JSONException, GalvavikCredentialsException,
			GalvavikParseException, GalvavikException, IOException {
		Log.debug(TAG, "in arrival");
		String version = Common.getSoftwareVersionName(GalvavikApp.getInstance().getApplicationContext());
		StringBuffer para = new StringBuffer();
		para.append("token=").append(token).append("&")
		.append("uid=").append(uid).append("&")
		.append("v=").append(version).append("&")
		.append("tid=").append(tid);

		// The reply is logged before it is parsed, so it still reaches the log when getJsonState
		// then throws JSONException on a body that is not JSON.
		String sResult = mHttpApi.doHttpPost(ARRIVEURL, para.toString());
		Log.info(TAG, sResult);
		int state = getJsonState(sResult);
		return state;		
	}
	
	/**
	 * Sends toid and waybill as decimal ints, so toid 12 and waybill 0 end the body with
	 * &toid=12&waybill=0. The reply is read into a StatusInfo.
	 */
	public StatusInfo onBoard(String token, String uid, int toid, int waybill)
			throws JSONException, GalvavikCredentialsException,
			GalvavikParseException, GalvavikException, IOException {
		Log.debug(TAG, "in onboard");
		String version = Common.getSoftwareVersionName(GalvavikApp.getInstance().getApplicationContext());
		StringBuffer para = new StringBuffer();
		para.append("token=").append(token).append("&")
		.append("uid=").append(uid).append("&")
		.append("v=").append(version).append("&")
		.append("toid=").append(toid).append("&")
		.append("waybill=").append(waybill);

		StatusInfo sStatusInfo;
		HttpPost httpPost = mHttpApi.createHttpPost(ONBOARDURL,
				para.toString());
		sStatusInfo = (StatusInfo) mHttpApi.doHttpRequest(httpPost,
				new StatusInfoParser());

		httpPost.abort();

		return sStatusInfo;

	}
	
	/**
	 * Sends only token, uid, v and toid, and reads the reply into a StatusInfo. It uses the same
	 * parser and abort sequence as onBoard.
	 */
	public StatusInfo confirmArrivalSignCode(String token, String uid, int toid)
			throws JSONException, GalvavikCredentialsException,
			GalvavikParseException, GalvavikException, IOException {
		Log.debug(TAG, "in confirmArrivalSignCode");
		String version = Common.getSoftwareVersionName(GalvavikApp.getInstance().getApplicationContext());
		StringBuffer para = new StringBuffer();
		para.append("token=").append(token).append("&")
		.append("uid=").append(uid).append("&")
		.append("v=").append(version).append("&")
		.append("toid=").append(toid);

		StatusInfo sStatusInfo;
		HttpPost httpPost = mHttpApi.createHttpPost(CONFIRMARRIVESIGNCODEURL,
				para.toString());
		sStatusInfo = (StatusInfo) mHttpApi.doHttpRequest(httpPost,
				new StatusInfoParser());

		httpPost.abort();

		return sStatusInfo;

	}
	
	/**
	 * The code string is appended as passed, without URL encoding, after toid. The reply becomes a
	 * StatusInfo.
	 */
	public StatusInfo confirmsignature(String token, String uid, int toid, String code)
			throws JSONException, GalvavikCredentialsException,
			GalvavikParseException, GalvavikException, IOException {
		Log.debug(TAG, "in confirmsignature");
		String version = Common.getSoftwareVersionName(GalvavikApp.getInstance().getApplicationContext());
		StringBuffer para = new StringBuffer();
		para.append("token=").append(token).append("&")
		.append("uid=").append(uid).append("&")
		.append("v=").append(version).append("&")
		.append("toid=").append(toid).append("&")
		.append("code=").append(code);

		StatusInfo sStatusInfo;
		HttpPost httpPost = mHttpApi.createHttpPost(CONFIRMSIGNATUREURL,
				para.toString());
		sStatusInfo = (StatusInfo) mHttpApi.doHttpRequest(httpPost,
				new StatusInfoParser());

		httpPost.abort();

		return sStatusInfo;

	}
	
	/**
	 * Takes no date or id: the body is just token, uid and v, and TodayTaskSituationParser builds
	 * the result.
	 */
	public TodayTaskSituation getTodayTaskSituation(String token, String uid)
			throws JSONException, GalvavikCredentialsException,
			GalvavikParseException, GalvavikException, IOException {
		Log.debug(TAG, "in getTodayTaskSituation");
		String version = Common.getSoftwareVersionName(GalvavikApp.getInstance().getApplicationContext());
		StringBuffer para = new StringBuffer();
		para.append("token=").append(token).append("&")
		.append("uid=").append(uid).append("&")
		.append("v=").append(version);

		TodayTaskSituation sTodayTaskSituationInfo;
		HttpPost httpPost = mHttpApi.createHttpPost(GET_TODAY_TASK_SITUATION_URL,
				para.toString());
		sTodayTaskSituationInfo = (TodayTaskSituation) mHttpApi.doHttpRequest(httpPost,
				new TodayTaskSituationParser());

		httpPost.abort();

		return sTodayTaskSituationInfo;
	}
	
	/**
	 * Sends only token, uid and v, and reads the reply into a VehicleInfo.
	 */
	public VehicleInfo getVehicleInfo(String token, String uid)
			throws JSONException, GalvavikCredentialsException,
			GalvavikParseException, GalvavikException, IOException {
		Log.debug(TAG, "in getVehicleInfo");
		String version = Common.getSoftwareVersionName(GalvavikApp.getInstance().getApplicationContext());
		StringBuffer para = new StringBuffer();
		para.append("token=").append(token).append("&")
		.append("uid=").append(uid).append("&")
		.append("v=").append(version);

		VehicleInfo sVehicleInfo;
		HttpPost httpPost = mHttpApi.createHttpPost(GET_VEHICLE_INFO_URL,
				para.toString());
		sVehicleInfo = (VehicleInfo) mHttpApi.doHttpRequest(httpPost,
				new VehicleInfoParser());

		httpPost.abort();

		return sVehicleInfo;
	}
	
	/**
	 * Sends the same three fields as getVehicleInfo but uses a different URL and
	 * PersonalInfoParser.
	 */
	public PersonalInfo getPersonalInfo(String token, String uid)
			throws JSONException, GalvavikCredentialsException,
			GalvavikParseException, GalvavikException, IOException {
		Log.debug(TAG, "in getPersonalInfo");
		String version = Common.getSoftwareVersionName(GalvavikApp.getInstance().getApplicationContext());
		StringBuffer para = new StringBuffer();
		para.append("token=").append(token).append("&")
		.append("uid=").append(uid).append("&")
		.append("v=").append(version);

		PersonalInfo sPersonalInfo;
		HttpPost httpPost = mHttpApi.createHttpPost(GET_PERSONAL_INFO_URL,
				para.toString());
		sPersonalInfo = (PersonalInfo) mHttpApi.doHttpRequest(httpPost,
				new PersonalInfoParser());

		httpPost.abort();

		return sPersonalInfo;
	}
	
	/**
	 * Like getTaskAmount, it adds a day string as given after v. The reply is read into an
	 * IncomeInfo.
	 */
	public IncomeInfo getIncomeInfo(String token, String uid, String day)
			throws JSONException, GalvavikCredentialsException,
			GalvavikParseException, GalvavikException, IOException {
		Log.debug(TAG, "in getIncomeInfo");
		String version = Common.getSoftwareVersionName(GalvavikApp.getInstance().getApplicationContext());
		StringBuffer para = new StringBuffer();
		para.append("token=").append(token).append("&")
		.append("uid=").append(uid).append("&")
		.append("v=").append(version).append("&")
		.append("day=").append(day);

		IncomeInfo sIncomeInfo;
		HttpPost httpPost = mHttpApi.createHttpPost(GET_INCOME_INFO_URL,
				para.toString());
		sIncomeInfo = (IncomeInfo) mHttpApi.doHttpRequest(httpPost,
				new IncomeInfoParser());

		httpPost.abort();

		return sIncomeInfo;
	}
	
	/**
	 * tsid is a String here rather than an int, and it is appended as passed after v.
	 */
	public RouteInfo getRouteInfo(String token, String uid, String tsid)
			throws JSONException, GalvavikCredentialsException,
			GalvavikParseException, GalvavikException, IOException {
		Log.debug(TAG, "in getRouteInfo");
		String version = Common.getSoftwareVersionName(GalvavikApp.getInstance().getApplicationContext());
		StringBuffer para = new StringBuffer();
		para.append("token=").append(token).append("&")
		.append("uid=").append(uid).append("&")
		.append("v=").append(version).append("&")
		.append("tsid=").append(tsid);

		RouteInfo sRouteInfo;
		HttpPost httpPost = mHttpApi.createHttpPost(GET_ROUTE_INFO_URL,
				para.toString());
		sRouteInfo = (RouteInfo) mHttpApi.doHttpRequest(httpPost,
				new RouteInfoParser());

		httpPost.abort();

		return sRouteInfo;
	}
	
	/**
	 * Takes the same arguments as getRouteInfo and builds the same body. Only the URL and the
	 * DailyUnloadInfoParser differ.
	 */
	public DailyUnloadInfo getDailyUnloadInfo(String token, String uid, String tsid)
			throws JSONException, GalvavikCredentialsException,
			GalvavikParseException, GalvavikException, IOException {
		Log.debug(TAG, "in getDailyUnloadInfo");
		String version = Common.getSoftwareVersionName(GalvavikApp.getInstance().getApplicationContext());
		StringBuffer para = new StringBuffer();
		para.append("token=").append(token).append("&")
		.append("uid=").append(uid).append("&")
		.append("v=").append(version).append("&")
		.append("tsid=").append(tsid);

		DailyUnloadInfo sDailyUnloadInfo;
		HttpPost httpPost = mHttpApi.createHttpPost(GET_DAILY_UNLOAD_INFO_URL,
				para.toString());
		sDailyUnloadInfo = (DailyUnloadInfo) mHttpApi.doHttpRequest(httpPost,
				new DailyUnloadInfoParser());

		httpPost.abort();

		return sDailyUnloadInfo;
	}
	
	/**
	 * The settled flag and the paging values are sent as integers.
	 */
	public FinancialInfo getFinancialInfo(String token, String uid,
			int settled, int page, int pagesize) throws JSONException,
			GalvavikCredentialsException, GalvavikParseException,
			GalvavikException, IOException {
		Log.debug(TAG, "in getFinancialInfo");
		String version = Common.getSoftwareVersionName(GalvavikApp.getInstance().getApplicationContext());
		StringBuffer para = new StringBuffer();
		// For example, settled 0, page 1 and pagesize 10 end the body with
		// &settled=0&page=1&pagesize=10.
		para.append("token=").append(token).append("&")
		.append("uid=").append(uid).append("&")
		.append("v=").append(version).append("&")
		.append("settled=").append(settled).append("&")
		.append("page=").append(page).append("&")
		.append("pagesize=").append(pagesize);

		FinancialInfo sFinancialInfo;
		HttpPost httpPost = mHttpApi.createHttpPost(GET_FINANCIAL_INFO_URL,
				para.toString());
		sFinancialInfo = (FinancialInfo) mHttpApi.doHttpRequest(httpPost,
				new FinancialInfoParser());

		httpPost.abort();

		return sFinancialInfo;
	}
	
	/**
	 * Hands the same parameter string to doHttpGet instead of building a POST. Whatever doHttpGet
	 * returns is ignored, so this method reports nothing back. The poi value is appended without
	 * encoding.
	 */
	public void uploadPOI(String token, String uid, String poi)
			throws JSONException, GalvavikCredentialsException,
			GalvavikParseException, GalvavikException, IOException {
		Log.debug(TAG, "in uploadPOI");
		String version = Common.getSoftwareVersionName(GalvavikApp.getInstance().getApplicationContext());
		StringBuffer para = new StringBuffer();
		para.append("token=").append(token).append("&")
		.append("uid=").append(uid).append("&")
		.append("v=").append(version).append("&")
		.append("poi=").append(poi);

		// No HttpPost object exists here, so unlike the parsed calls there is no abort step.
		mHttpApi.doHttpGet(UPLOAD_POI_URL, para.toString());
	}
	
	/**
	 * Sends the cid with token, uid and v. Unlike login, which sends cid with the credentials,
	 * this call returns nothing to the caller.
	 */
	public void updateCid(String token, String uid, String cid)
			throws JSONException, GalvavikCredentialsException,
			GalvavikParseException, GalvavikException, IOException {
		
		Log.debug(TAG, "in updateCid");
		String version = Common.getSoftwareVersionName(GalvavikApp.getInstance().getApplicationContext());
		StringBuffer para = new StringBuffer();
		para.append("token=").append(token).append("&")
		.append("uid=").append(uid).append("&")
		.append("v=").append(version).append("&")
		.append("cid=").append(cid);

		// The reply is only written to the log. No status is read from it, so a failure shows up
		// here only as an exception from doHttpPost itself.
		String sResult = mHttpApi.doHttpPost(UPDATE_CID_URL, para.toString());
		Log.info(TAG, sResult);
	}
	
	public void acceptTask(String token, String uid, int tid, double lat, double lng)
			throws JSONException, GalvavikCredentialsException,
			GalvavikParseException, GalvavikException, IOException {
		
		Log.debug(TAG, "in acceptTask");
		String version = Common.getSoftwareVersionName(GalvavikApp.getInstance().getApplicationContext());
		StringBuffer para = new StringBuffer();
		// lat and lng go through StringBuffer.append(double), which uses Double.toString. So 31.5
		// becomes "31.5", while very small magnitudes such as 0.0001 become "1.0E-4".
		para.append("token=").append(token).append("&")
		.append("uid=").append(uid).append("&")
		.append("v=").append(version).append("&")
		.append("tid=").append(tid).append("&")
		.append("lat=").append(lat).append("&")
		.append("lng=").append(lng);

		// A reply whose status is not 1 is a refusal and is thrown like a failed request.
		String sResult = mHttpApi.doHttpPost(ACCEPT_TASK_URL, para.toString());
		Log.info(TAG, sResult);
		// new JSONObject throws JSONException if the reply is not a JSON object. optInt returns 0
		// when status is missing or not a number, so such a reply also counts as a refusal.
		if (new JSONObject(sResult).optInt("status") != 1) {
			// The whole raw reply becomes the exception message, so callers can read the server's
			// answer from it.
			throw new GalvavikException(sResult);
		}
	}
}
