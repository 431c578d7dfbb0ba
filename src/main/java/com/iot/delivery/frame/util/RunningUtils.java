/*
 * Answers whether an activity, a service or this app's process is running by querying
 * ActivityManager. Instances are a lazily built singleton with double-checked locking. The context
 * passed on the first getInstance call is stored statically and used by every later query;
 * contexts passed afterwards are ignored.
 */
package com.iot.delivery.frame.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class RunningUtils {
    //单例模式
    private static RunningUtils runningUtils = null;

    private RunningUtils(Context context) {
        RunningUtils.context = context;
    }

    private static Context context;

    /**
     * The instance is checked once without the lock and again inside it, so two racing threads
     * cannot both construct one.
     */
    public static RunningUtils getInstance(Context context) {
        if (runningUtils == null) {
            synchronized (RunningUtils.class) {
                if (runningUtils == null) {
                    runningUtils = new RunningUtils(context);
                }
            }
        }
        return runningUtils;
    }

    /**
     * Activity界面是否在运行
     *
     * @return
     */
    public boolean isActivityRunning(Class<?> activityClass) {

        ActivityManager activityManager = (ActivityManager) context.getSystemService
                (Context.ACTIVITY_SERVICE);

        // Only the most recent task is fetched, so the result is true only when activityClass is
        // that task's top activity, not merely somewhere in its back stack.
        List<ActivityManager.RunningTaskInfo> info = activityManager.getRunningTasks(1);
        if (info != null && info.size() > 0) {
            ComponentName component = info.get(0).topActivity;
            if (activityClass.getName().equals(component.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断服务是否开启运行
     *
     * @return
     */
    public boolean isServiceRunning(Class<?> serviceClass) {

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //Integer.MAX_VALUE最多有多少个正在运行的服务数量
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        // Matches on the fully qualified class name; the first match returns true.
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service.getClassName().equals(serviceClass.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断APP是否运行
     */
    public boolean isAppRunning() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                // Prefix matching also counts any process whose name merely starts with the
                // package name, such as one with a colon suffix.
                if (info.processName.startsWith("com.iot.delivery")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断app是否在后台运行
     */
    public boolean isAppBackgroundRunning() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.processName.startsWith("com.iot.delivery")) {

                    // Foreground or visible importance counts as in front; any other value counts as
                    // background. Only the first matching process is checked.
                    if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            || info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)
                        return false;
                    else
                        return true;
                }
            }
        }
        // Also returned when the process list is null or no process has the package prefix.
        return false;
    }
}
