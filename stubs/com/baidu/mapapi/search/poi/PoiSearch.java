/*
 * Stand-in for the Baidu Map SDK's place search (an online service): matches the keyword against
 * the small place list below, in the given city, and delivers the page on the main looper.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    /** name, address, city, lat, lng */
    private static final String[][] PLACES = {
            {"上海火车站", "秣陵路303号", "上海", "31.2500", "121.4560"},
            {"人民广场", "人民大道120号", "上海", "31.2304", "121.4737"},
            {"虹桥火车站", "申贵路1500号", "上海", "31.1940", "121.3200"},
            {"北京西站", "莲花池东路118号", "北京", "39.8950", "116.3220"},
            {"天安门广场", "东长安街", "北京", "39.9055", "116.3976"},
            {"广州火车站", "环市西路159号", "广州", "23.1490", "113.2570"},
    };

    private OnGetPoiSearchResultListener mListener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        final PoiResult result = new PoiResult();
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (String[] p : PLACES) {
            // A city matches when either name starts with the other, so a city given with a suffix
            // still finds its places; the SDK matches online instead.
            boolean inCity = option.city == null || option.city.isEmpty() || option.city.startsWith(p[2]) || p[2].startsWith(option.city);
            if (inCity && option.keyword != null && (p[0].contains(option.keyword) || p[1].contains(option.keyword))) {
                PoiInfo info = new PoiInfo();
                info.name = p[0];
                info.address = p[1];
                info.city = p[2];
                info.location = new LatLng(Double.parseDouble(p[3]), Double.parseDouble(p[4]));
                found.add(info);
            }
        }
        int from = option.pageNum * option.pageCapacity;
        for (int i = from; i < found.size() && i < from + option.pageCapacity; i++) {
            result.pois.add(found.get(i));
        }
        if (result.pois.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetPoiResult(result);
                }
            }
        });
        // This is true even when nothing matched; the SDK returns false only when it cannot start
        // the search.
        return true;
    }

    public void destroy() {
        mListener = null;
    }
}
