/*
 * Turns push broadcasts into order notices. In case 10001 the payload bytes are parsed as JSON
 * into pushInfo and msgNum rises. A notification that routes taps to NotificationClickReceiver is
 * then posted, AngeService is started, and GetOrder is broadcast if MainActivity is on top. In
 * case 10002 the client id is stored in DeliverConfig.cid and uploaded through DeliverApi.
 * setNotification reads pushInfo, so it must run only after the payload is parsed.
 */
package com.iot.delivery.frame.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.iot.delivery.R;
import com.iot.delivery.frame.api.DeliverApi;
import com.iot.delivery.frame.api.RSCode;
import com.iot.delivery.frame.config.DeliverConfig;
import com.iot.delivery.frame.pojo.PushInfo;
import com.iot.delivery.frame.service.AngeService;
import com.iot.delivery.frame.util.DeliveryUtil;
import com.iot.delivery.frame.util.Logs;
import com.iot.delivery.frame.util.RunningUtils;
import com.iot.delivery.frame.util.Toasts;
import com.iot.delivery.ui.activity.MainActivity;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
    /**
     * Shared with NotificationClickReceiver, which sets it to 0 on a tap. Each parsed push adds
     * one and the value becomes the notification number, so three pushes without a tap show 3.
     */
    public static int msgNum = 0;
    private static final int NOTIFICATION_ID = 1;
    /**
     * Set in onReceive and read by setNotification within the same call.
     */
    private PushInfo pushInfo;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                byte[] payload = bundle.getByteArray("payload");
                Logs.e("taskid:"+taskid+"\nmessageid:"+messageid);
                if(payload != null){
                    // new String(payload) decodes with the platform default charset.
                    String data = new String(payload);
                    JSONObject jsonObject=null;
                    try {
                        jsonObject = new JSONObject(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Logs.e("data:" + jsonObject);
                    // A parse failure leaves jsonObject null, so a malformed payload is logged and
                    // dropped with no notification and no counter change. The payload must also be
                    // classified by DeliveryUtil as a JSON object.
                    if (jsonObject != null && DeliveryUtil.getJSONType(jsonObject.toString()) == DeliveryUtil.JSON_TYPE.JSON_TYPE_OBJECT) {
                        pushInfo= JSON.parseObject(jsonObject.toString(), PushInfo.class);
                        // Incremented before setNotification so the posted count includes this
                        // message.
                        msgNum ++;
                        setNotification(context);
                        if (RunningUtils.getInstance(context).isActivityRunning(MainActivity.class)) {
                            //判断MainActivity运行即跟新数据
                            context.sendBroadcast(new Intent().setAction("android.intent.action.GetOrder"));
                        }
                    }
                }
                break;

            case 10002:
                // 获取ClientID(CID)并上传
                DeliverConfig.cid = bundle.getString("clientid");
                up_push_code(DeliverConfig.cid);
                break;

            default:
                break;
        }
    }
    private void up_push_code(String cid){
        Logs.e("code上传成功："+cid);
        // Only the JSONObject form of onSuccess is overridden, so failures and non-object replies
        // go to the library's default methods.
        DeliverApi.getInstance().up_push_code(cid, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // RSCode.SUCCESS means success. Any other code shows rs_msg as a toast.
                if (RSCode.SUCCESS == response.optInt("rs_code")) {
                    Logs.e("up_push_code："+response.toString());
                } else {
                    Logs.e("up_push_code："+response.optString("rs_msg"));
                    Toasts.show(response.optString("rs_msg"));
                }
            }
        });
    }

    private void setNotification(Context context) {
        // Below Jelly Bean no notification is built, but the service start at the end still runs.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            //捆绑数据
            Bundle bundle=new Bundle();
            bundle.putInt("type", pushInfo.type);
            //点击Notification的意图，交给NotificationClickReceiver处理
            Intent broadcastIntent = new Intent(context, NotificationClickReceiver.class);
            broadcastIntent.setAction(NotificationClickReceiver.ACTION);
            broadcastIntent.putExtras(bundle);
            // Request code 0 matches the PendingIntent of an earlier notice; FLAG_UPDATE_CURRENT
            // gives it this notice's "type" extra.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // setWhen is five seconds ahead of the current time, and that is the timestamp the
            // notification displays.
            Notification notification = new Notification.Builder(context)
                    .setSmallIcon(R.mipmap.ic_status_bar)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setTicker("您收到一个新的订单，请注意查收!")
                    .setWhen(System.currentTimeMillis() + 5000)
                    .setContentTitle(DeliveryUtil.getApplicationName())
                    .setContentText(pushInfo.content)
                    .setContentIntent(pendingIntent)
                    .setNumber(msgNum).build();
            // DEFAULT_ALL adds the default sound, vibration and lights; FLAG_AUTO_CANCEL removes
            // the notice once it is tapped.
            notification.defaults |= Notification.DEFAULT_ALL;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // The fixed id makes each new push replace the previous notification instead of
            // stacking, with msgNum carrying the count.
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
        startService(context);
    }
    /*
     *开启service
     */
    private void startService(Context context) {
        Bundle bundle = new Bundle();
        // Every posted order starts AngeService with startAudio set to true.
        bundle.putBoolean("startAudio", true);
        context.startService(new Intent(context, AngeService.class).putExtras(bundle));
    }
}
