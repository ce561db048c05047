/*
 * Fetches H5 text resources for a URL, serving combined requests from a per-version local file
 * cache and downloading only the files it lacks. get splits a URL of the form
 * base??a.js,b.js?query into a file list. getRequestParse reads each file through getLocal,
 * requests the missing ones in one combined URL through getRequest, and caches fetched ones
 * through writeLocal. It then hands the caller every content joined by newlines in the requested
 * order. Any other URL is fetched directly, and every request carries the headers set by
 * setParameter.
 */
package com.galvavik.android.common.http;

import android.text.TextUtils;

import com.galvavik.android.common.AppInitializer;
import com.galvavik.android.common.entity.LoginUser;
import com.galvavik.android.common.sharepreference.LoginUserPreference;
import com.galvavik.android.common.sharepreference.SPDConfigPreference;
import com.galvavik.android.common.util.FileUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取H5资源接口：
 * 1.设置请求头参数
 * 2.读取本地缓存
 * 3.写缓存
 */
public class SPDResource {

    private static final String SEP1_0 = "??";
    private static final String SEP1   = "\\?\\?";
    private static final String SEP1_2 = "?";
    private static final String SEP2   = ",";
    private static final String SEP3   = "\\?";

    private static final String CONTENT_SEP = "\n";

    /**
     * 获取资源内容
     * @param accessUrl URL
     * @param callback  成功回调
     * @param errorBack 失败回调
     */
    public static void get(final String accessUrl, final CallBack callback, final ErrorBack errorBack) {
        // An empty or null URL returns without calling either callback.
        if(!TextUtils.isEmpty(accessUrl)){
            final String[] urlInfo = accessUrl.split(SEP1);
            if(urlInfo.length == 2){
                // A combined URL without a "?" after the file list has an empty query part.
                final String[] fs_temp = urlInfo[1].split(SEP3);
                // The cache path includes this version, so files cached under another version are
                // not read.
                String h5Version  = SPDConfigPreference.getInstance().getH5Version();
                String[] fs = fs_temp[0].split(SEP2);
                getRequestParse(h5Version, urlInfo[0], fs_temp.length > 1 ? fs_temp[1] : "", fs, callback, errorBack);
            }else{
                getRequest(accessUrl, new InnerCallBack() {
                    @Override
                    public void get(String results) {
                        callback.get(results);
                    }
                }, new InnerCallBackError() {
                    @Override
                    public void get(String errorResults) {
                        errorBack.get(errorResults);
                    }
                });
            }
        }
    }

    /**
     * 分析资源请求
     * @param h5Version   H5文件版本号
     * @param accessUrl   请求的URL
     * @param last        请求SEP3后的字符串
     * @param files       请求的资源
     * @param callBack   正常回调对象
     * @param errorBack  异常回调对象
     */
    private static void getRequestParse(final String h5Version, final String accessUrl, final String last,
                                        final String[] files, final CallBack callBack, final ErrorBack errorBack) {
        //正常返回的数据
        final LinkedHashMap<String, String> contents = new LinkedHashMap<>();

        //进行本地请求
        final List<String> reloadFiles = new ArrayList<>();
        // A file that is missing or cached as empty is queued for download and gets an empty
        // placeholder.
        for (String file : files) {
            String content = getLocal(h5Version, file);
            if (TextUtils.isEmpty(content)) {
                reloadFiles.add(file);
                contents.put(file, "");
            } else {
                contents.put(file, content);
            }
        }
        if (!reloadFiles.isEmpty()) {
            // Only missing files go into the request: if a.js is cached and b.js is not, the URL
            // becomes base??b.js?v=1, and with no query it ends in a bare "?".
            StringBuffer url = new StringBuffer(accessUrl);
            url.append(SEP1_0);
            for (String file : reloadFiles) {
                url.append(file).append(SEP2);
            }
            // 启动网络请求获取数据
            getRequest(url.toString().substring(0, url.length() - SEP2.length()) + SEP1_2 + last, new InnerCallBack() {
                @Override
                public void get(String results) {
                    // An empty response reaches the success callback as null, not errorBack.
                    if (TextUtils.isEmpty(results)) { // 失败，则赋空值
                        callBack.get(null);
                    } else { // 成功，则赋相应的值
                        // The response is read as one file per non-blank line, matched by position
                        // to reloadFiles; a file with no matching line gets an empty string, and
                        // extra lines are ignored.
                        String[] contentInfoTemp = (results).split(CONTENT_SEP);
                        ArrayList<String> contentInfo = new ArrayList<>();
                        for(String tempStr : contentInfoTemp){ //滤除无效的内容
                            if(tempStr.trim().length() > 0){
                                contentInfo.add(tempStr);
                            }
                        }
                        int retSize = contentInfo.size();
                        for (int i = 0; i < reloadFiles.size(); i++) {
                            if(i >= retSize){
                                contents.put(reloadFiles.get(i), "");
                            }else{
                                contents.put(reloadFiles.get(i), contentInfo.get(i));
                                // Only files that received a line are written to the cache.
                                writeLocal(h5Version, reloadFiles.get(i), contentInfo.get(i)); // 写文件
                            }
                        }

                        StringBuilder sb = new StringBuilder();
                        // Output follows the original files order, mixing cached and fetched
                        // contents, with the last trailing newline cut.
                        for (String file : files) {
                            sb.append(contents.get(file)).append(CONTENT_SEP);
                        }
                        callBack.get(sb.toString().substring(0, sb.length() - CONTENT_SEP.length()));
                    }
                }
            }, new InnerCallBackError() {
                @Override
                public void get(String errorResults) {
                    errorBack.get(errorResults);
                }
            });
        } else {
            // Every file was cached, so the callback runs at once with no network request.
            StringBuilder sb = new StringBuilder();
            for (String file : files) {
                sb.append(contents.get(file)).append(CONTENT_SEP);
            }
            callBack.get(sb.toString().substring(0, sb.length() - CONTENT_SEP.length()));
        }
    }


    /**
     * 获取本地数据接口
     * @param h5Version H5文件版本号
     * @param file 目录数据
     * @return 本地文件内容，文件不存在时为空字符串
     */
    private static String getLocal(String h5Version, String file) {
        String path = AppInitializer.getInstance().localCacheDir + "/drivelhtml/" + h5Version + "/" + file;

        String content;
        // 判断本地文件是否存在，存在则读取，否则返回空值
        if (FileUtil.isFileExist(path)) {
            StringBuilder result = null;
            try {
                result = FileUtil.readFile(path, "UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A read failure yields an empty string, so the file counts as uncached and is
            // downloaded again.
            content = result != null ? result.toString() : "";
        }else{ // 文件不存在，返回空值
            content = "";
        }
        return content;
    }

    /**
     * Wraps SPDRequest.get with the standard headers; on failure only the first message in the
     * list is passed on.
     */
    private static void getRequest(final String url, final InnerCallBack callBack, final InnerCallBackError innerCallBackError) {
        Map<String, String> headers = new HashMap<>();
        setParameter(headers);
        SPDRequest.get(url, headers, new SPDResponse.GetSuccess() {
            @Override
            public void listener(String result) {
                callBack.get(result);
            }
        }, new SPDResponse.Failed() {
            @Override
            public void listener(List<Integer> errorCode, List<String> msg) {
                innerCallBackError.get(msg.get(0));
            }
        });
    }

    /**
     * 写文件
     * @param h5Version H5文件版本号
     * @param file 目录数据
     * @param content 文件内容
     */
    private static void writeLocal(String h5Version, String file, final String content) {
        String path = AppInitializer.getInstance().localCacheDir + "/drivelhtml/" + h5Version + "/" + file;

        // 本地文件不存在时才写入缓存
        if(!FileUtil.isFileExist(path)) {
            // The write runs on its own thread and nothing waits for it, so the callback can fire
            // before the file is on disk.
            new Thread() {//写缓存
                @Override
                public void run() {
                    FileUtil.writeFile(path, content);
                }
            }.start();
        }
    }

    /**
     * Fills the headers from the stored login user and app version; uid and city are concatenated
     * with "" so they are sent as text.
     */
    public static void setParameter(Map<String, String> headers) {
        LoginUser loginUser = LoginUserPreference.getInstance().getLoginUser();
        headers.put("uid", "" + loginUser.getUid());
        headers.put("city", "" + loginUser.getCity());
        headers.put("v", SPDConfigPreference.getInstance().getAppVersion());
        headers.put("cid", loginUser.getClientId());
    }

    /**
     * getRequest adapts SPDRequest's listeners into these, and get and getRequestParse pass
     * results on to the public CallBack and ErrorBack.
     */
    private interface InnerCallBack {
        void get(String result);
    }

    private interface InnerCallBackError {

        void get(String errorResult);
    }

    public interface CallBack {
        public void get(String result);
    }

    public interface ErrorBack {

        public void get(String errorResult);
    }
}
