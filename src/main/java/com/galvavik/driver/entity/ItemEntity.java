/*
 * Pairs an image's stored path with its loaded Android Bitmap.
 */
package com.galvavik.driver.entity;

import android.graphics.Bitmap;

public class ItemEntity {
    /**
     * 存储图片的路径
     */
    public String path;
    /**
     * 图片的bitmap对象
     */
    public Bitmap bitmap;
}
