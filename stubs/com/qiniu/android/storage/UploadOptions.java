/* Stand-in for the Qiniu upload SDK: extra upload options (none used). */
package com.qiniu.android.storage;

public class UploadOptions {
}
