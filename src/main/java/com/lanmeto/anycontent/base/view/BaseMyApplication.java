/*
 * Keeps a process-wide handle to the application, configures the image loader at start-up, and
 * tracks activities that register themselves. finishActivtys finishes every tracked activity and
 * empties the list; exit does the same and then kills its own process.
 */
package com.lanmeto.anycontent.base.view;

import android.app.Activity;
import android.app.Application;
import android.os.Process;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Application: initialises the image loader and keeps the list of open activities so they can be
 * finished together (logout) or with the process (exit).
 */
public class BaseMyApplication extends Application {
    private static BaseMyApplication mInstance;
    /**
     * Filled only through addActivity; an activity that never registers is not finished by
     * finishActivtys.
     */
    private List<Activity> mActivitys = new ArrayList<Activity>();

    public static BaseMyApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line runs.
        mInstance = this;
        // ImageLoader.displayImage is used across the app and needs a configuration first.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public void addActivity(Activity activity) {
        mActivitys.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivitys.remove(activity);
    }

    /**
     * 关闭所有已开启的活动
     */
    public void finishActivtys() {
        // A copy is walked because a finishing activity removes itself from the list.
        for (Activity activity : new ArrayList<Activity>(mActivitys)) {
            if (!activity.isFinishing())
                activity.finish();
        }
        // Empties the list even if finished activities have not yet called removeActivity.
        mActivitys.clear();
    }

    /**
     * 退出应用：关闭所有活动并结束进程
     */
    public void exit() {
        finishActivtys();
        Process.killProcess(Process.myPid());
    }
}
