package com.galvavik.driver.lib.util;

/**
 * Paths of the older classes.
 */
public class Const {

    /** 备份的根目录 */
    public static final String PATH_DIR_BACKUP = com.galvavik.driver.util.Const.PATH_DIR_BACKUP;
}
