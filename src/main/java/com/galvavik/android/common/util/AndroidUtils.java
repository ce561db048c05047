/*
 * Groups stateless static helpers that an Android app calls directly: storage and file checks,
 * unit and size formatting, network and telephony queries, package and process lookups, and screen
 * measurements. No method writes shared state; the class-level data are the byte-size constants
 * used by the storage formatters and the fixed paths that shouldShowFile and isNormalFile compare
 * against. Many methods take a Context and fetch a system service from it on each call, so callers
 * must pass a live Context, and the screen helpers that cast it need an Activity. Package and file
 * lookup failures are mostly logged through SPDLog and turned into a default return value rather
 * than thrown.
 */
package com.galvavik.android.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.galvavik.android.common.log.SPDLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class AndroidUtils {

	private static final  String TAG = "AndroidUtils";

    /**
     * Binary multiples, so MB is 1,048,576 bytes; these thresholds drive convertStorage and
     * convertStorageToGB.
     */
    public static final long KB = 1024;

    public static final long MB = KB * KB;

    public static final long GB = KB * KB * KB;

    public static final long TB = KB * KB * KB * KB;


	/**
	 * Compares the whole path string exactly against ANDROID_SECURE, so a path inside that folder,
	 * or the same path with a trailing separator, counts as normal; a null argument throws.
	 */
	public static boolean isNormalFile(String fullName) {
		return !fullName.equals(AndroidUtils.ANDROID_SECURE);
	}

	
	//判断是否为模拟器
	public static boolean isSimulator(Context ctx) {
		
		  TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
          String deviceId = tm.getDeviceId();
    
          // Reports an emulator only when the telephony device id equals this fixed literal; a
          // null id yields false.
          if("000000000000000".equals(deviceId))
        {
              return true;
        } else {
              return false;
        }
  }
	
	
	/**
	 * Unboxes in the collection's iteration order; a null element throws NullPointerException
	 * during unboxing.
	 */
	public static long[] toPrimitiveLongArray(Collection<Long> collection) {
		long[] ret = new long[collection.size()];
		int i = 0;
		for (Long e : collection) {
			ret[i++] = e;
		}
		return ret;
	}

	/**
	 * Subfolders, relative to the external storage root, whose contents shouldShowFile hides.
	 */
	private static String[] SysFileDirs = {
		"miren_browser/imagecaches"
	};

	private static String ANDROID_SECURE = "/mnt/sdcard/.android_secure";

	public static enum SortMethod {
		name, size, date, type
	};

	/**
	 * 判断是否有SDCard存在
	 * 
	 * @return 存在返回true，不存在返回false
	 */
	public static boolean isSDCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static int dipToPx(int dip, Context context) {
		// Truncates rather than rounds: at density 1.5, 3 dip gives 4.5 and returns 4, whereas
		// dip2px returns 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density);
	}

	public static int pxToDip(int px, Context context) {
		// Truncates like dipToPx, so the round trip can lose a pixel.
		return (int) (px / context.getResources().getDisplayMetrics().density);
	}

	public static void cancelTaskInterrupt(AsyncTask<?, ?, ?> task) {
		cancelTask(task, true);
	}

	public static void cancelTask(AsyncTask<?, ?, ?> task, boolean mayInterruptIfRunning) {
		// Skips null tasks and tasks already FINISHED, so only pending or running tasks are
		// cancelled.
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.cancel(mayInterruptIfRunning);
		}
	}

	/**
	 * Returns the path to each storage volume, looked up through reflection,
	 * or the primary external storage path when that lookup is unavailable.
	 */
	public static String[] getVolumePaths(Context context) {
		String[] paths = null;
		try {

			// Reflection is used only above ECLAIR_MR1; older releases get the single primary
			// storage path.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {

				StorageManager mStorageManager = (StorageManager) context
						.getSystemService(Context.STORAGE_SERVICE);
				Method mMethodGetPaths = mStorageManager.getClass().getMethod(
						"getVolumePaths");
				paths = (String[]) mMethodGetPaths.invoke(mStorageManager);

			} else {
				paths = new String[] { getSDPath() };
			}
		} catch (NoSuchMethodException e) {
			paths = new String[] { getSDPath() };
			SPDLog.e(TAG, "NoSuchMethodException  ", e);
		} catch (IllegalArgumentException e) {
			SPDLog.e(TAG, "IllegalArgumentException  ", e);
		} catch (IllegalAccessException e) {
			SPDLog.e(TAG, "NoSuchMethodException  ", e);
		} catch (InvocationTargetException e) {
			SPDLog.e(TAG, "NoSuchMethodException  ", e);
		}

		return paths;
	}

	private static String getSDPath() {
		File sdDir = null;

		boolean sdCardExist = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
		}
		// Returns an empty string when external storage is not mounted, so the fallback array then
		// holds one empty entry.
		return (sdDir == null ? "" : sdDir.toString());
	}

    public static boolean isSDCardReady() {
    	return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }  
    
    public static String convertStorage(long size) {  
  
        String info = null;  
  
        // Picks the largest unit the size reaches, e.g. 1536 bytes gives "1.5 K"; String.format
        // uses the default locale, so the decimal separator may be a comma.
        if (size >= TB)  
            info = String.format("%.1f T", (float) size / TB);  
        else if (size >= GB)  
            info = String.format("%.1f G", (float) size / GB);  
        else if (size >= MB) {  
            float f = (float) size / MB;  
            // Above 100 the decimal is dropped: 150 MB prints as "150 M", while 50.5 MB prints as
            // "50.5 M".
            info = String.format(f > 100 ? "%.0f M" : "%.1f M", f);  
        } else if (size >= KB) {  
            float f = (float) size / KB;  
            info = String.format(f > 100 ? "%.0f K" : "%.1f K", f);  
        } else  
            info = String.format("%d B", size);  
  
        return info;  
    }  
  
    /**
     * Same rules as convertStorage except terabyte sizes stay in gigabytes, e.g. 2 TB prints as
     * "2048.0 G".
     */
    public static String convertStorageToGB(long size) {  
  
        String info = null;  
  
        if (size >= GB)  
            info = String.format("%.1f G", (float) size / GB);  
        else if (size >= MB) {  
            float f = (float) size / MB;  
            info = String.format(f > 100 ? "%.0f M" : "%.1f M", f);  
        } else if (size >= KB) {  
            float f = (float) size / KB;  
            info = String.format(f > 100 ? "%.0f K" : "%.1f K", f);  
        } else  
            info = String.format("%d B", size);  
  
        return info;  
    }  
    
	public static boolean shouldShowFile(String path) {
		return shouldShowFile(new File(path));
	}

	public static boolean shouldShowFile(File file) {
		// Hidden files and names starting with a dot are never shown, and a null file is treated
		// the same way.
		if (file == null || file.isHidden()
				|| file.getName().startsWith(".")) {
			return false;
		}

		final String sdFolder = getSdDirectory();
		for (String dir : SysFileDirs) {
			// Rejects any path that begins with the storage root joined to a listed folder, so
			// everything beneath that folder is hidden.
			if (file.getPath().startsWith(AndroidUtils.makePath(sdFolder, dir))) {
				return false;
			}
		}
		return true;
	}

	public static String getSdDirectory() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	public static String[] getSdDirectories() {
		return null;
	}

	public static String makePath(String path1, String path2) {
		// A path2 that is just the separator returns path1 unchanged; otherwise exactly one
		// separator is inserted when path1 lacks one, so "/sdcard" and "/sdcard/" joined with "a"
		// both give "/sdcard/a".
		if (path2.length() == 1 && path2.endsWith(File.separator)) {
			return path1;
		}
		if (path1.endsWith(File.separator)) {
			return path1 + path2;
		} else {
			return path1 + File.separator + path2;
		}
	}

	/**
	 * judge if the service is running
	 */	
	public static boolean isServiceRunning(Context context, String serviceName) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service rather than a capped list.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(Integer.MAX_VALUE);

		if (serviceList.size() <= 0) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			ActivityManager.RunningServiceInfo si = serviceList.get(i);
			// Matches the fully qualified class name exactly, so serviceName must be the full
			// class name.
			if (si.service.getClassName().equals(serviceName)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
	
	/**
	 * judge foreground or background activity
	 */	
	public static boolean isBackground(Context context) {
		ActivityManager activityManager = (ActivityManager) context    
		.getSystemService (Context.ACTIVITY_SERVICE);    
		List<ActivityManager.RunningAppProcessInfo>  appProcesses = activityManager.getRunningAppProcesses();    
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {    
			// Only the process named after this package is checked; any importance other than
			// IMPORTANCE_BACKGROUND counts as foreground, and no match returns false.
			if  (appProcess.processName.equals(context.getPackageName())) {  
				if  (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {    
					SPDLog.i(String.format("Background App:" , appProcess.processName));    
					return  true ;    
				} else  {    
					SPDLog.i(String.format("Foreground App:" , appProcess.processName));    
					return  false ;    
				}    
            }  
		}    
		return  false ;    
	} 
	
	/**
	 * judge package is exist
	 */	
	public static boolean isPackageExists(Context ctx, String packageName,
			int flag) {
		try {
			PackageManager pm = ctx.getPackageManager();
			// Existence is inferred from this call not throwing; flag is passed through as the
			// PackageManager query flags.
			PackageInfo pi = pm.getPackageInfo(packageName, flag);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			SPDLog.e(TAG, "isPackageExists", e);
		}
		return false;
	}
	
	public static boolean isSDCardAvailable() {
		boolean sdcardAvailable = false;
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			sdcardAvailable = true;
		} else {
			sdcardAvailable = false;
		}
		return sdcardAvailable;
	}	
	
	public static boolean isValidFileName(String fileName){
		boolean result = false;
		// Names over 200 characters are rejected before the pattern check; an empty name passes.
		if(fileName == null || fileName.length() > 200){
			return false;
		}
		
		// Accepts only names free of carriage return, tab, backslash, slash, colon, asterisk,
		// question mark, double quote, angle brackets and vertical bar.
		if( fileName.matches( "^[^\\r\\t\\\\/:\\*\\?\\\"<>\\|]*$" ) ){
			result = true;
		}
		
		return result;
	}

	/**
	 * check network type
	 * @param ctx
	 * @return -1:No Network 0:Wifi Network 1:2G Network 2:Other Network
	 */
	public static int getActiveNetworkType(Context ctx)
	{	
		ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connManager.getActiveNetworkInfo();
		
		if(netInfo == null)
			return -1;

		int type = -1;

		String netTypeName = netInfo.getTypeName();

		// Any type name containing WIFI or NET in any case counts as Wi-Fi, so a name such as
		// ETHERNET also returns 0 while MOBILE falls through to the telephony check.
		if(netTypeName != null && (netTypeName.toUpperCase().indexOf("WIFI") >= 0 || netTypeName.toUpperCase().indexOf("NET") >= 0))
			type = 0;
		else
		{
			TelephonyManager telManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			// GPRS, CDMA and EDGE map to 1; every other telephony network type, including unknown,
			// maps to 2.
			if(telManager.getNetworkType() != TelephonyManager.NETWORK_TYPE_GPRS && telManager.getNetworkType() != TelephonyManager.NETWORK_TYPE_CDMA && telManager.getNetworkType() != TelephonyManager.NETWORK_TYPE_EDGE)
				type = 2;
			else
				type = 1;
		}

		return type;
	}

	public static boolean isWifiActive(Context ctx)
	{	
		ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connManager.getActiveNetworkInfo();
		
		if(netInfo == null)
			return false;

		boolean connected = false;

		String netTypeName = connManager.getActiveNetworkInfo().getTypeName();

		// Applies the same name test as getActiveNetworkType, so it agrees with that method
		// returning 0.
		if(netTypeName != null && (netTypeName.toUpperCase().indexOf("WIFI") >= 0 || netTypeName.toUpperCase().indexOf("NET") >= 0))
			connected = true;

		return connected;
	}

	public static void openWIFI(Context ctx)
	{
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		// NEW_TASK lets the settings screen start from a non-Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		ctx.startActivity(intent);   
	}

	public static String getLocalMacAddress(Context ctx) {  
		WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);  
		WifiInfo info = wifi.getConnectionInfo();  
		return info.getMacAddress();  
	} 

	//结束进程之方法一(Kill by process)
	public static void ExitApp(Context ctx){
		ActivityManager mActivityManager = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
		mActivityManager.restartPackage(ctx.getPackageName());
	}

	public static void ExitApp(){		
	   // Ends the current process at once, so no further lifecycle callbacks run.
	   android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static void HiddenApp(Context ctx) {
		PackageManager pm = ctx.getPackageManager();
		// Resolves the default home activity and launches it with a launcher intent, sending the
		// user to the home screen while this app keeps running.
		ResolveInfo homeInfo = pm.resolveActivity(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);

		ActivityInfo ai = homeInfo.activityInfo;
		Intent startIntent = new Intent(Intent.ACTION_MAIN);
		startIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		startIntent.setComponent(new ComponentName(ai.packageName, ai.name));
		ctx.startActivity(startIntent);
	}

	public static String getSoftwareVersionName(Context ctx) {
		String name = "";
		try {
			// Returns an empty string when the own package cannot be found, and null when the
			// package declares no versionName.
			PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			if (pi != null) {
				name = pi.versionName;
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
		return name;
	}

	public static int getSoftwareVersionCode(Context ctx) {
		int vercode = 0;
		try {
			// Returns 0 when the package lookup fails.
			PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			if (pi != null) {
				vercode = pi.versionCode;
			}

		} catch (PackageManager.NameNotFoundException e) {
			SPDLog.e(TAG,"getSoftwareVersionCode",e);
		} 
		return vercode;
	}
	public static int getSoftwareVersionCode(Context ctx,String packageName) {
		int vercode = 0;
		try {
			// Same lookup for any package, so 0 also stands for not installed.
			PackageInfo pi = ctx.getPackageManager().getPackageInfo(packageName, 0);
			if (pi != null) {
				vercode = pi.versionCode;
			}

		} catch (PackageManager.NameNotFoundException e) {
			SPDLog.e(TAG,"getSoftwareVersionCode",e);
		} 
		return vercode;
	}

	public static boolean isNumber(String verCode){
		boolean res = false;
		// Only ASCII digits 0 to 9 pass; null returns false, and an empty string returns true
		// because the loop never runs.
		if (verCode != null) {
			int length = verCode.length();
			for (int i = 0; i < length; i++) {
				int c = verCode.charAt(i);
				if (c < '0' || c > '9') {
					return res;
				}
			}
			res = true;
		}
		return res;
	}

	public static String readFile(Context context, String fileName){
		String data="";
		try {
		    
		    // Returns null when the file is absent from the app's private files directory, and an
		    // empty string when reading fails.
		    File file = new File(context.getFilesDir(), fileName);
		    if (!file.exists()) {
		    	data = null;
		    } else {
		    	System.gc();
		    	FileInputStream fis = context.openFileInput(fileName);
		    	StringBuffer sb = new StringBuffer();
		    	while(true){
		    		int c = fis.read();
		    		if(c!=-1){
		    			// Each byte becomes one char with no charset decoding, so multi-byte UTF-8
		    			// text comes back as separate characters.
		    			sb.append((char)c);
		    		}else{
		    			break;
		    		}
		    	}
		    	fis.close();
		    	fis = null;
		    	System.gc();
		    	data = sb.toString();
		    	sb = null;
		    	System.gc();
		    }
		} catch (FileNotFoundException e) {
			SPDLog.e(TAG,"readFile",e);
		} catch (IOException e) {
			SPDLog.e(TAG,"readFile",e);
		}
		return data;
	}

		
	public static boolean makeDir(String folderPath) {
		boolean isOK = false;	
		File path = new File(folderPath);
        // Returns false both when mkdirs fails and when the folder already exists, so false does
        // not mean the folder is missing.
        if (!path.exists()) {
        	isOK = path.mkdirs();
            
        }
        return isOK;
    }		

	// you have to read each character and make a String out of it
	static public String readUTFLine(FileInputStream fis) throws Exception{
		byte[] buffer = new byte[255];
		int c = fis.read();
		int i = 0;
		// Stops at end of stream or a line feed; the line feed is consumed but left out of the
		// result, and a carriage return before it is kept.
		while(c!=-1 && c!=0x0A){
			// A longer line grows the buffer, keeping room for the closing newline.
			if (i == buffer.length - 1) {
				buffer = Arrays.copyOf(buffer, buffer.length * 2);
			}
			buffer[i++] = (byte)c;
			c = fis.read();
		}
		String line = null;
		// A line with no bytes, whether blank or at end of stream, yields null.
		if(i>0){
			buffer[i] = 0x0A;
			// Only the first i bytes are decoded, e.g. input "ab\n" gives "ab"; the line feed
			// stored at buffer[i] lies outside that range.
			line = new String(buffer, 0, i, "UTF-8");
		}
		buffer = null;
		return line;
	}
 	
    public static long getRAMStorage(Context context ){
    	ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    	ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
    	activityManager.getMemoryInfo(memoryInfo);
    	// Memory currently available to the system in bytes, not total RAM.
    	return memoryInfo.availMem;
    }
 
	//SIM卡序列号
    public static String getSimCardNumber(Context context) {
        TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);                
        return manager.getSimSerialNumber();
    }
    
    //SIM卡手机号码
    public static String getPhoneNumber(Context context) {
        TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String sPhoneNumber=manager.getLine1Number();
        // Keeps the last 11 characters, dropping any leading country prefix on longer values.
        if(sPhoneNumber!=null && sPhoneNumber.length()>11)
        {
        	sPhoneNumber = sPhoneNumber.substring(sPhoneNumber.length()-11);
        }
        return sPhoneNumber;
    }
    
    public static boolean isPhoneNumber( String number ){
    	boolean res = false;
    	if(number != null && number.length() >= 11){
        	// Requires exactly 11 characters: a two-digit prefix from the 13, 15, 17 and 18 ranges
        	// followed by eight digits; the length check above only screens out short input early.
        	if( number.matches( "^(13[0-9]|15[0-35-9]|17[0|6|7|8]|18[0-9])\\d{8}$" ) ){
        		res = true;
        	}
    	}
    	return res;
    }
    
    public static String formatPhone( String phoneNum ){
    	String res = null;
    	if( phoneNum !=null && phoneNum.length() != 0 ){
    		// Strips dashes and spaces, then keeps the last 11 characters; fewer than 11 left
    		// gives null, and a 13-character result keeps its final 11.
    		res = phoneNum.replace("-", "");
			res = res.replace(" ", "");
		
			int len = res.length();
			if(len < 11){
				res = null;
			}else{
				if(len > 11){
					res = res.substring(len-11);
				}
			}
    	}
    	return res;
    }
    
    
    public static boolean isFitPhoneNumber(String number)
	{
		boolean res = false;
		if( (number != null) && (number.length() >= 10) )
		{
			// Only the first two characters are tested, so any value of ten or more characters
			// starting with 13, 15 or 18 passes whatever follows.
			number = number.substring(0,2);
			String pattern = "^(13|15|18)([0-9]*$)";
			res = number.matches(pattern);
		}
		return res;
	}
     
    public static boolean isChineseLetter(char c){ 
		boolean isCharR = false;
		
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c); 
		// Covers the basic CJK ideograph block, its compatibility block and Extension A;
		// ideographs from later extensions need surrogate pairs and never arrive as one char.
		if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || 
		ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || 
		ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) { 
			isCharR = true;
		} 
		return isCharR; 
	}
	
    /**
     * 判断字符串是不是中文或字母
     * @param strName 字符串
     * @return 中文或字母返回true，否则返回false
     */
	public static boolean isChineseName(String strName){
		boolean result = true;
		// Any character that is neither CJK nor a letter fails the whole name; an empty string
		// returns true and null throws.
		char[] ch = strName.toCharArray();
		
        for (int i=0;i<ch.length;i++){  
            char c = ch[i];  
            if( isChineseLetter(c) || Character.isLetter(c) ) {
            	continue;
            } else {
            	return false;
            }
		}
        
        return result;
	}
	

	public static String getAppMetaData(Context ctx, String metaData) {
		String name = null;
		// A null context or empty key returns null without querying; a missing key or a non-string
		// value also gives null.
		if (ctx != null && !TextUtils.isEmpty(metaData)) {
			try {
				PackageManager pm = ctx.getPackageManager();
				if (pm != null) {
					ApplicationInfo i = pm.getApplicationInfo(ctx.getPackageName(),
							PackageManager.GET_META_DATA);
					if (i != null && i.metaData != null) {
						name = i.metaData.getString(metaData);
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				SPDLog.e(TAG,"NameNotFoundException ",e);
			}
		}
		return name;
	}	
	
	public static String[]  concatStringArray( String[] strs1,  String[] strs2 ){
		String[] strs = null;
		// When one input is null the other array is returned itself, not copied; two non-null
		// arrays are copied in order, and two empty ones give null rather than an empty array.
		if( strs1 == null ){
			if( strs2  == null ){
				strs = null;
			}else{
				strs = strs2;
			}
		}else{
			if( strs2 == null ){
				strs = strs1;
			}else{
				int len1 = strs1.length;
				int len2 = strs2.length;
				int len = len1 + len2;
				if( len == 0 ){
					strs = null;
				}else{
					strs = new String[len];
					int i = 0;
					for( String str : strs1 ){
						strs[i] = str;
						i++;
					}
					
					for( String str : strs2 ){
						strs[i] = str;
						i++;
					}
				}
			}
		}
		return strs;
	}
	
    public static String[] formatList(ArrayList<String> data) {
        
        String[] result = null;
                
        // Null or empty lists give null rather than an empty array.
        if(data != null && data.size() != 0) {
            result = new String[data.size()];           
            for(int i = 0; i < data.size(); i++) {
                result[i] = (String)data.get(i);
            }
        }
        
        return result;
    }
    
    public static int dip2px(Context context, float dipValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to nearest: density 1.5 and 3 dip
        // give 4.5 + 0.5, returned as 5.
        return (int) (dipValue * scale + 0.5f);
    }
    
    public static int dipTopx(Context context, int dipValue){

    	// Scales against a 320-pixel baseline width in any non-landscape orientation and 480 in
    	// landscape; a 720-pixel-wide portrait screen gives 2.25, so 10 dip becomes 23. The
    	// context must be an Activity or the cast throws.
    	Configuration sConfiguration = ((Activity)context).getResources().getConfiguration();
		boolean isPort = sConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE?false:true;
		final float scale = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth() / (isPort ?320f:480f);
        return (int) (dipValue * scale + 0.5f);
    }
    
    public static int dipTopx_H(Context context, int dipValue){

		// Scales by screen height over 480 regardless of orientation, so a 960-pixel-tall screen
		// doubles the value.
		final float scale = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight() / 480f;
        return (int) (dipValue * scale + 0.5f);
    }
    
    public static int dipTopx_W(Context context, int dipValue){

		// Scales by screen width over 320 regardless of orientation.
		final float scale = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth() /320f;
        return (int) (dipValue * scale + 0.5f);
    }
    
    public static int px2dip(Context context, float pxValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to nearest like dip2px, dividing by density instead of multiplying.
        return (int) (pxValue / scale + 0.5f);
    }

	public static String parseFileSize(long size){
		String parsed = "";

		// Each unit applies from twice its size upward and the value is truncated by shifting:
		// 2047 gives "2047B", 3000 gives 3000>>10, "2K". Sizes from 2L<<50 up match no branch and
		// return an empty string.
		if(size < 2L<<10)
		{
			parsed = String.valueOf(size)+"B";
		}
		else if(size < 2L<<20)	//K
		{
			parsed = String.valueOf(size>>10)+"K";
		}
		else if(size < 2L<<30) //M
		{
			parsed = String.valueOf(size>>20)+"M";
		}
		else if(size < 2L<<40) //G
		{
			parsed = String.valueOf(size>>30)+"G";
		}
		else if(size < 2L<<50) //T
		{
			parsed = String.valueOf(size>>40)+"T";
		}

		return parsed;
	}

	public static void copy(File f1, File f2){
		InputStream in = null;
		OutputStream out = null;
   	 	try{
	   	 	in = new FileInputStream(f1);
   	  		out = new FileOutputStream(f2);
   	  		// Copies in 10 KB chunks, overwriting f2; any failure is logged and swallowed, and
   	  		// whichever streams were opened are closed in finally.
   	  		byte[] buf = new byte[10240];
	   		int len;
	   		while((len = in.read(buf))!=-1){
	   			out.write(buf, 0, len);
	   		}
	   		SPDLog.i(TAG, "copy f1="+f1.getPath()+" f2="+f2.getPath());
	   		out.flush();
	   	 
   	 	} catch(Exception e){
   	 		SPDLog.e(TAG, "Exception",e);
   	 	} finally {
   	 		if(in!=null){
   	 			try{
	   	 			in.close();
   	 			} catch(IOException e){}
   	 		}
   	 		if(out!=null){
   	 			try{
	   	 			out.close();
   	 			} catch(IOException e){}
   	 		}
   	 		
   	 	}
	}

	public static int getScreenHeight(Context context){
	    // Requires an Activity context and reads the default display height directly, unlike
	    // getScreenWidth, which goes through DisplayMetrics.
	    WindowManager wm = ((Activity)context).getWindowManager();
	    int scrrenHeight = (int) (wm.getDefaultDisplay().getHeight());
		return scrrenHeight;
	}
	
	/**
	 * 获取屏幕的宽度
	 * @param context
	 * @return
	 */
	public static int getScreenWidth( Context context ){
		// A null context gives 0 rather than throwing.
		return (context==null?0:getDisplayMetrics( context ).widthPixels);
	}

    /**
     * 获取DisplayMetrics
     * @param context
     * @return
     */
    public static DisplayMetrics getDisplayMetrics( Context context ){
    	
    	WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    	// A fresh DisplayMetrics is filled from the default display on each call, so results
    	// reflect the current orientation.
    	DisplayMetrics outMetrics = new DisplayMetrics();
    	windowManager.getDefaultDisplay().getMetrics(outMetrics);
    	
    	return outMetrics;
    	
    }


}
