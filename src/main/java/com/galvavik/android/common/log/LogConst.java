/*
 * Logging constants: short tags matching the android.util.Log method names, numbered output modes
 * for printing, file and network output and their combinations, and paired on/off flags for
 * showing, writing and uploading.
 */
package com.galvavik.android.common.log;

public class LogConst {

    /*** 标签 */
    public static final String LOG_V = "v";
    public static final String LOG_A = "wtf";
    public static final String LOG_D = "d";
    public static final String LOG_I = "i";
    public static final String LOG_W = "w";
    public static final String LOG_E = "e";

    /**
     * 输出模式：打印、输出到文件、输出到网络及其组合
     */
    public static final int PRENTF = 1; // 打印
    public static final int OUTFILE = 2; // 输出到文件
    public static final int OUTNET = 3; // 输出到网络

    /**
     * The combined modes are separate values, not bit flags: PRENTF | OUTFILE equals 3, which is
     * OUTNET.
     */
    public static final int PRENTF_AND_OUTFILE = 4; // 打印并输出到文件
    public static final int PRENTF_AND_OUTNET = 5; // 打印并输出到网络
    public static final int OUTFILE_AND_OUTNET = 6; // 输出到文件并输出到网络

    public static final int PRENTF_AND_OUTFILE_AND_OUTNET = 7; // 打印、输出到文件并输出到网络

    /**
     * 是否输出
     */
    public static final boolean IS_SHOW = true; // 显示
    public static final boolean NO_SHOW = false; // 不显示

    /**
     * 是否写文件
     */
    public static final boolean IS_WRITE = true; // 写文件
    public static final boolean NO_WRITE = false; // 不写文件

    /**
     * 是否上传到服务器
     */
    public static final boolean IS_UPLOAD = true; // 上传到服务器
    public static final boolean NO_UPLOAD = false; // 不上传
}
