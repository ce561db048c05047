/*
 * Runs driver-app server requests one at a time on a single background thread and reports each
 * outcome to registered listeners. Public request methods wrap an HTTP call in a Runnable, tag it
 * with an optional command code, and enqueue it. The worker loop takes each command, runs it, then
 * tells every GalvavikListener whether more commands are still waiting. Each request reports
 * progress 0 when it starts, then either 100 with the response or 0 with a MessagingException.
 * Requests with a command code first drop any pending or running request of the same code, and a
 * per-command cancel flag can silence the running request's callbacks.
 */
package com.galvavik.driver.lib.controller;

import android.content.Context;
import android.os.Process;

import com.galvavik.driver.lib.AppInitializer;
import com.galvavik.driver.lib.GalvavikApp;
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
import com.galvavik.driver.lib.entity.UserInfo;
import com.galvavik.driver.lib.entity.VehicleInfo;
import com.galvavik.driver.lib.exception.MessagingException;
import com.galvavik.driver.lib.log.Log;
import com.galvavik.driver.lib.util.Common;
import com.galvavik.lib.sharepreference.GalvavikPreference;
import com.galvavik.lib.sharepreference.UserInfoPreference;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Implements Runnable so that the instance itself is the body of its own worker thread; there is
 * one shared instance, created on demand by getInstance.
 */
public class GalvavikController implements Runnable {
    /**
     * Cleared by onDestroy, so the next getInstance call builds a fresh controller with a new
     * worker thread.
     */
    private static GalvavikController mInstance;
    private static final String TAG = "GalvavikController";
    /**
     * Command codes are stored in Command.what and matched by removeCommand, so a new request of a
     * kind replaces one of the same kind that is still queued or running. Requests enqueued
     * without a code get what = -1.
     */
    public static final int COMMAND_LOGIN = 10000;
    public static final int COMMAND_LOADFILELIST = 10001;
    public static final int COMMAND_ONBOARD = 10006;
    public static final int COMMAND_ARRIVE = 10007;
    public static final int COMMAND_CONFIRM_ARRIVAL_SIGNCODE = 10008;
    public static final int COMMAND_MODIFY_PASSWORD = 10009;
    public static final int COMMAND_CONFIRM_SIGNATURE = 10010;
    public static final int COMMAND_SEND_FOR_CODE = 10011;
 
   
    private final Context mContext;
    private final GalvavikClientHttpApi mGalvavikClientHttpApi;
    /**
     * An unbounded FIFO of pending commands; the worker thread blocks in take() while it is empty,
     * and removeCommand deletes entries from it.
     */
    private final BlockingQueue<Command> mCommands = new LinkedBlockingQueue<Command>();
    private Thread mThread;
    /**
     * Set only by the worker thread while a command runs and reset to null afterwards;
     * removeCommand reads it to find a running command with a matching code.
     */
    private Command mcurrCommand;
    /**
     * Checked at the top of each worker loop pass; once true, the loop exits after the command in
     * progress finishes, and commands still queued are not run.
     */
    private boolean mdestroy;
    /**
     * True from the moment the worker takes a command until its runnable and the completion
     * notices have finished.
     */
    private boolean mBusy;
    /**
     * Reset to false before each command starts and set to true by removeCommand. Only the
     * onBoard, arrive, confirmArrivalSignCode and confirmsignature callbacks check it; the other
     * callbacks report regardless.
     */
    private boolean mcancel;
    /**
     * Each ConcurrentHashMap serves as a concurrent set, with the controller stored as a filler
     * value. Listeners can be added or removed while the worker is iterating them without a
     * ConcurrentModificationException.
     */
    private ConcurrentHashMap<GalvavikControllerListener, Object> mControllerListenersMap;
    private ConcurrentHashMap<GalvavikListener, Object> mListenersMap;
    /**
     * Live key-set views of the two maps above, used for iteration; they reflect every later put
     * and remove on the maps.
     */
    private Set<GalvavikControllerListener> mControllerListeners;
    private Set<GalvavikListener> mListeners;

    
    /**
     * Starts the worker thread at once. It blocks in take() until the first command is put, so
     * nothing runs until a request method is called.
     */
    public GalvavikController() {
        mControllerListenersMap = new ConcurrentHashMap<GalvavikControllerListener, Object>();
        mListenersMap = new ConcurrentHashMap<GalvavikListener, Object>();
        mControllerListeners = ((AbstractMap<GalvavikControllerListener, Object>) mControllerListenersMap).keySet();
        mListeners = ((AbstractMap<GalvavikListener, Object>) mListenersMap).keySet();
        mContext = GalvavikApp.getInstance().getApplicationContext();
        mThread = new Thread(this);
        mThread.start();
        mGalvavikClientHttpApi = GalvavikClientHttpApi.getInstance();
    }
    
    
    /**
     * Synchronized so that concurrent first calls cannot create two controllers, each with its own
     * worker thread.
     */
    public static synchronized GalvavikController getInstance() {
        if (mInstance == null) {
            mInstance = new GalvavikController();
        }
        return mInstance;
    }

    /**
     * Reflects whether the worker is running a command right now; a false value can still leave
     * commands waiting in the queue.
     */
    public boolean isBusy() { 
        return mBusy; 
    }

    /**
     * The interrupt wakes the worker if it is blocked in take(); it catches the
     * InterruptedException, sees mdestroy and leaves the loop. Only the GalvavikListener set is
     * cleared here; controller listeners stay registered.
     */
    public synchronized void onDestroy() {
        mdestroy = true;
        mThread.interrupt();
        mThread = null;
        mListeners.clear();
        mListenersMap.clear();
        mInstance = null;
    }
    
    /**
     * Returns true when the first queued command with this code has been removed, or when the
     * running command has this code and was flagged through mcancel. It returns false when neither
     * applies. Example: two quick onBoard calls, with the first still queued. The second call
     * removes the queued one and returns true, so only the second request reaches the server.
     */
    public boolean removeCommand(int what) {

        boolean currCommandRemoved = false;
        
        // LinkedBlockingQueue iterators are weakly consistent, so the worker may take commands
        // while this loop walks the queue.
        final Iterator<Command> sIterator = mCommands.iterator();
        Command sCommand = null;
        try {
            while (sIterator.hasNext()) {
                sCommand = sIterator.next();
                if (sCommand.what != what) {
                    continue;
                }
                // Only the first match is removed. The method returns at once, so a running
                // command with the same code is not flagged on this path.
                mCommands.remove(sCommand);
                return true;
            }

            
            // The running command cannot be stopped mid-request. Setting mcancel only stops the
            // callbacks that check it from reporting the rest of its outcome.
            if (mcurrCommand != null && mcurrCommand.what == what) {
            	mcancel = true;
                currCommandRemoved = true;
                // Only a busy file-list load is told to cancel, and only through the controller
                // listeners, not through the GalvavikListener set.
                if(mBusy && mcurrCommand.what == COMMAND_LOADFILELIST){
                	for(final GalvavikControllerListener listener : mControllerListeners){
                		listener.cancel(true);
            		}
                }
            }
            // The try/finally has an empty finally block, so it adds no cleanup to any of these
            // return paths.
            return currCommandRemoved;
        } finally {
        }
        
    }

    
    /**
     * Worker loop: it blocks for the next command, marks it current, runs it to completion on this
     * thread, then notifies the listeners. Commands therefore never overlap, and a slow request
     * delays every request queued behind it.
     */
    public void run() {
        // Lowers this thread's scheduling priority to the Android background level so network work
        // competes less with the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (!mdestroy) {
            Command cmd;
            try {
                // An interrupt while waiting returns to the loop condition, which is how onDestroy
                // ends the loop. If mdestroy is still false, the worker simply waits again.
                cmd = mCommands.take();
            } catch (InterruptedException e) {
                continue;
            }
            
            // mcancel must be reset before the runnable starts; otherwise a cancel aimed at the
            // previous command would silence this one's callbacks.
            mBusy = true;
            mcancel = false;
            mcurrCommand = cmd;
            cmd.runnable.run();
            
            for (GalvavikListener listener : mListeners) {
                // The argument is true when more commands are already queued. For example, with
                // two requests queued behind the one that just finished, listeners receive true.
                listener.controllerCommandCompleted(mCommands.size() > 0);
            }
            // Drops the references to the finished runnable and the objects it captured before
            // waiting for the next command.
            cmd.runnable = null;
            cmd = null;
            mcurrCommand = null;
            mBusy = false;
        }
    }

    /**
     * Overloads that omit the listener or the code fill them with null and -1 respectively.
     */
    private void put(String description, Runnable runnable) {
        put(description, null, runnable);
    }

    private void put(String description, GalvavikListener listener, Runnable runnable) {
        put(description, listener, -1, runnable);
    }

    private void put(String description, int what, Runnable runnable) {
        put(description, null, what, runnable);
    }

    /**
     * The only place commands enter the queue. Every public request method funnels through here,
     * and the call returns right away while the worker runs the command later.
     */
    private void put(String description, GalvavikListener listener, int what, Runnable runnable) {
        try {
            Command command = new Command();
            command.listener = listener;
            command.runnable = runnable;
            command.description = description;
            command.what = what;
            // add throws IllegalStateException only when a capacity limit is reached. That
            // exception is rethrown as an Error, which callers do not catch as an Exception.
            mCommands.add(command);
        } catch (IllegalStateException ie) {
            throw new Error(ie);
        }
    }

    /**
     * Controller listeners receive only the cancel(true) notice from removeCommand, never request
     * results.
     */
    public void addControllerListener(GalvavikControllerListener listener) {
    	mControllerListenersMap.put(listener, this);
    }
    
    public void removeControllerListener(GalvavikControllerListener listener) {
    	mControllerListenersMap.remove(listener);
    }

    public boolean isControllerActiveListener(GalvavikControllerListener listener) {
        return mControllerListenersMap.containsKey(listener);
    }
    
    /**
     * Adding the same listener twice keeps a single entry, so each callback reaches it once per
     * event.
     */
    public void addListener(GalvavikListener listener) {
        if (!mListenersMap.containsKey(listener)) {
            mListenersMap.put(listener, this);
        }
    }

    public void removeListener(GalvavikListener listener) {
        mListenersMap.remove(listener);
    }

    public boolean isActiveListener(GalvavikListener listener) {
        return mListenersMap.containsKey(listener);
    }
    
    /**
     * Unlike the onBoard-family callbacks, this one ignores mcancel, so a login that removeCommand
     * flagged while it ran still reports its result.
     */
    private void loginCallback(final MessagingException result, final int progress){
    	for(final GalvavikListener listener : mListeners){
    		listener.loginCallback(result, progress);
    	}
    }
    /**
     * 登陆
     * @param mobile
     * @param passwd
     */
    public void login(final String mobile, final String passwd, final String carNo, final String cid){
    	
    	// A login request that is still queued is discarded before the new one is added, so at
    	// most one queued login remains.
    	removeCommand(COMMAND_LOGIN);
    	
    	put("login",COMMAND_LOGIN, new Runnable() {
			public void run() {
				// 登录回调
				loginCallback(null, 0);
				// The start callback above sits outside this try, so only the request, the
				// preference save and the later callbacks fall under the catch.
				try{
					UserInfo sUserInfo = mGalvavikClientHttpApi.login(mobile,passwd,carNo,cid);
					
					// Only state 1 counts as success. A null response or any other state is passed
					// whole into MessagingException for listeners to inspect.
					if (sUserInfo != null && sUserInfo.getState() == 1) {

						final UserInfoPreference sUserPre = AppInitializer.getInstance().getUserInfoPreference();
						// The user preference is saved before listeners get progress 100, so code
						// reacting to the callback sees it already stored.
						sUserPre.save();
					
						loginCallback(null, 100);
					}else {
						loginCallback(new MessagingException(sUserInfo), 0);
					}
				} catch (Exception e) {
					loginCallback(new MessagingException("Exception"), 0);
					Log.error(TAG, "login Exception", e);
				}
			}
		});
    	
    }
    
    private void sendForCodeCallback(final MessagingException result, final int progress, final StatusInfo statusInfo){
    	for(final GalvavikListener listener : mListeners){
    		listener.sendForCodeCallback(result, progress, statusInfo);
    	}
    }
    /**
     * Same replace-then-enqueue pattern as login, keyed on COMMAND_SEND_FOR_CODE. The StatusInfo
     * goes to listeners only on success.
     */
    public void sendForCode(final String token, final String uid) {
    	removeCommand(COMMAND_SEND_FOR_CODE);
		put("sendForCode", COMMAND_SEND_FOR_CODE, new Runnable() {
			public void run() {
				// 发送验证码
				sendForCodeCallback(null, 0, null);

				try {
					StatusInfo sStatusInfo = mGalvavikClientHttpApi.sendForCode(token, uid);
					
					if (sStatusInfo != null && sStatusInfo.getState() == 1) {
						sendForCodeCallback(null, 100, sStatusInfo);
					}else {
						sendForCodeCallback(new MessagingException(sStatusInfo), 0, null);
					}
				} catch (Exception e) {
					sendForCodeCallback(new MessagingException("Exception"), 0, null);
					Log.error(TAG, "sendForCode Exception", e);
				}
			}
		});
	}
    
   
    
    private void modifyPasswordCallback(final MessagingException result, final int progress){
    	for(final GalvavikListener listener : mListeners){
    		listener.modifyPasswordCallback(result, progress);
    	}
    }
    /**
     * 修改密码
     * @param mobile
     * @param passwd
     */
    public void modifyPassword(final String mobile, final String passwd, final String code, final String carNo){
    	
    	// Any queued password change is dropped first so that only the most recent mobile,
    	// password and code pair reaches the server.
    	removeCommand(COMMAND_MODIFY_PASSWORD);
    	
    	put("modifyPassword",COMMAND_MODIFY_PASSWORD, new Runnable() {
			public void run() {
				// 修改密码开始回调
				modifyPasswordCallback(null, 0);
				try{
					final UserInfo sUserInfo = mGalvavikClientHttpApi.modifyPassword(mobile,passwd,code,carNo);
					
					if (sUserInfo != null && sUserInfo.getState() == 1) {

						final UserInfoPreference sUserPre = AppInitializer.getInstance().getUserInfoPreference();
						sUserPre.save();
						
						modifyPasswordCallback(null, 100);
					}else if (sUserInfo != null && sUserInfo.getState() == -2) {
						// State -2 starts Common.autoLogin and sends no further callback, so
						// listeners see only the progress-0 start notice for this request.
						Common.autoLogin();
					}else {
						modifyPasswordCallback(new MessagingException(sUserInfo), 0);
					}
				} catch (Exception e) {
					modifyPasswordCallback(new MessagingException("Exception"), 0);
					Log.error(TAG, "modifyPassword Exception", e);
				}
			}
		});
    	
    }
    
    
    private void getTaskAmountCallback(final MessagingException result, final int progress,final TaskAmount taskAmountInfo){
    	for(final GalvavikListener listener : mListeners){
    		listener.getTaskAmountCallback(result, progress, taskAmountInfo);
    	}
    }
    /**
     * Enqueued without a command code, so repeated calls each run in turn and none replace
     * another.
     */
    public void getTaskAmount(final String token,final String uid,final String day){

    	put("getTaskAmount", new Runnable() {
			public void run() {
				// 获取运输任务数
				try {
					getTaskAmountCallback(null, 0,null);

					TaskAmount sTaskAmountInfo = mGalvavikClientHttpApi.getTaskAmount(token,uid,day);
					
					if (sTaskAmountInfo != null && sTaskAmountInfo.getState() == 1) {

						final GalvavikPreference preference = AppInitializer.getInstance().getConfiguration().getGalvavikPreference();
						preference.setTodoCount(sTaskAmountInfo.getTodo());
						preference.setDoingCount(sTaskAmountInfo.getDoing());
						preference.setDoneCount(sTaskAmountInfo.getDone());
						preference.save();
						
						getTaskAmountCallback(null, 100, sTaskAmountInfo);
						
					} else {
						getTaskAmountCallback(new MessagingException(sTaskAmountInfo), 0, null);
					}
				} catch (Exception e) {
					// IOERROR is the generic failure for thrown exceptions here and in the
					// requests below, unlike login and sendForCode, which use a text
					// message.
					getTaskAmountCallback(new MessagingException(MessagingException.IOERROR), 0, null);
					Log.error(TAG, "getTaskAmount", e);
				}
			}
		});   	
    }
    
    private void getToTransportTaskCallback(final MessagingException result, final int progress, final ToTransportTaskInfo toTransportTaskInfo){
    	for(final GalvavikListener listener : mListeners){
    		listener.getToTransportTaskCallback(result, progress, toTransportTaskInfo);
    	}
    }
    /**
     * No command code and no state -2 branch; any response other than state 1 is reported as a
     * MessagingException wrapping it.
     */
    public void getToTransportTask(final String token,final String uid,final String day){

    	put("getToTransportTask", new Runnable() {
			public void run() {
				// 获取待运输任务列表
				try {
					getToTransportTaskCallback(null, 0,null);
		
					ToTransportTaskInfo sToTransportTaskInfo = mGalvavikClientHttpApi.getToTransportTask(token,uid,day);
					
					if (sToTransportTaskInfo != null && sToTransportTaskInfo.getState() == 1) {
						getToTransportTaskCallback(null, 100, sToTransportTaskInfo);
					} else {
						getToTransportTaskCallback(new MessagingException(sToTransportTaskInfo), 0, null);
					}
				} catch (Exception e) {
					getToTransportTaskCallback(new MessagingException(MessagingException.IOERROR), 0, null);
					Log.error(TAG, "getToTransportTask", e);
				}
			}
		});    	
    }
    
    private void getTransportTaskCallback(final MessagingException result, final int progress, final TransportTaskInfo transportTaskInfo){
    	for(final GalvavikListener listener : mListeners){
    		listener.getTransportTaskCallback(result, progress, transportTaskInfo);
    	}
    }
    /**
     * Page, page size and status are passed to the server unchanged; this method does no paging or
     * range checks of its own.
     */
    public void getTransportTask(final String token,final String uid,final int page,final int pagesize, final int status){

    	put("getTransportTask", new Runnable() {
			public void run() {
				// 获取已运输任务列表
				try {
					getTransportTaskCallback(null, 0,null);
		
					TransportTaskInfo sTransportTaskInfo = mGalvavikClientHttpApi.getTransportTask(token,uid,page,pagesize,status);
					
					if (sTransportTaskInfo != null && sTransportTaskInfo.getState() == 1) {
						
						getTransportTaskCallback(null, 100, sTransportTaskInfo);
					} else {
						getTransportTaskCallback(new MessagingException(sTransportTaskInfo), 0, null);
					}
				} catch (Exception e) {
					getTransportTaskCallback(new MessagingException(MessagingException.IOERROR), 0, null);
					Log.error(TAG, "getTransportTask", e);
				}
			}
		});    	
    }
    
    private void getSingleTaskDetailCallback(final MessagingException result, final int progress, final ToTransportTaskDetailInfo toTransportTaskDetailInfo){
    	for(final GalvavikListener listener : mListeners){
    		listener.getSingleTaskDetailCallback(result, progress, toTransportTaskDetailInfo);
    	}
    }
    /**
     * Passes tid and type straight to the API; listeners receive the detail only when the state is
     * 1.
     */
    public void getSingleTaskDetail(final String token,final String uid,final int tid,final int type){

    	put("getSingleTaskDetail", new Runnable() {
			public void run() {
				// 获取单个运输任务
				try {
					getSingleTaskDetailCallback(null, 0,null);
					
					ToTransportTaskDetailInfo sToTransportTaskDetailInfo =  mGalvavikClientHttpApi.getSingleTaskDetail(token,uid,tid,type);
					
					if (sToTransportTaskDetailInfo != null && sToTransportTaskDetailInfo.getState() == 1) {
						getSingleTaskDetailCallback(null, 100, sToTransportTaskDetailInfo);
					} else {
						getSingleTaskDetailCallback(new MessagingException(sToTransportTaskDetailInfo), 0, null);
					}
				} catch (Exception e) {
					getSingleTaskDetailCallback(new MessagingException(MessagingException.IOERROR), 0, null);
					Log.error(TAG, "getSingleTaskDetail", e);
				}
			}
		});    	
    }
    
    /**
     * Checking mcancel here covers the start, success and failure reports of the running onBoard.
     * After removeCommand flags it, listeners hear nothing more from that command.
     */
    private void onBoardCallback(final MessagingException result, final int progress){
    	if(!mcancel){
	    	for(final GalvavikListener listener : mListeners){
	    		listener.onBoardCallback(result, progress);
	    	}
    	}
    	
    }
    public void onBoard(final String token,final String uid,final int toid,final int waybill){

    	// If an onBoard is running, this sets mcancel and the new request is queued behind it.
    	// mcancel is reset when the new one starts, so only the old command's later callbacks are
    	// silenced.
    	removeCommand(COMMAND_ONBOARD);
    	
    	put("onBoard", COMMAND_ONBOARD, new Runnable() {
			public void run() {
				try {
					onBoardCallback(null, 0);
					
					StatusInfo statusInfo = mGalvavikClientHttpApi.onBoard(token,uid,toid,waybill);
					
					if (statusInfo != null && statusInfo.getState() == 1) {
						onBoardCallback(null, 100);
					} else if (statusInfo != null && statusInfo.getState() == -2) {
						// As in the other state -2 branches, auto-login replaces the result
						// callback; the request is not retried.
						Common.autoLogin();
					}else {
						onBoardCallback(new MessagingException(statusInfo), 0);
					}
				} catch (Exception e) {
					onBoardCallback(new MessagingException(MessagingException.IOERROR), 0);
					Log.error(TAG, "onBoard", e);
				}
			}
		});
	} 
    
    
    /**
     * Passes the call on to each listener's arrivalCallback, and only while the running command
     * has not been flagged by removeCommand.
     */
    private void arriveCallback(final MessagingException result, final int progress){
    	if(!mcancel){
	    	for(final GalvavikListener listener : mListeners){
	    		listener.arrivalCallback(result, progress);
	    	}
    	}
    	
    }
    /**
     * 到达
     * @param token
     * @param uid
     * @param tid 运单id
     */
    public void Arrival(final String token,final String uid,final int tid){
    	// The method name starts with a capital letter, unlike the other request methods; callers
    	// must use Arrival.
    	removeCommand(COMMAND_ARRIVE);
    	
    	put("arrive", COMMAND_ARRIVE, new Runnable() {
			public void run() {
				// 到达
				try {
					arriveCallback(null, 0);
					
					// The API returns a bare int code rather than a response object, so no
					// response is passed to listeners here.
					int flag = mGalvavikClientHttpApi.arrival(token,uid,tid);
					
					// arrival returns a plain int status. 1 is success, -1 and -2 are passed
					// through as their own codes, and any other value becomes the generic IOERROR.
					if (flag == 1) {
						arriveCallback(null, 100);
					} else {
						// Example: a result of -2 reaches listeners as a MessagingException built
						// from REFRESHTOKEN with progress 0, and a result of 0 or 5 falls to
						// IOERROR.
						switch (flag) {
						case -1:
							arriveCallback(new MessagingException(MessagingException.REFRESH), 0);
							break;
						case -2:
							arriveCallback(new MessagingException(MessagingException.REFRESHTOKEN), 0);
							break;
						default:
							arriveCallback(new MessagingException(MessagingException.IOERROR), 0);
							break;
						}
					}
				} catch (Exception e) {
					arriveCallback(new MessagingException(MessagingException.IOERROR), 0);
					Log.error(TAG, "arrive", e);
				}
			}
		});    	
    }


    /**
     * Gated on mcancel like onBoardCallback, so a sign-code confirmation flagged while it runs
     * reports nothing further.
     */
    private void confirmArrivalSignCodeCallback(final MessagingException result, final int progress, final StatusInfo statusInfo){
    	if(!mcancel){
	    	for(final GalvavikListener listener : mListeners){
	    		listener.confirmArrivalSignCodeCallback(result, progress, statusInfo);
	    	}
    	}
    	
    }
    /**
     * 点击确认密钥执行
     * @param token
     * @param uid
     * @param toid
     */
    public void confirmArrivalSignCode(final String token,final String uid,final int toid){
    	
    	// Replaces a queued or running confirmation of the same kind, so repeated taps leave only
    	// the latest request reporting results.
    	removeCommand(COMMAND_CONFIRM_ARRIVAL_SIGNCODE);
    	
    	put("confirmArrivalSignCode", COMMAND_CONFIRM_ARRIVAL_SIGNCODE, new Runnable() {
			public void run() {
				try {
					confirmArrivalSignCodeCallback(null, 0, null);
					
					StatusInfo statusInfo = mGalvavikClientHttpApi.confirmArrivalSignCode(token,uid,toid);
					
					if (statusInfo != null && statusInfo.getState() == 1) {
						confirmArrivalSignCodeCallback(null, 100, statusInfo);
					} else if (statusInfo != null && statusInfo.getState() == -2) {
						Common.autoLogin();
					}else {
						confirmArrivalSignCodeCallback(new MessagingException(statusInfo), 0, null);
					}
				} catch (Exception e) {
					confirmArrivalSignCodeCallback(new MessagingException(MessagingException.IOERROR), 0, null);
					Log.error(TAG, "confirmArrivalSignCode", e);
				}
			}
		});
	} 
    
    /**
     * Also gated on mcancel; the StatusInfo reaches listeners only on success and is null in every
     * other report.
     */
    private void confirmsignatureCallback(final MessagingException result, final int progress, final StatusInfo statusInfo){
    	if(!mcancel){
	    	for(final GalvavikListener listener : mListeners){
	    		listener.confirmsignatureCallback(result, progress, statusInfo);
	    	}
    	}
    	
    }
    /**
     * 确认签名
     * @param token
     * @param uid
     * @param toid
     * @param code
     */
    public void confirmsignature(final String token,final String uid,final int toid,final String code){
    	
    	// Keyed on COMMAND_CONFIRM_SIGNATURE, so a newer signature submission replaces an older
    	// one still waiting in the queue.
    	removeCommand(COMMAND_CONFIRM_SIGNATURE);
    	
    	put("confirmsignature", COMMAND_CONFIRM_SIGNATURE, new Runnable() {
			public void run() {
				try {
					confirmsignatureCallback(null, 0, null);
					
					StatusInfo statusInfo = mGalvavikClientHttpApi.confirmsignature(token,uid,toid,code);
					
					if (statusInfo != null && statusInfo.getState() == 1) {
						confirmsignatureCallback(null, 100, statusInfo);
					} else if (statusInfo != null && statusInfo.getState() == -2) {
						// On state -2 the signature result is not reported; listeners get only the
						// earlier start notice while auto-login runs.
						Common.autoLogin();
					}else {
						confirmsignatureCallback(new MessagingException(statusInfo), 0, null);
					}
				} catch (Exception e) {
					confirmsignatureCallback(new MessagingException(MessagingException.IOERROR), 0, null);
					Log.error(TAG, "confirmsignature", e);
				}
			}
		});
	} 
    
    private void getTodayTaskSituationCallback(final MessagingException result, final int progress,final TodayTaskSituation todayTaskSituation){
    	for(final GalvavikListener listener : mListeners){
    		listener.getTodayTaskSituationCallback(result, progress, todayTaskSituation);
    	}
    }
    /**
     * Uncoded like the other read requests, but it does handle state -2 by starting auto-login
     * instead of reporting an error.
     */
    public void getTodayTaskSituation(final String token,final String uid){

    	put("getTodayTaskSituation", new Runnable() {
			public void run() {
				// 获取今日任务情况
				try {
					getTodayTaskSituationCallback(null, 0,null);
					
					TodayTaskSituation sTaskAmountInfo =  mGalvavikClientHttpApi.getTodayTaskSituation(token,uid);
					
					if (sTaskAmountInfo != null && sTaskAmountInfo.getState() == 1) {
						getTodayTaskSituationCallback(null, 100, sTaskAmountInfo);
					}else if (sTaskAmountInfo != null && sTaskAmountInfo.getState() == -2) {
						Common.autoLogin();
					} else {
						getTodayTaskSituationCallback(new MessagingException(sTaskAmountInfo), 0, null);
					}
				} catch (Exception e) {
					getTodayTaskSituationCallback(new MessagingException(MessagingException.IOERROR), 0, null);
					Log.error(TAG, "getTodayTaskSituation", e);
				}
			}
		});   	
    }
    
    private void getVehicleInfoCallback(final MessagingException result, final int progress, final VehicleInfo vehicleInfo){
    	for(final GalvavikListener listener : mListeners){
    		listener.getVehicleInfoCallback(result, progress, vehicleInfo);
    	}
    }
    
    /**
     * No command code; each call runs separately, and state -2 goes to auto-login rather than to
     * listeners.
     */
    public void getVehicleInfo(final String token, final String uid){
    	put("getVehicleInfo", new Runnable() {
			public void run() {
				// 获取运力信息
				try {
					getVehicleInfoCallback(null, 0, null);
					
					VehicleInfo sVehicleInfo = mGalvavikClientHttpApi.getVehicleInfo(token,uid);
					
					if (sVehicleInfo != null && sVehicleInfo.getState() == 1) {
						getVehicleInfoCallback(null, 100, sVehicleInfo);
					}else if (sVehicleInfo != null && sVehicleInfo.getState() == -2) {
						Common.autoLogin();
					} else {
						getVehicleInfoCallback(new MessagingException(sVehicleInfo), 0, null);
					}
				} catch (Exception e) {
					getVehicleInfoCallback(new MessagingException(MessagingException.IOERROR), 0, null);
					Log.error(TAG, "getVehicleInfo", e);
				}
			}
		});
    }
    
    private void getPersonalInfoCallback(final MessagingException result, final int progress, final PersonalInfo personalInfo){
    	for(final GalvavikListener listener : mListeners){
    		listener.getPersonalInfoCallback(result, progress, personalInfo);
    	}
    }
    
    /**
     * Same flow as getVehicleInfo: progress 0, then progress 100 with the PersonalInfo on state 1,
     * auto-login on -2, or an error report otherwise.
     */
    public void getPersonalInfo(final String token, final String uid){
    	
    	put("getPersonalInfo", new Runnable() {
			public void run() {
				// 获取个人信息
				try {
					getPersonalInfoCallback(null, 0, null);
					PersonalInfo sPersonalInfo =  mGalvavikClientHttpApi.getPersonalInfo(token,uid);
					
					if (sPersonalInfo != null && sPersonalInfo.getState() == 1) {
						getPersonalInfoCallback(null, 100, sPersonalInfo);
					}else if (sPersonalInfo != null && sPersonalInfo.getState() == -2) {
						Common.autoLogin();
					} else {
						getPersonalInfoCallback(new MessagingException(sPersonalInfo), 0, null);
					}
				} catch (Exception e) {
					getPersonalInfoCallback(new MessagingException(MessagingException.IOERROR), 0, null);
					Log.error(TAG, "getPersonalInfo", e);
				}
			}
		});
    }
    
    /**
     * Used only by getIncomeInfo when type is -1; both paths share the same HTTP call and differ
     * only in which listener method is told.
     */
    private void getYesterdayIncomeInfoCallback(final MessagingException result, final int progress, final IncomeInfo incomeInfo){
    	for(final GalvavikListener listener : mListeners){
    		listener.getYesterdayIncomeInfoCallback(result, progress, incomeInfo);
    	}
    }
    private void getIncomeInfoCallback(final MessagingException result, final int progress, final IncomeInfo incomeInfo){
    	for(final GalvavikListener listener : mListeners){
    		listener.getIncomeInfoCallback(result, progress, incomeInfo);
    	}
    }
    /**
     * type is not sent to the server. It only chooses which pair of listener callbacks reports the
     * result, while day is passed through.
     */
    public void getIncomeInfo(final String token, final String uid, final String day, final int type){
    	
    	put("getIncomeInfo", new Runnable() {
			public void run() {
				// Exactly -1 selects the yesterday callbacks; any other value, such as 0 or 1,
				// goes to getIncomeInfoCallback.
				if(type == -1 ){
					// 获取昨日收益
					try {
						getYesterdayIncomeInfoCallback(null, 0,null);
						
						IncomeInfo sIncomeInfo =  mGalvavikClientHttpApi.getIncomeInfo(token,uid,day);
						
						if (sIncomeInfo != null && sIncomeInfo.getState() == 1) {
							getYesterdayIncomeInfoCallback(null, 100, sIncomeInfo);
						} else {
							getYesterdayIncomeInfoCallback(new MessagingException(sIncomeInfo), 0, null);
						}
					} catch (Exception e) {
						getYesterdayIncomeInfoCallback(new MessagingException(MessagingException.IOERROR), 0, null);
						Log.error(TAG, "getyesterdayIncomeInfo", e);
					}
				}else{
					// 获取运输收益
					try {
						getIncomeInfoCallback(null, 0,null);
						
						IncomeInfo sIncomeInfo =  mGalvavikClientHttpApi.getIncomeInfo(token,uid,day);
						
						if (sIncomeInfo != null && sIncomeInfo.getState() == 1) {
							getIncomeInfoCallback(null, 100, sIncomeInfo);
						} else {
							getIncomeInfoCallback(new MessagingException(sIncomeInfo), 0, null);
						}
					} catch (Exception e) {
						getIncomeInfoCallback(new MessagingException(MessagingException.IOERROR), 0, null);
						Log.error(TAG, "getIncomeInfo", e);
					}
				}
			}
		});
    	
    }
    
    private void getRouteInfoCallback(final MessagingException result, final int progress, final RouteInfo routeInfo){
    	for(final GalvavikListener listener : mListeners){
    		listener.getRouteInfoCallback(result, progress, routeInfo);
    	}
    }
    
    /**
     * tsid is passed to the API as a string unchanged. State -2 is not treated specially here and
     * is reported as a MessagingException.
     */
    public void getRouteInfo(final String token, final String uid, final String tsid){
    	put("getRouteInfo", new Runnable() {
			public void run() {
				try {
					getRouteInfoCallback(null, 0, null);
					
					RouteInfo sRouteInfo = mGalvavikClientHttpApi.getRouteInfo(token,uid,tsid);
					
					if (sRouteInfo != null && sRouteInfo.getState() == 1) {
						getRouteInfoCallback(null, 100, sRouteInfo);
					} else {
						getRouteInfoCallback(new MessagingException(sRouteInfo), 0, null);
					}
				} catch (Exception e) {
					getRouteInfoCallback(new MessagingException(MessagingException.IOERROR), 0, null);
					Log.error(TAG, "getRouteInfo", e);
				}
			}
		});
    }
    
    private void getDailyUnloadInfoCallback(final MessagingException result, final int progress, final DailyUnloadInfo dailyUnloadInfo){
    	for(final GalvavikListener listener : mListeners){
    		listener.getDailyUnloadInfoCallback(result, progress, dailyUnloadInfo);
    	}
    }
    
    /**
     * Mirrors getRouteInfo, including the lack of a state -2 branch; only the API call and the
     * callback type differ.
     */
    public void getDailyUnloadInfo(final String token, final String uid, final String tsid){

    	put("getDailyUnloadInfo", new Runnable() {
			public void run() {
				try {
					getDailyUnloadInfoCallback(null, 0, null);
					
					DailyUnloadInfo sDailyUnloadInfo = mGalvavikClientHttpApi.getDailyUnloadInfo(token,uid,tsid);
					
					if (sDailyUnloadInfo != null && sDailyUnloadInfo.getState() == 1) {
						getDailyUnloadInfoCallback(null, 100, sDailyUnloadInfo);
					} else {
						getDailyUnloadInfoCallback(new MessagingException(sDailyUnloadInfo), 0, null);
					}
				} catch (Exception e) {
					getDailyUnloadInfoCallback(new MessagingException(MessagingException.IOERROR), 0, null);
					Log.error(TAG, "getDailyUnloadInfo", e);
				}
			}
		});
    }
    
    /**
     * Paired with getTodoCheckoutCallback; getFinancialInfo picks between them using settled.
     */
    private void getDoneCheckoutCallback(final MessagingException result, final int progress, final FinancialInfo financialInfo){
    	for(final GalvavikListener listener : mListeners){
    		listener.getDoneCheckoutInfoCallback(result, progress, financialInfo);
    	}
    }
    private void getTodoCheckoutCallback(final MessagingException result, final int progress, final FinancialInfo financialInfo){
    	for(final GalvavikListener listener : mListeners){
    		listener.getTodoCheckoutInfoCallback(result, progress, financialInfo);
    	}
    }
    public void getFinancialInfo(final String token, final String uid, final int settled, final int page, final int pagesize){
    	
    	put("getFinancialInfo", new Runnable() {
			public void run() {
				// Both branches make the identical API call; only the listener method and the log
				// tag differ.
				if(settled == 0){
					// 获取待结算列表
					try {
						getTodoCheckoutCallback(null, 0,null);
						
						FinancialInfo sFinancialInfo = mGalvavikClientHttpApi.getFinancialInfo(token,uid,settled,page,pagesize);
						
						if (sFinancialInfo != null && sFinancialInfo.getState() == 1) {
							getTodoCheckoutCallback(null, 100, sFinancialInfo);
						}else {
							getTodoCheckoutCallback(new MessagingException(sFinancialInfo), 0, null);
						}
					} catch (Exception e) {
						getTodoCheckoutCallback(new MessagingException(MessagingException.IOERROR), 0, null);
						Log.error(TAG, "getTodoCheckoutCallback", e);
					}
				}else{
					// 获取已结算列表
					try {
						getDoneCheckoutCallback(null, 0,null);
						
						FinancialInfo sFinancialInfo = mGalvavikClientHttpApi.getFinancialInfo(token,uid,settled,page,pagesize);
						
						if (sFinancialInfo != null && sFinancialInfo.getState() == 1) {
							getDoneCheckoutCallback(null, 100, sFinancialInfo);
						} else {
							getDoneCheckoutCallback(new MessagingException(sFinancialInfo), 0, null);
						}
					} catch (Exception e) {
						getDoneCheckoutCallback(new MessagingException(MessagingException.IOERROR), 0, null);
						Log.error(TAG, "getDoneCheckoutCallback", e);
					}
				}
			}
		});
    	
    }

    /**
     * One queued unit of work. The worker thread reads only runnable, removeCommand reads what,
     * and description appears in toString.
     */
    private static class Command {
        public String description;
        public Runnable runnable;
        /**
         * Set from put's listener argument; the worker's run loop does not read it and notifies
         * the registered listener set instead.
         */
        public GalvavikListener listener;
        /**
         * Defaults to -1, the same value the code-less put overloads pass, so uncoded commands all
         * share -1.
         */
        public int what = -1;

        @Override
        public String toString() {
            // Returns the description given to put, such as "login", which labels the command in
            // logs or debugging.
            return description;
        }
    }

}
