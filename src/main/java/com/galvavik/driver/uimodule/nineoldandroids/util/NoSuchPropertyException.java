/*
 * A RuntimeException subclass whose only constructor passes a message to its superclass.
 */
package com.galvavik.driver.uimodule.nineoldandroids.util;

public class NoSuchPropertyException extends RuntimeException {

    public NoSuchPropertyException(String s) {
        super(s);
    }
}
