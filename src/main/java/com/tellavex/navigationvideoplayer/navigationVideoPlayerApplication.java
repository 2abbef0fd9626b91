/*
 * Application subclass that records itself as the shared instance on startup, initialises
 * MyCrashHandler with the application context and installs PermissionInterceptor as the global
 * XXPermissions interceptor. It also holds one command value, starting at
 * TcpClient.SOCK_ORDER_NONE, that callers set and read through plain accessors.
 */
package com.tellavex.navigationvideoplayer;

import android.app.Application;

import com.hjq.permissions.XXPermissions;

public class navigationVideoPlayerApplication extends Application {
    private final static String TAG = "CrashApplication";
    private static navigationVideoPlayerApplication sInstance = null;

    private int mCurrentSendSockOrder = TcpClient.SOCK_ORDER_NONE;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before the crash handler and interceptor setup, so getInstance() returns this object
        // from here on.
        sInstance = this;
        MyCrashHandler myCrashHandler = MyCrashHandler.instance();
        myCrashHandler.init(getApplicationContext());

        XXPermissions.setInterceptor(new PermissionInterceptor());
    }

    public static navigationVideoPlayerApplication getInstance() {
        if (sInstance == null) {
            synchronized (navigationVideoPlayerApplication.class) {
                if (sInstance == null) {
                    sInstance = new navigationVideoPlayerApplication();
                }
            }
        }
        return sInstance;
    }

    //设置当前待发送命令号
    public void SetCurrSendSockOrder(int SendSockOrder){
        mCurrentSendSockOrder = SendSockOrder;
    }
    //获取当前待发送命令号
    public int GetCurrSendSockOrder(){
        return mCurrentSendSockOrder;
    }
}
