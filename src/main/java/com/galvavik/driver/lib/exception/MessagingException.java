/*
 * Carries a failure as a checked exception tagged with an int type code, optionally with a state
 * number or the GalvavikType object that reported the error. Each constructor picks the type code.
 * setState later overwrites that code with STATE_ERROR and records the number, then returns the
 * same instance so the call can be chained before throwing.
 */
package com.galvavik.driver.lib.exception;

import com.galvavik.driver.lib.entity.GalvavikType;

public class MessagingException extends Exception{
    // 异常类型
    public static final int UNSPECIFIED_EXCEPTION = 0;
    public static final int IOERROR = 1;
    public static final int GENERAL_SECURITY = 2;
    /**
     * These are int codes, not the exception classes of the same names; inside this class those
     * simple names, used as expressions, resolve to these fields.
     */
    public static final int GalvavikCredentialsException = 3;
    public static final int GalvavikParseException = 4;
    public static final int JSONException = 5;
    public static final int GalvavikException = 6;
    public static final int ErrorNo = 7;
    public static final int DBERROR = 8;
    public static final int STATE_ERROR = 9;
    public static final int NETERROR = 10;
    
    
    /**
     * Several codes share values: -1 for NO_ERROR, REFRESH and NO_ORDER, and -2 for REFRESHTOKEN,
     * NO_ARRIVE and HASH_BILL. A number alone therefore does not say which of them was meant.
     */
    public static final int NO_ERROR = -1;
    public static final int REFRESH = -1;
    public static final int REFRESHTOKEN = -2;
    
    public static final int NO_ORDER=-1;//签收不成功
    public static final int NO_ARRIVE=-2;//一键通知不成功
    public static final int HASH_BILL=-2;//查询运单不存在
    
    public static final int FAIL=-3;

    
	private static final long serialVersionUID = 1L;
	
	protected int mExceptionType;
	protected int mStateNo;
	protected GalvavikType mGalvavikType;// 外部SupaideType引用
	/**
	 * Leaves mExceptionType at its default of 0, the same value as UNSPECIFIED_EXCEPTION.
	 */
	public MessagingException() {
		super();
	}

	public MessagingException(String msg) {
		super(msg);
		mExceptionType = UNSPECIFIED_EXCEPTION;
	}
	
    public MessagingException(String msg, Throwable t) {
        super(msg, t);
        mExceptionType = UNSPECIFIED_EXCEPTION;
    }
	
    public MessagingException(int exceptionType) {
        super();
        mExceptionType = exceptionType;
    }
    
    public MessagingException(GalvavikType galvavikType) {
        super();
        mExceptionType = ErrorNo;
        mGalvavikType=galvavikType;
    }
    
    public MessagingException(int exceptionType, String message) {
        super(message);
        mExceptionType = exceptionType;
    }
    
    public MessagingException setState(int stateNo){
    	mExceptionType = STATE_ERROR;
    	mStateNo=stateNo;
    	return this;
    }
    
    public int getExceptionType() {
        return mExceptionType;
    }
    
    public GalvavikType getGalvavikType(){
    	return mGalvavikType;
    }
    
    public int getStateNo(){
    	return mStateNo;
    }
}
