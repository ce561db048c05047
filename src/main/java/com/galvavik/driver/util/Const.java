/*
 * Collects app-wide constants: local storage paths, date format patterns, storage keys, byte size
 * units, time spans, and integer task and push codes. Most fields are literals. SDCARD and
 * PATH_DIR_ROOT are computed when the class initializes, and every PATH_, CATCH_ and UPDATE_ path
 * is built from PATH_DIR_ROOT. The first use of any non-literal field therefore needs
 * AppInitializer.getInstance() to provide localCacheDir.
 */
package com.galvavik.driver.util;

import com.galvavik.android.common.util.AndroidUtils;
import com.galvavik.driver.AppInitializer;

import java.io.File;

public class Const {

    public static final String CLIENTID = "clientid" ;
    //出错日志
    public static final String ERROR_LOG = "log";
    //ACTION_TIME
    public static final String ACTION_TIME = "actionTime";

    /**
     * ROOT_DIR is File.separator, which is / on Android. The derived paths below append their
     * names to PATH_DIR_ROOT. With a root of /r, PATH_DIR_BACKUP is /r/.backup, CATCH_DIR is
     * /r/html/ with a trailing slash, and UPDATE_PATH is /r/update/update_.
     */
    public static final String ROOT_DIR = File.separator;
    /**
     * This value comes from AndroidUtils.getSdDirectory() when Const is first initialized. It is
     * not inlined into callers, and later calls do not refresh it.
     */
    public static final String SDCARD = AndroidUtils.getSdDirectory();
    /**
	 * 根目录
	 */
    public static final String PATH_DIR_ROOT = AppInitializer.getInstance().localCacheDir;

    /******************************************************PATH**************************************************************/

    /**
     * 存储UserInfo的根目录
     */
    public static final String PATH_FILE_USERINFO = PATH_DIR_ROOT + "/.galvavik";
    /**
     * 备份的根目录
     */
    public static final String PATH_DIR_BACKUP = PATH_DIR_ROOT + "/.backup";

    /**
	 * 日志路径
	 */
	public static final String PATH_DIR_CRASH = PATH_DIR_ROOT + "/.log";

    /**
	 * 临时目录
	 */
    public static final String PATH_DIR_TEMP = PATH_DIR_ROOT + "/.temp";

    /***********************************update********************************/
	public static final String APK = ".apk";

    /******************************************************Cache************************************************************/

    /**
     * 打开网页加载的缓存路径
     */
	public static final String CATCH_DIR = PATH_DIR_ROOT + "/html/";

    /**
     * UpdateTemp下载路径的更目录
     */
    public static final String UPDATE_DIR = PATH_DIR_ROOT + "/update";
	/**
	 * 版本更新文件路径
	 */
	public static final String UPDATE_PATH = UPDATE_DIR + "/update_" ;           //自己添加版本号

    /******************************************************time_format**********************************************************/

    public static final String DATEFORMAT_TYPE1 = "yyyy-MM-dd HH:mm:ss";
	/**
	 * These use SimpleDateFormat pattern letters: MM is month, mm is minute, HH is the 24-hour
	 * clock and SSS is milliseconds. TYPE3 is TYPE2 without the colons.
	 */
	public static final String DATEFORMAT_TYPE2 = "yyyyMMdd_HH:mm:ss_SSS";
	public static final String DATEFORMAT_TYPE3 = "yyyyMMdd_HHmmss_SSS";
	public static final String DATEFORMAT_TYPE4 = "HH:mm";
	public static final String DATEFORMAT_TYPE5 = "yyyy-MM-dd HH:mm";
	public static final String DATEFORMAT_TYPE6 = "yyyy-MM-dd";
	public static final String DATEFORMAT_TYPE7 = "HH:mm:ss";
	public static final String DATEFORMAT_TYPE8 = "yyyyMMdd HHmmss";
	/**
	 * TYPE9, TYPE10 and TYPE15 embed Chinese characters for year, month and day, and TYPE15 ends
	 * with a space.
	 */
	public static final String DATEFORMAT_TYPE9 = "MM月dd日 HH";
	public static final String DATEFORMAT_TYPE10 = "yyyy年MM月dd日 HH:mm";
	public static final String DATEFORMAT_TYPE11 = "MM-dd";
	public static final String DATEFORMAT_TYPE12 = "yyyyMMdd";
	public static final String DATEFORMAT_TYPE13 = "HH";
	public static final String DATEFORMAT_TYPE14 = "MM-dd HH";
	public static final String DATEFORMAT_TYPE15 = "MM月dd日 ";


    /*******************************************************缓存常量*************************************************************/
	/**
     * 是否第一次登陆
     */
	public static final String VERSION = "version";

    /**
     * 用户的登录信息
     */
    public static final String USER_INFO = "ui_";

    public static final int CHECK_ORDER_TASK = 4;

    public static final int UPLOAD_ORDER_TASK = 3;

    public static final int TRANSIT_ORDER_TASK = 5;

    /**
     * These are the key names for the last latitude, longitude and address.
     */
    public static final String LASTLAT = "lastLat";
    public static final String LASTLNG = "lastLng";
    public static final String LASTADDRESS = "lastAddress";

    /**
     * Because K is a long, every product is computed in long arithmetic. So M is 1,048,576, G is
     * 1,073,741,824, and T is 1,099,511,627,776, which exceeds the int range.
     */
    public static final long K = 1024;
	public static final long M = K * K;
	public static final long G = M * K;
	public static final long T = G * K;
	public static final String DIR_ROOT_NAME = "cache";
	public static final String GALVAVIK = "galvavik";

    /******************************************************friendly time*************************************************************/

    public static final long DAY = 24 * 3600 * 1000;

    public static final long DISTANCE = 2000;

    /**
     * DAY is computed as an int, 86,400,000 ms, which fits, and is then widened to long. WEEK
     * multiplies it as a long, giving 604,800,000 ms.
     */
    public static final long WEEK = DAY * 7;
    public static final int INTERVAL_DAY = 4;

    public static final String TODOCOUNT = "todocount";               //可抢订单
    public static final String TODOREEIPT = "todoreceipt";            //发放回单
    public static final String DOINGCOUNT = "doingcount";             //进行中订单
    public static final String DONECOUNT = "donecount";

    public static final String USER_NAME = "users";
    public static final String USER_IS_OPEN_VOICE_SETTING = "isOpenVoiceSetting";
    public static final int NO_TASK = 1;             //该任务没有被分配
    // 推送消息
    public static final int ORDER_PUSH = 31 ;
    public static final int STRENGTH_ORDER = 32;            //强行安排自派的订单
    public static final int STRENGTH_ORDER_RESULT = 33;             //强行安排自派的订单结果
    public static final int CANCEL_ORDER = 34;
    public static final int APK_LOGOUT = 51;                  //账号在其他手机登录

    /**
     * This is an int code. It is distinct from the string keys named TASK_LINE and TASKLINE_SOUND
     * elsewhere.
     */
    public static final int TASK_LINE = 40;

}
