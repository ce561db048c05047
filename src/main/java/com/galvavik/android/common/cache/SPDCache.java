/*
 * One process-wide HashMap from string keys to arbitrary objects. The typed getters convert the
 * stored value through its toString text. Access is not synchronised.
 */
package com.galvavik.android.common.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局键值缓存。
 */
public class SPDCache {

    private static SPDCache ins = new SPDCache();

    private SPDCache() {
    }
    
    private Map<String,Object> cache = new HashMap<>();
    
    public static SPDCache getInstance() {
		return ins;
	}
    
    public void set(String key , Object obj){
    	cache.put(key, obj);
    }
    public Object get(String key){
    	return cache.get(key);
    }
    
    public String getString(String key){
    	Object obj = get(key);
    	return obj == null ? null : obj.toString();
    }
    
    /**
     * Parses the stored value's text. Returns null both for a missing key and for text that is not
     * an integer: "12" gives 12, "1.5" gives null.
     */
    public Integer getInteger(String key){
    	Integer ret = null;
    	Object obj = get(key);
    	if (obj != null){
    		try {
				ret = Integer.parseInt(obj.toString());
			} catch (Exception e) {
			}
    	}
    	return ret;
    }
    
    /**
     * Same as getInteger, but the result can exceed the int range.
     */
    public Long getLong(String key){
    	Long ret = null;
    	Object obj = get(key);
    	if (obj != null){
    		try {
    			ret = Long.parseLong(obj.toString());
    		} catch (Exception e) {
    		}
    	}
    	return ret;
    }
    
    /**
     * Same as getInteger; Float.parseFloat also accepts text such as "1.5" or "NaN".
     */
    public Float getFloat(String key){
    	Float ret = null;
    	Object obj = get(key);
    	if (obj != null){
    		try {
    			ret = Float.parseFloat(obj.toString());
    		} catch (Exception e) {
    		}
    	}
    	return ret;
    }
    
	/**
	 * Unlike the other getters, this never returns null. A missing key gives false, and only text
	 * equal to "true" (ignoring case) gives true, so "1" or "yes" give false.
	 */
	public Boolean getBoolean(String key) {
		Object obj = get(key);
		Boolean ret = false;
		try {
			ret = obj != null ? Boolean.parseBoolean(obj.toString()) : false;
		} catch (Exception e) {
		}
		return ret;
	}

}
