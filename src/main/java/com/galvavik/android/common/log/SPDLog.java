/*
 * Logs messages at six levels to Logcat, to dated files, or both, with each level switched on
 * separately for each output. The static maps printLevel and fileLevel hold the switches and start
 * empty, so nothing is logged until setAllPrintLevel, setPrintLevel or setFileLevel runs. The d,
 * e, i, v, w and a shortcuts all reach log, which calls format for Logcat and saveFile for files.
 * Files go under file_path/log/year/month/day as numbered .log files, moving to the next number
 * once the newest one reaches oneFileSize bytes, and at that point old month folders are deleted.
 */
package com.galvavik.android.common.log;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.galvavik.android.common.util.DateFormat;
import com.galvavik.android.common.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SPDLog {

    /** 日志级别 */
    public enum LEVEL {
        /**
         * Each level is enabled by its own map entry; the declaration order sets no threshold.
         */
        VERBOSE, ASSERT, DEBUG, INFO, WARNING, ERROR
    }

    /** 输出类型 */
    public enum OUTPUT {
        /** 打印 */
        PRINT,
        /** 文件 */
        FILE
    }

    // 日志级别（日志级别与日志输出类型是多对多的关系）
    private static Map<LEVEL, Boolean> printLevel; // 日志打印
    private static Map<LEVEL, Boolean> fileLevel; // 日志文件


    static {
        printLevel = new HashMap<>();
        fileLevel = new HashMap<>();
    }

    // 文件名对应的文件夹根据日期来命名
    private static SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");

    // 打印的文件夹
    public static String file_path;
    // 单个文件最大值
    public static long oneFileSize = 64 * 1024;


    /**
     * 设置所有打印Level
     * @param printAll print all log levels
     * @param recordAll record all log levels
     */
    public static void setAllPrintLevel(boolean printAll, boolean recordAll) {
        // Both maps get every level as a key with the flag as its value, and log() tests the
        // value.
        printLevel.clear();
        for(LEVEL level : LEVEL.values()) {
            printLevel.put(level, printAll);
        }
        for(LEVEL level : LEVEL.values()) {
            fileLevel.put(level, recordAll);
        }
    }

    /**
     * 设置哪些日志级别需要打印
     * @param levels ex.LEVEL.DEBUG
     */
    public static void setPrintLevel(List<LEVEL> levels) {
        // Replaces the whole set: listed levels print and all others stop; null turns printing off
        // for every level.
        printLevel.clear();
        if(levels != null) {
            for (LEVEL s : levels) {
                printLevel.put(s, true);
            }
        }
    }

    /**
     * 设置哪些日志级别需要记录到文件中
     * @param levels ex.LEVEL.DEBUG
     */
    public static void setFileLevel(List<LEVEL> levels) {
        // Same replace rule as setPrintLevel, applied to file output.
        fileLevel.clear();
        if(levels != null) {
            for (LEVEL s : levels) {
                fileLevel.put(s, true);
            }
        }
    }

    /**
     * 按日志级别输出到Logcat
     *
     * @param throwable 不为空时一并输出
     * @return 始终为null
     */
    private static String format(LEVEL logLevel, String tag, String message, Throwable throwable) {
        // Picks the android.util.Log call for the level, passing the throwable only when present;
        // ASSERT maps to Log.wtf.
        switch(logLevel) {
            case VERBOSE :
                if(throwable != null) {
                    Log.v(tag, message, throwable);
                }else{
                    Log.v(tag, message);
                }
                break;
            case ASSERT :
                if(throwable != null) {
                    Log.wtf(tag, message, throwable);
                }else{
                    Log.wtf(tag, message);
                }
                break;
            case DEBUG:
                if(throwable != null) {
                    Log.d(tag, message, throwable);
                }else{
                    Log.d(tag, message);
                }
                break;
            case INFO:
                if(throwable != null) {
                    Log.i(tag, message, throwable);
                }else{
                    Log.i(tag, message);
                }
                break;
            case WARNING :
                if(throwable != null) {
                    Log.w(tag, message, throwable);
                }else{
                    Log.w(tag, message);
                }
                break;
            case ERROR:
                if(throwable != null) {
                    Log.e(tag, message, throwable);
                }else{
                    Log.e(tag, message);
                }
                break;
        }
        return null;
    }

    /**
     * Debug 日志
     */
    public static void d(String message) {
        // Shortcuts without a tag use an empty tag and no throwable.
        d("", message, null);
    }
    public static void d(String tag, String message) {
        d(tag, message, null);
    }
    public static void d(String tag, String message, Throwable throwable) {
        log(LEVEL.DEBUG, tag, message, throwable);
    }

    /**
     * Error 日志
     */
    public static void e(String message) {
        e("", message, null);
    }
    public static void e(String tag, String message) {
        e(tag, message, null);
    }
    public static void e(String tag, String message, Throwable throwable) {
        log(LEVEL.ERROR, tag, message, throwable);
    }

    /**
     * Info 日志
     */
    public static void i(String message) {
        i("", message, null);
    }
    public static void i(String tag, String message) {
        i(tag, message, null);
    }
    public static void i(String tag, String message, Throwable throwable) {
        log(LEVEL.INFO, tag, message, throwable);
    }

    /**
     * Verbose 日志
     */
    public static void v(String message) {
        v("", message, null);
    }
    public static void v(String tag, String message) {
        v(tag, message, null);
    }
    public static void v(String tag, String message, Throwable throwable) {
        log(LEVEL.VERBOSE, tag, message, throwable);
    }

    /**
     *  Warning 日志
     */
    public static void w(String message) {
        w("", message, null);
    }
    public static void w(String tag, String message) {
        w(tag, message, null);
    }
    public static void w(String tag, String message, Throwable throwable) {
        log(LEVEL.WARNING, tag, message, throwable);
    }

    /**
     * Assert 日志
     */
    public static void a(String message) {
        a("", message, null);
    }
    public static void a(String tag, String message) {
        a(tag, message, null);
    }
    public static void a(String tag, String message, Throwable throwable) {
        log(LEVEL.ASSERT, tag, message, throwable);
    }

    private static void log(LEVEL level, String tag, String message, Throwable throwable) {
        // Boolean.TRUE.equals treats a missing entry as off; the two outputs are checked
        // independently, so one message can go to both.
        if(Boolean.TRUE.equals(printLevel.get(level))) {
            format(level, tag, message, throwable);
        }
        if(Boolean.TRUE.equals(fileLevel.get(level))) {
            // The file records the enum name, e.g. "DEBUG".
            saveFile("" + level, tag, message, throwable);
        }
    }

    /**
     * 将日志追加写入按日期命名的日志文件中，单个文件超过oneFileSize时写入新文件
     */
    public static void saveFile(String logLevel, String tag, String msg, Throwable ex) {
        SimpleDateFormat timeFormat = new SimpleDateFormat(
                "yyyy年-MM月-dd号 HH:mm:ss");
        // The entry header uses a new formatter on each call, with second precision, apart from
        // the folder date pattern.
        String showTime = timeFormat.format(new Date());
        StringBuffer sb = new StringBuffer();
        sb.append("输出时间：" + showTime + "\r\n\n\n");
        // getLogContent skips every SPDLog frame, so the location written is the code that called
        // the public shortcut.
        sb.append(getLogContent() + "\r\n"); // log context info

        sb.append("LogLevel:" + logLevel + "\r\n"); // 日志等级
        sb.append("TAG:" + tag + "\r\n");
        sb.append("Message:" + msg + "\r\n");
        if (ex != null) {
            Writer writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            ex.printStackTrace(pw);
            // After the top-level trace, each nested cause's trace is printed in turn down the
            // chain.
            Throwable cause = ex.getCause();
            while (cause != null) {
                cause.printStackTrace(pw);
                cause = cause.getCause();
            }
            // Closing the PrintWriter flushes it, so writer.toString() holds the whole trace.
            pw.close();
            String result = writer.toString();
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            sb.append(result);
        }
        sb.append("\r\n\n---------------------------------------------------\r\n\n");

        // The pattern yyyy/MM/dd turns the date into nested year, month and day folders.
        String time = format.format(new Date());
        String fileName = "";
        // An empty result means the day folder has no files yet, so logging starts with 1.log.
        String tempName = getFileNameByFileSize(file_path + "/log/" + time);
        if (!TextUtils.isEmpty(tempName)) {
            fileName = tempName;
        } else {
            fileName = 1 + ".log";
        }

        // Without mounted external storage the entry is dropped; nothing is queued for later.
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            String path = file_path + "/log/" + time + "/" + fileName;
            // Entries are appended, so one file collects many entries separated by the dashed
            // line.
            FileUtil.writeFileAppend(path, sb.toString());
        }
    }

    /**
     * 根据文件大小来确定新的文件名称
     */
    public static String getFileNameByFileSize(String path) {
        // Each name from FileUtil.getFileNames is parsed as an integer, and only the
        // highest-numbered file is checked.
        ArrayList<String> fileName = FileUtil.getFileNames(path);
        String result = null;
        if (fileName != null && fileName.size() > 0) {
            int size = fileName.size();
            int[] names = new int[size];
            for (int i = 0; i < size; i++) {
                names[i] = Integer.parseInt(fileName.get(i));
            }
            Arrays.sort(names);
            String temp_path = path + "/" + names[size - 1] + ".log";
            long fileSize = FileUtil.getFileSize(temp_path);
            // With files 1, 2 and 3 and the default 65536-byte limit: 3.log at 40000 bytes is
            // reused; at 70000 bytes old months are pruned and 4.log is returned.
            if (fileSize < oneFileSize) {
                result = names[size - 1] + ".log";
            } else {
                deleteOldLog(path);
                result = (names[size - 1] + 1) + ".log";
            }
        } else {
            result = "";
        }
        return result;
    }

    /**
     * 删除日志文件夹下面的老日志（除当前月和上一个月的日志不删除）
     *
     * @return 始终为false
     */
    public static boolean deleteOldLog(String path) {
        // Cutting the last six characters drops "/MM/dd" from .../log/yyyy/MM/dd, leaving the year
        // folder whose children are month folders.
        String new_path = path.substring(0, path.length() - 6);
        File fiel = new File(new_path);
        File[] fiels = fiel.listFiles();
        int file_size = fiels.length;

        // Month folders are named "MM", so the two kept months are written the same way.
        String save_current = String.format("%02d", DateFormat.getCurrentMonth());
        String save_last = String.format("%02d", DateFormat.getLastMonth());

        for (int i = 0; i < file_size; i++) {
            String filePath = fiels[i].getAbsolutePath();
            // Only the folders named for the two months are kept.
            if (fiels[i].getName().equals(save_current)
                    || fiels[i].getName().equals(save_last)) {

            } else {
                // E.g. if getCurrentMonth returns 5 and getLastMonth returns 4, folders "05" and
                // "04" stay and every other entry in the year folder is deleted.
                FileUtil.deleteFile(filePath);
            }
        }

        return false;
    }

    /**
     * 写入日志内容
     * @return 线程名及调用位置
     */
    private static String getLogContent() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        StringBuilder builder = new StringBuilder();
        builder.append("Thread:" + Thread.currentThread().getName() + "\r\n");

        // getStackOffset returns the index just before the first non-SPDLog frame, so offset + 1
        // is the frame that called the logging shortcut.
        int stackOffset = getStackOffset(trace);

        // The loop runs once, with i = 1, writing a single class.method (file:line) entry.
        for (int i = 1; i > 0; i--) {
            int stackIndex = i + stackOffset;
            builder.append(trace[stackIndex].getClassName()).append("."+
                    trace[stackIndex].getMethodName())
                    .append(" ")
                    .append(" (").append(trace[stackIndex].getFileName())
                    .append(":").append(trace[stackIndex].getLineNumber()).append(")\r\n");
        }

        return builder.toString();
    }

    /**
     * 打印日志偏移量
     */
    private static int getStackOffset(StackTraceElement[] trace) {
        // Scanning starts at index 3; if every frame from there on is inside SPDLog, -1 makes
        // getLogContent read trace[0].
        int i = 3;
        for (; i < trace.length; i++) {
            StackTraceElement e = trace[i];
            if (!e.getClassName().equals(SPDLog.class.getName())) {
                return --i;
            }
        }
        return -1;
    }
}
