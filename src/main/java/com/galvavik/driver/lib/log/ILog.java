/*
 * Declares a log sink that writes leveled messages, sets the level, and opens, closes, deletes or
 * reads back the log file.
 */
package com.galvavik.driver.lib.log;

import java.io.IOException;

/**
 * Where the log messages go.
 */
public interface ILog {

    void writeLogMessage(String level, String message);

    void initLogFile();

    void setLogLevel(int newLevel);

    void closeLogFile();

    void deleteLogFile();

    LogContent getLogContent() throws IOException;

    void openLogFile();
}
