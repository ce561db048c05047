package com.galvavik.driver.lib.log;

/**
 * What a log holds: its type and its text.
 */
public class LogContent {

    /**
     * Both fields are set once in the constructor and never change.
     */
    private final int type;
    private final String content;

    public LogContent(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
