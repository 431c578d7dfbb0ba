package com.iot.delivery.frame.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * App-wide helpers. init must run first, since they all use the application context.
 */
public class DeliveryUtil {
    public enum JSON_TYPE {
        JSON_TYPE_OBJECT, JSON_TYPE_ARRAY, JSON_TYPE_ERROR
    }

    private static Context context;

    public static void init(Context mContext) {
        DeliveryUtil.context = mContext;
    }

    public static void configImageLoader() {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
    }

    public static int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The stored courier id, 0 when nobody is logged in.
     */
    public static int getUid() {
        return SPUtils.getInt("deliver_id", 0);
    }

    /**
     * The stored device id, 0 before the first registration.
     */
    public static int getDid() {
        return SPUtils.getInt("did", 0);
    }

    public static String getApplicationName() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Tells a JSON object from an array by the first character that is not white space.
     */
    public static JSON_TYPE getJSONType(String str) {
        String json = str == null ? "" : str.trim();
        if (json.startsWith("{")) {
            return JSON_TYPE.JSON_TYPE_OBJECT;
        } else if (json.startsWith("[")) {
            return JSON_TYPE.JSON_TYPE_ARRAY;
        }
        return JSON_TYPE.JSON_TYPE_ERROR;
    }

    /**
     * Loads url into imageView, showing defaultRes while loading, for an empty url and on failure.
     */
    public static void displayImage(String url, ImageView imageView, int defaultRes) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
