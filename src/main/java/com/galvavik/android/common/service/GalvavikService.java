/*
 * Abstract Android service base that creates a fixed pool of five threads in onCreate, which
 * subclasses use for background work through executeTask.
 */
package com.galvavik.android.common.service;

import android.app.Service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台业务服务类
 *
 */
public abstract class GalvavikService extends Service {
    protected static final String TAG = GalvavikService.class.getSimpleName();
    //线程池
    private ExecutorService mExecutorService;

    @Override
    public void onCreate() {
        super.onCreate();
        mExecutorService = Executors.newFixedThreadPool(5);
    }

    /**
     * 该方法提供子类线程池调用
     *
     * @param runnable
     */
    protected void executeTask(Runnable runnable) {
        // The pool is created in onCreate, so calling this before onCreate has run throws a
        // NullPointerException.
        mExecutorService.execute(runnable);
    }
}
