/*
 * Provides a base for records kept behind the app's content provider, plus one such record, Order,
 * and its column names. A record starts unsaved with mId -1. save inserts toContentValues through
 * the ContentResolver and takes the new row id from the returned URI; after that, update and
 * refresh work on the row URI built from mBaseUri and mId. Subclasses set mBaseUri in their
 * constructor and must keep getContentProjection and restore in the same column order, because
 * restore reads by index. Static helpers run count, sum and delete queries against any URI, and
 * Order adds lookups by row id, node id, gcid and parent node id.
 */
package com.galvavik.driver.lib.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.galvavik.driver.lib.log.Log;

import java.util.ArrayList;

public abstract class GalvavikContent {
    private static final String TAG = GalvavikContent.class.getName();
    /**
     * Marks mId before the row exists; isSaved compares against it.
     */
    private static final int NOT_SAVED = -1;
    public static final String AUTHORITY = "com.galvavik.driver.provider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    public static final String RECORD_ID = "_id";
    /**
     * Table URI that a subclass sets in its constructor; save, getUri and the row helpers build on
     * it, so it must be set before any of them is called.
     */
    public Uri mBaseUri;

    /**
     * Asks the provider for a single aggregate column, which is read back as the first column of
     * the first row.
     */
    private static final String[] COUNT_COLUMNS = {"count(*)"};

    /**
     * Row URI cache filled by getUri.
     */
    private Uri mUri = null;

    /**
     * Row id, -1 until save or restore sets it.
     */
    public long mId = NOT_SAVED;

    /**
     * Builds a record of the given class from the cursor's current row. The class needs an
     * accessible no-arg constructor, column 0 must be the row id, and the cursor must already sit
     * on a row. Reflection failures print a stack trace and return null.
     */
    public static <T extends GalvavikContent> T getContent(Cursor cursor, Class<T> klass) {
        try {
            T content = klass.newInstance();
            content.mId = cursor.getLong(0);
            return content.restore(cursor);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Uri getUri() {
        if (mUri == null) {
            mUri = ContentUris.withAppendedId(mBaseUri, mId);
        }
        return mUri;
    }

    public boolean isSaved() {
        return mId != NOT_SAVED;
    }

    public abstract ContentValues toContentValues();

    public abstract <T extends GalvavikContent> T restore(Cursor cursor);

    public abstract String[] getContentProjection();

    public Uri save(Context context) {
        // Insert is allowed only once; a record that is already saved throws
        // UnsupportedOperationException.
        if (isSaved()) throw new UnsupportedOperationException();
        Uri res = context.getContentResolver().insert(mBaseUri, toContentValues());
        // The returned row URI ends in the new id, and storing that id marks the record saved.
        mId = ContentUris.parseId(res);
        return res;
    }

    public int update(Context context, ContentValues contentValues) {
        // Needs a row id, so an unsaved record throws UnsupportedOperationException; returns the
        // number of rows the provider reports as changed.
        if (!isSaved()) throw new UnsupportedOperationException();
        return context.getContentResolver().update(getUri(), contentValues, null, null);
    }

    /**
     * Performs the same row update without a record instance, addressing the row as baseUri with
     * id appended.
     */
    public static int update(Context context, Uri baseUri, long id, ContentValues contentValues) {
        return context.getContentResolver().update(ContentUris.withAppendedId(baseUri, id),
                contentValues, null, null);
    }

    public static int count(Context context, Uri uri, String selection,
            String[] selectionArgs) {
        // The count(*) projection makes the provider return one row holding the number of matches;
        // if there is no row, the result is 0.
        Cursor cursor = context.getContentResolver().query(uri, COUNT_COLUMNS, selection,
                selectionArgs, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        return 0;
    }

    /**
     * Sums one column by placing columns inside sum( ), so fsize becomes sum(fsize); the total is
     * read as a long, and no row gives 0.
     */
    public static long sumbylong(Context context, Uri uri, String columns, String selection,
            String[] selectionArgs) {
        String[] colName = new String[1];
        colName[0] = "sum(" + columns + ")";
        Cursor cursor = context.getContentResolver().query(uri, colName, selection,
                selectionArgs, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            } else {
                return 0;
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Deletes the matching rows and returns how many the provider reports removed.
     */
    public static int remove(Context context, Uri uri, String where, String[] selection) {
        return context.getContentResolver().delete(uri, where, selection);
    }

    /**
     * Works like sumbylong but reads the total with getInt instead of getLong.
     */
    public static int sumbyint(Context context, Uri uri, String columns, String selection,
            String[] selectionArgs) {
        String[] colName = new String[1];
        colName[0] = "sum(" + columns + ")";
        Cursor cursor = context.getContentResolver().query(uri, colName, selection,
                selectionArgs, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            } else {
                return 0;
            }
        } finally {
            cursor.close();
        }

    }

    /**
     * Reloads this record's fields from its own row URI with the subclass projection; because it
     * relies on getUri, it is meant for saved records.
     */
    public void refresh(Context context) {
        Cursor c = context.getContentResolver().query(
                getUri(), getContentProjection(), null, null, null);
        try {
            // restore reads the first row's columns by index, in getContentProjection order.
            c.moveToFirst();
            restore(c);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * One entry of the order provider path; each public field maps to one OrderColumns column.
     */
    public static final class Order extends GalvavikContent implements OrderColumns {
        public static final int FILE = 0;
        public static final int DIR = 1;
        public static final Uri CONTENT_URI = Uri.parse(GalvavikContent.CONTENT_URI + "/order");
        /**
         * Order matters: restore reads these by index, from _id at 0 through djangoId at 13, so
         * adding or moving a column means changing restore as well.
         */
        public static final String[] CONTENT_PROJECTION = new String[]{
                Order.RECORD_ID,
                Order.DBSTR_FNID,
                Order.DBSTR_FPID,
                Order.DBSTR_FTYPE,
                Order.DBSTR_FNAME,
                Order.DBSTR_FPATH,
                Order.DBSTR_FGCID,
                Order.DBSTR_FSIZE,
                Order.DBSTR_FDATE,
                Order.DBSTR_FSHARE_ID,
                Order.DBSTR_FLAN_SHARE_ID,
                Order.DBSTR_FHOST_ID,
                Order.FILE_MODIFYDATE,
                Order.DJANGOID
        };
        public String nodeID;
        public String parentNodeID;
        public int fileType;
        public String fileName;
        public String filePath;
        public String gcid;
        public long fileLength;
        public long lastModifyDate;
        public long fileLastModifyDate;
        public String djangoId;

        public String shareId;

        public int lanShareId;

        public int hostId;

        public Order() {
            // Sets the table URI that the base class methods need.
            mBaseUri = CONTENT_URI;
        }

        @Override
        public ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            values.put(DBSTR_FNID, nodeID);
            values.put(DBSTR_FTYPE, fileType);
            values.put(DBSTR_FNAME, fileName);
            values.put(DBSTR_FPATH, filePath);
            values.put(DBSTR_FGCID, gcid);
            values.put(DBSTR_FSIZE, fileLength);
            values.put(DBSTR_FDATE, lastModifyDate);
            values.put(DBSTR_FSHARE_ID, shareId);
            values.put(DBSTR_FLAN_SHARE_ID, lanShareId);
            values.put(DBSTR_FHOST_ID, hostId);
            values.put(DBSTR_FPID, parentNodeID);
            values.put(FILE_MODIFYDATE, fileLastModifyDate);
            values.put(DJANGOID, djangoId);
            return values;
        }

        @Override
        public Order restore(Cursor cursor) {
            // Index 0 is _id and each later index follows CONTENT_PROJECTION, so the cursor must
            // come from a query using that projection and must sit on a row.
            mId = cursor.getLong(0);
            nodeID = cursor.getString(1);
            parentNodeID = cursor.getString(2);
            fileType = cursor.getInt(3);
            fileName = cursor.getString(4);
            filePath = cursor.getString(5);
            gcid = cursor.getString(6);
            fileLength = cursor.getLong(7);
            lastModifyDate = cursor.getLong(8);
            shareId = cursor.getString(9);
            lanShareId = cursor.getInt(10);
            hostId = cursor.getInt(11);
            fileLastModifyDate = cursor.getLong(12);
            djangoId = cursor.getString(13);
            return this;
        }

        @Override
        public String[] getContentProjection() {
            return CONTENT_PROJECTION;
        }

        /**
         * Looks the row up through its id URI; returns null when no row matches.
         */
        public static Order restoreFileWithId(Context context,
                int dbId) {
            Uri uri = ContentUris.withAppendedId(CONTENT_URI, dbId);
            Cursor c = context
                    .getContentResolver()
                    .query(uri, CONTENT_PROJECTION, null, null, null);
            try {
                if (c.moveToFirst()) {
                    return getContent(c, Order.class);
                }
            } finally {
                c.close();
            }
            return null;
        }

        /**
         * Returns the first row whose fgcid equals gcid, or null; when several rows share a gcid,
         * only the first one the provider returns is used.
         */
        public static Order loadFileBygcid(Context context,
                String gcid) {
            String selection = DBSTR_FGCID + " = ?";
            String selectionArgs[] = {
                    gcid
            };
            Cursor c = context.getContentResolver().query(CONTENT_URI, CONTENT_PROJECTION,
                    selection, selectionArgs, null);
            Order sOrder = null;
            try {
                if (c.moveToFirst()) {
                    sOrder = getContent(c, Order.class);
                }
            } finally {
                if (c != null) c.close();
            }
            return sOrder;
        }

        /**
         * Same lookup, matching node id against the fnid column.
         */
        public static Order loadFile(Context context,
                String nid) {
            String selection = DBSTR_FNID + " = ?";
            String selectionArgs[] = {
                    nid
            };
            Cursor c = context.getContentResolver().query(CONTENT_URI, CONTENT_PROJECTION,
                    selection, selectionArgs, null);
            Order sOrder = null;
            try {
                if (c.moveToFirst()) {
                    sOrder = getContent(c, Order.class);
                }
            } finally {
                if (c != null) c.close();
            }
            return sOrder;
        }

        /**
         * Looks the row up by _id through a selection on the table URI rather than through an id
         * URI.
         */
        public static Order loadFile(Context context,
                long dbId) {
            String selection = RECORD_ID + " = ?";
            String selectionArgs[] = {
                    String.valueOf(dbId)
            };
            Cursor c = context.getContentResolver().query(CONTENT_URI, CONTENT_PROJECTION,
                    selection, selectionArgs, null);
            Order sOrder = null;
            try {
                if (c.moveToFirst()) {
                    sOrder = getContent(c, Order.class);
                }
            } finally {
                if (c != null) c.close();
            }
            return sOrder;
        }

        /**
         * Runs one query per id in list order; an id with no row adds null, so ids [4, 9] with 9
         * missing give [order 4, null].
         */
        public static ArrayList<Order> loadFiles(Context context,
                ArrayList<Long> dbIds) {
            ArrayList<Order> orders = new ArrayList<Order>();
            for (long dbId : dbIds) {
                orders.add(loadFile(context, dbId));
            }
            return orders;
        }

        /**
         * 根据parentId获取该目录的文件
         */
        public static ArrayList<Order> loadFiles(Context context,
                String parentNodeId) {
            ArrayList<Order> orders = new ArrayList<Order>();
            String selection = DBSTR_FPID + " = ?";
            String selectionArgs[] = {
                    parentNodeId
            };
            Cursor cursor = context.getContentResolver().query(CONTENT_URI,
                    CONTENT_PROJECTION, selection, selectionArgs, null);
            try {
                // The cursor starts before the first row, so moveToNext visits each row once and
                // each row becomes a new Order.
                while (cursor.moveToNext()) {
                    Order sOrder = new Order();
                    sOrder.restore(cursor);
                    orders.add(sOrder);
                }
            } catch (Exception e) {
                Log.error(TAG, "loadOrder", e);
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return orders;
        }

        public static boolean fileExist(Context context,
                String nid) {
            String selection = DBSTR_FNID + " = ? ";
            String selectionArgs[] = {
                    nid
            };
            {
                // Fetches the full projection only to count rows; any count above zero means the
                // node id is present.
                Cursor sCursor = context.getContentResolver().query(Order.CONTENT_URI,
                        Order.CONTENT_PROJECTION, selection, selectionArgs, null);
                try {
                    if (sCursor.getCount() > 0) {
                        return true;
                    }
                } finally {
                    sCursor.close();
                }
            }
            return false;
        }
    }

    /**
     * Column names shared by Order's projection, content values and selections; each string is the
     * column name the provider queries use.
     */
    public interface OrderColumns {

        /**
         * nodeId
         */
        public static final String DBSTR_FNID = "fnid";
        /**
         * 文件类型 0:file,1:dir
         */
        public static final String DBSTR_FTYPE = "ftype";
        /**
         * 文件名
         */
        public static final String DBSTR_FNAME = "fname";
        /**
         * parentNodeId
         */
        public static final String DBSTR_FPID = "fpid";
        /**
         * 文件路径
         */
        public static final String DBSTR_FPATH = "fpath";
        /**
         * gcid
         */
        public static final String DBSTR_FGCID = "fgcid";
        /**
         * 文件大小
         */
        public static final String DBSTR_FSIZE = "fsize";
        /**
         * 日期
         */
        public static final String DBSTR_FDATE = "fdate";
        /**
         * 分享ID
         */
        public static final String DBSTR_FSHARE_ID = "fshare_id";

        /**
         * 局域网分享ID
         */
        public static final String DBSTR_FLAN_SHARE_ID = "flan_share_id";

        /**
         * 分享Hostid
         */
        public static final String DBSTR_FHOST_ID = "fhost_id";
        /**
         * 文件修改时间
         */
        public static final String FILE_MODIFYDATE = "filelastmodifydate";

        /**
         * Like FILE_MODIFYDATE it lacks the DBSTR_ prefix; it is the last projection column, index
         * 13 in restore.
         */
        public static final String DJANGOID = "djangoId";

    }
}
