package com.galvavik.driver.lib.log;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;

/**
 * Adapter class which delegates Android Log
 * messages to Android Logcat
 */
public class AndroidLog implements ILog {

    /**
     * Tag to identify the origin of the log message
     */
    private  String tag;

    /**
     * Creates AndroidLog with the specified Tag.
     * @param name Tag to identify the origin of the log message
     */
    public AndroidLog(String name) {
        tag = name;
    }

    @Override
    public void writeLogMessage(String level,String message) {
        // Every line carries the device's local Date.toString() in front, so the timestamp
        // precedes any text written by the caller.
        Date systemDate = new Date();

        //append the date to the message
        StringBuffer logMessage = new StringBuffer(systemDate.toString());
        logMessage.append(" ");
        logMessage.append(message);
        String text = logMessage.toString();

        //check the appropriate level and delegate the call
        if (level.equals("ERROR")) {
            Log.e(this.tag, text);
        }
        else if (level.equals("INFO")) {
            Log.i(this.tag, text);
        }
        else if (level.equals("DEBUG")) {
            Log.d(this.tag, text);
        }
        // any other level is logged with Log.v
        else {
            Log.v(this.tag, text);
        }

    }

    @Override
    public void initLogFile() {
        // we do not initialize Android logcat

    }

    /**
     * Set a new level for logging
     * @param newLevel level for logging
     */
    @Override
    public void setLogLevel(int newLevel) {
        // unused
    }

    /**
     * We do not need to close anything for Android Logcat
     */
    @Override
    public void closeLogFile() {

    }

    /**
     * We do not delete anything Android logcat
     */
    @Override
    public void deleteLogFile(){

    }

    /**
     * Return an Android logcat content as LogContent object.
     * @return content of logcat as LogContent object.
     * @throws  IOException If there is a problem while reading log content
     */
    @Override
    public LogContent getLogContent() throws IOException{
        StringBuffer log = new StringBuffer();


        // -d makes logcat dump the current buffer and exit, so the read loop below ends instead of
        // blocking on a live stream.
        final String CMD_LINE = "logcat -d";


        Process process = Runtime.getRuntime().exec(CMD_LINE);


        // Get a input stream of our local application process
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

        // Read the system output from process and append to log
        String line;
        // The process is never waited on or destroyed and the reader is not closed; the content is
        // whatever logcat printed before closing its output.
        while ((line = bufferedReader.readLine()) != null) {
            log.append(line);
            log.append(System.getProperty("line.separator"));

        }

        // The whole dump is held in memory as one string, so a large logcat buffer costs that much
        // heap.
        return new LogContent(1, log.toString());
    }

    /**
     * We do not need to open anything Android logcat
     */
    @Override
    public void openLogFile() {
    }
}
