/*
 * Static facade over TelephonyManager and android.os.Build for device details. init must run
 * before getDeviceId, because it stores the context and fetches the TelephonyManager that
 * getDeviceId reads. The Build-based getters need no setup.
 */
package com.iot.delivery.frame.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class TelManager {
    private static TelephonyManager tm;

    /**
     * Context
     */
    public static Context context;

    public static void init(Context mContext) {
        TelManager.context = mContext;
        // Calling init again replaces both the context and the manager.
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
    /**
     * 获取手机设备号
     *
     * @return 手机设备号
     */
    public static String getDeviceId() {
        // This can throw SecurityException when the app lacks permission to read phone state.
        return tm.getDeviceId();
    }
    /**
     * 获取手机型号
     *
     * @return 手机型号
     */
    public static String getDevice_model() {
        return Build.MODEL;
    }
    /**
     * 获取手机系统API版本号
     *
     * @return 手机系统API版本号
     */
    public static String getVersion_sdk() {
        // Build.VERSION.SDK is the API level as a string, e.g. "23"; SDK_INT gives the same value
        // as an int.
        return Build.VERSION.SDK;
    }
    /**
     * 获取手机系统版本号
     *
     * @return 手机系统版本号
     */
    public static String getVersion_release() {
        // RELEASE is the user-visible version string, e.g. "6.0".
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取Tel信息
     */
    private void getTel() {
        tm.getCallState();//CALL_STATE_IDLE:空闲状态; CALL_STATE_RINGING:响铃状态; CALL_STATE_OFFHOOK：接通或拨打;
        tm.getCellLocation();//获取当前手机位置的CellLocation对象
        tm.getDeviceId();//获取手机设备号
        tm.getDeviceSoftwareVersion();//获取手机软件版本号
        tm.getLine1Number();//获取手机号
        tm.getNeighboringCellInfo();//获得相邻基站信息，返回List<NeighboringCellInfo>对象
        tm.getNetworkCountryIso();//获取网络国家代号，如cn
        tm.getNetworkOperator();//获取当前网络运营商编号
        tm.getNetworkOperatorName();//获取当前网络运营商名字
        tm.getNetworkType(); //获取网络类型
        tm.getPhoneType(); //获取手机类型(在GSM网络下一般为：PHONE_TYPE_GSM, 在CDMA网络下一般为：PHONE_TYPE_CDMA)
        tm.getSimCountryIso(); //获取sim卡供应商的国家代号，如cn
        tm.getSimOperator(); //获取sim卡供应商编号
        tm.getSimOperatorName(); //获取sim卡供应商的商名字，如中国联通
        tm.getSimSerialNumber(); //获去sim卡的序列号
        tm.getSimState(); //获取sim卡的状态，返回一个int值
        tm.getSubscriberId(); //获取唯一用户ID，通过SIM卡获取
        tm.getVoiceMailAlphaTag(); //获取语音信箱号码的字母标识
        tm.getVoiceMailNumber(); //获取语音信箱的号码
        tm.hasIccCard(); //判断设备是否有ICC卡（集成电路、智能卡）如果有则返回TRUE,否则FALSE
        tm.isNetworkRoaming();//你是否在漫游状态
    }


}
