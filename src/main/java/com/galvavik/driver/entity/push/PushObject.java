package com.galvavik.driver.entity.push;

/**
 * A push payload: its type t and data d.
 */
public class PushObject {

    /**
     * With no setters, t stays 0 and d stays null unless they are filled reflectively, as JSON
     * parsers do.
     */
    private int t;
    private Object d;

    public int getT() {
        return t;
    }

    public Object getD() {
        return d;
    }
}
