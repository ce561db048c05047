/*
 * An eagerly created singleton over the "spdtimesave" preferences that mirrors every stored entry
 * in a map, read once at construction. get and getAll read only from that map. set stages changed
 * values through the base class's typed put methods and commits them with save. The map is updated
 * only when something changed and the save succeeded, and a null value removes its key.
 */
package com.galvavik.driver.store;

import com.galvavik.android.common.sharepreference.SPDPreference;

import java.util.HashMap;
import java.util.Map;

public class SPDTimeSave extends SPDPreference {
    private static SPDTimeSave ins = new SPDTimeSave();

    public static SPDTimeSave getInstance() {
        return ins;
    }

    protected SPDTimeSave() {
        super("spdtimesave");
        // This calls the base getAll, because the override below would return data, which is still
        // null at this point.
        Map<String,Object> all = (Map<String, Object>) super.getAll();

        if(all == null){
            data = new HashMap<String,Object>();
        }else{
            data = all;
        }
    }
    /**
     * This field has no initializer, so the value the constructor assigns is kept.
     */
    private Map<String,Object> data;


    /** 按照key获取存储在sp中对应的值 */
    public Object get(String key){
        // Returns null both for a missing key and for an empty store.
        if(!data.isEmpty() && data.containsKey(key)){
            return data.get(key);
        }
        return null;
    }
    /** 获取该sp中所有的配置信息 */
    @Override
    public Map<String, Object> getAll(){
        // Returns the live map, so changes a caller makes to it also change what get returns,
        // without touching the stored preferences.
        return data;
    }
    /**  外部需要将这个值存储在创建的sp中 */
    public boolean set(Map<String,Object> kv){

        if(kv  == null){
            return false;
        }else{

            boolean needSave  = false;

            for(String k : kv.keySet()){

                Object v = kv.get(k);
                //如果值为null就移除该k-v
                if(v == null){
                    // A null value counts as a change even when the key is absent, so the commit
                    // still runs.
                    needSave = true;
                    remove(k);
                    continue;
                }
                // The simple class name chooses the typed put. Any other type, such as String,
                // goes through putString and is compared case-insensitively by toString, so "Abc"
                // replacing "abc" counts as unchanged and is not saved.
                String cls = v.getClass().getSimpleName();
                if(cls.equalsIgnoreCase("Integer")){
                    Integer oldv = (Integer) data.get(k);
                    //将值转换为Integer类型的数据进行比较
                    Integer newv = (Integer) v;
                    if (oldv != newv) {
                        putInt(k, v);
                        needSave = true;
                    }

                }
                else if(cls.equalsIgnoreCase("Long"))
                {
                    Long oldv = (Long) data.get(k);
                    Long newv = (Long) v;
                    if(oldv != newv){
                        putLong(k, v);
                        needSave = true;
                    }
                }
                else if(cls.equalsIgnoreCase("Float"))
                {
                    Float oldv = (Float) data.get(k);
                    Float newv = (Float) v;
                    if(oldv != newv){
                        putFloat(k, v);
                        needSave = true;
                    }
                }
                else if(cls.equalsIgnoreCase("Boolean"))
                {
                    Boolean oldv = (Boolean) data.get(k);
                    Boolean newv = (Boolean) v;
                    if(oldv != newv){
                        putBoolean(k, v);
                        needSave = true;
                    }
                }
                else{
                    if(data.get(k) == null || !v.toString().equalsIgnoreCase(data.get(k).toString())){
                        putString(k,v);
                        needSave = true;
                    }
                }
            }

            // Returns false without updating the map when nothing changed or save failed.
            if(needSave && save()){//如果需要保存，并且保存成功 则对本地数据进行更新
                for(String k : kv.keySet()){
                    //开始存储数据
                    Object v = kv.get(k);
                    //如果数据为null，移除该数据
                    if(v == null){
                        // Keys removed above are dropped from the map as well. Every non-null
                        // value in kv is stored as given, including values found unchanged.
                        data.remove(k);
                        continue;
                    }

                    data.put(k, v);
                }

                return true;
            }

        }
        return false;
    }

    /** 同以上的map类型增加不同的是这里多为单个值的操作 */
    public boolean set(String k,Object v){
        // Wraps the single pair so the same change detection and save apply. A null v removes k.
        Map<String,Object> kv = new HashMap<String,Object>();
        kv.put(k, v);
        return set(kv);
    }

    /**
     * 清除所有存储的数据
     */
    public void clearThis() {
        // The stored file and the entries in memory are both cleared.
        getEditor().clear().commit();
        // The map is cleared in place, so any map obtained earlier from getAll becomes empty too.
        data.clear();
    }

}
