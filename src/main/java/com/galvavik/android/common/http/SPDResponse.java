/*
 * Callback interfaces for request results: success variants deliver a raw string, one typed
 * object, a page of items with page number, size and total, or JSON text, and failure variants
 * deliver lists of codes and messages or one message.
 */
package com.galvavik.android.common.http;

import java.util.List;

/**
 * 网络请求的响应
 */
public class SPDResponse {

    public static interface GetSuccess {

        public void listener(String result);
    }

    public static interface CommonSuccess<T> extends Success {

        public void listener(T t);
    }

    public static interface ListSuccess<T> extends Success {

        public void listener(List<T> ts, int pageNo, int pageSize, int total);
    }

    public static interface JsonSuccess extends Success {

        public void listener(String json);
    }

    /**
     * Empty marker type extended by the typed success variants.
     */
    public static interface Success<T> {

    }

    public static interface Failed {

        public void listener(List<Integer> errorCode, List<String> msg);
    }

    public static interface GETFailed {

        public void listener(String errorMsg);
    }
}
