package com.galvavik.driver.lib.controller;

import com.galvavik.driver.lib.entity.DailyUnloadInfo;
import com.galvavik.driver.lib.entity.FinancialInfo;
import com.galvavik.driver.lib.entity.IncomeInfo;
import com.galvavik.driver.lib.entity.PersonalInfo;
import com.galvavik.driver.lib.entity.RouteInfo;
import com.galvavik.driver.lib.entity.StatusInfo;
import com.galvavik.driver.lib.entity.TaskAmount;
import com.galvavik.driver.lib.entity.ToTransportTaskDetailInfo;
import com.galvavik.driver.lib.entity.ToTransportTaskInfo;
import com.galvavik.driver.lib.entity.TodayTaskSituation;
import com.galvavik.driver.lib.entity.TransportTaskInfo;
import com.galvavik.driver.lib.entity.VehicleInfo;
import com.galvavik.driver.lib.exception.MessagingException;

/**
 * Base callback class with empty bodies, so a subclass overrides only the callbacks it needs and
 * ignores the rest.
 */
public class GalvavikListener {
	
	
	/**
	 * Called after a command finishes; the flag tells whether more queued commands remain.
	 */
	public void controllerCommandCompleted(boolean moreCommandsToRun) {
    }
	
	/**
	 * 登录接口
	 * 
	 * @param result
	 * @param progress
	 */
    public void loginCallback(MessagingException result, int progress) {
	}

    /**
     * 根据手机号获取验证码
     * 
     * @param result
     * @param progress
     * @param statusInfo
     */
	public void sendForCodeCallback(MessagingException result,int progress, StatusInfo statusInfo) {
	}

	/**
	 * 修改密码接口
	 * 
	 * @param result
	 * @param progress
	 */
	public void modifyPasswordCallback(MessagingException result,int progress) {
	}

	/**
     * 获取任务数量接口
     * 
     * @param result
     * @param progress
     * @param taskAmountInfo
     */
	public void getTaskAmountCallback(MessagingException result,int progress,TaskAmount taskAmountInfo) {
	}
	
	/**
	 * 获取代运输列表
	 * 
	 * @param result
	 * @param progress
	 * @param toTransportTaskInfo
	 */
	public void getToTransportTaskCallback(MessagingException result,int progress, ToTransportTaskInfo toTransportTaskInfo) {
	}
	
	/**
	 * 获取运输中列表
	 * 
	 * @param result
	 * @param progress
	 * @param transportTaskInfo
	 */
	public void getTransportTaskCallback(MessagingException result,int progress, TransportTaskInfo transportTaskInfo) {
	}
	
	/**
	 * 获取单个运输任务信息
	 * 
	 * @param result
	 * @param progress
	 * @param toTransportTaskDetailInfo
	 */
	public void getSingleTaskDetailCallback(MessagingException result,int progress, ToTransportTaskDetailInfo toTransportTaskDetailInfo) {
	}
	
	/**
	 * 记录任务扫描条码记录接口
	 * 
	 * @param result
	 * @param progress
	 */
	public void onBoardCallback(MessagingException result, int progress) {
	}
	
	/**
	 * 记录货物卸货记录接口
	 * 
	 * @param result
	 * @param progress
	 */
	public void arrivalCallback(MessagingException result, int progress) {
	}
	
	/**
	 * 确认签收码接口
	 * 
	 * @param result
	 * @param progress
	 * @param statusInfo
	 */
	public void confirmArrivalSignCodeCallback(MessagingException result, int progress, StatusInfo statusInfo) {
	}
	
	/**
	 * 确认签收接口
	 * 
	 * @param result
	 * @param progress
	 * @param statusInfo
	 */
	public void confirmsignatureCallback(MessagingException result, int progress, StatusInfo statusInfo) {
	}
	
	/**
	 * 获取当天任务情况接口
	 * 
	 * @param result
	 * @param progress
	 * @param todayTaskSituation
	 */
	public void getTodayTaskSituationCallback(MessagingException result, int progress, TodayTaskSituation todayTaskSituation) {
	}

	/**
	 * 获取车辆信息接口
	 * 
	 * @param result
	 * @param progress
	 * @param vehicleInfo
	 */
	public void getVehicleInfoCallback(MessagingException result, int progress, VehicleInfo vehicleInfo) {
	}

	/**
	 * 获取个人信息接口
	 * 
	 * @param result
	 * @param progress
	 * @param personalInfo
	 */
	public void getPersonalInfoCallback(MessagingException result, int progress, PersonalInfo personalInfo) {
	}
	
	/**
	 * 获此刻当前任务所有结算金额接口
	 * 
	 * @param result
	 * @param progress
	 * @param incomeInfo
	 */
	public void  getIncomeInfoCallback(MessagingException result, int progress, IncomeInfo incomeInfo) {
	}

	/**
	 * 获取运输中位置列表
	 *
	 * @param result
	 * @param progress
	 * @param routeInfo
	 */
	public void getRouteInfoCallback(MessagingException result, int progress, RouteInfo routeInfo) {
	}

	/**
	 * 获取每日卸车信息
	 *
	 * @param result
	 * @param progress
	 * @param dailyUnloadInfo
	 */
	public void getDailyUnloadInfoCallback(MessagingException result, int progress, DailyUnloadInfo dailyUnloadInfo) {
	}

	/**
	 * 获取昨日运费收益
	 *
	 * @param result
	 * @param progress
	 * @param incomeInfo
	 */
	public void getYesterdayIncomeInfoCallback(MessagingException result, int progress, IncomeInfo incomeInfo) {
	}

	/**
	 * 已结算收益列表
	 *
	 * @param result
	 * @param progress
	 * @param financialInfo
	 */
	public void getDoneCheckoutInfoCallback(MessagingException result, int progress, FinancialInfo financialInfo) {
	}

	/**
	 * 待结算收益列表
	 *
	 * @param result
	 * @param progress
	 * @param financialInfo
	 */
	public void getTodoCheckoutInfoCallback(MessagingException result, int progress, FinancialInfo financialInfo) {
	}

}
