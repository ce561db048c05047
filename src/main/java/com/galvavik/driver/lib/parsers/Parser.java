/*
 * Contract for turning a service JSON reply, read through a Jackson streaming JsonParser, into a
 * GalvavikType result; setType picks which parsing routine an implementation runs and getType
 * reports it.
 */
package com.galvavik.driver.lib.parsers;

import com.galvavik.driver.lib.entity.GalvavikType;
import com.galvavik.driver.lib.exception.GalvavikErrorException;
import com.galvavik.driver.lib.exception.GalvavikParseException;

import org.codehaus.jackson.JsonParser;

/**
 * 解析Service返回的数据</br>
 * 不同的JSON数据返回结果，需要定义不同的JSON解析类集成该类。
 *
 */
public interface Parser<T extends GalvavikType> {
    /**
     * 解析Service返回的数据为sdk处理结果的实体类。</br>
     */
    T parse(JsonParser parser) throws GalvavikErrorException, GalvavikParseException;



    /**
     * 设置解析JSON数据的类型以便于调用对应的解析方法
     */
    void setType(final int type) ;

    int getType();
}
