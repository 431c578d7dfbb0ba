/*
 * Wraps one lazily created spinner ProgressDialog per manager. A show request goes through a
 * Handler message, and a failed show is retried. dismiss clears any pending show or retry, closes
 * the dialog and drops it, so the next show builds a fresh one. onResume swaps in a new context,
 * which is used when the dialog is next created.
 */
package com.iot.delivery.frame.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.iot.delivery.R;

public class ProgressDialogManager {
	public static final int SHOW = 0x01;
	private Context context;

	private String msg;
	private ProgressDialog progressDialog;
	
	public static ProgressDialogManager getProgressDialogManager(Context context){
		return new ProgressDialogManager(context);
	}
	
	public ProgressDialogManager(Context context) {
		setContext(context);
	}
	
	private void setContext(Context context){
		this.context = context;
	}

	/**
	 * If a dialog exists, its text is updated in place; otherwise msg is kept for
	 * createProgressDialog.
	 */
	private  void setMessage(String msg) {
		this.msg = msg;
		if(this.progressDialog != null){
			this.progressDialog.setMessage(msg);
		}
	}
	private  void setMessage(int resId) {
		setMessage(context.getString(resId));
	}
	/**
	 * 设置加载消息并显示加载框
	 * @param resId
	 */
	public void setMessageAndShow(int resId){
		setMessage(resId);
		show();
	}
	/**
	 * 显示默认消息的加载框
	 */
	public void setDefaultMessage(){
		setMessage(R.string.progressDialog_default);
		show();
	}
	
	private void createProgressDialog(){
		progressDialog = new ProgressDialog(context, R.style.AppAlertDialog);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(msg);
		progressDialog.setIndeterminate(false);// 设置ProgressDialog 是否未知的进度
		progressDialog.setCanceledOnTouchOutside(false);
	}
	
	private void show() {
		handler.sendEmptyMessage(SHOW);
	}
	
	// 显示失败时每10毫秒重试一次，最多重试time次
	private void show(final int time)
	{
		// Each retry passes time minus one, so show(5) from handleMessage allows six attempts
		// about 10 ms apart, then stops silently.
		if(time < 0){
			return;
		}
		try{
			if(progressDialog == null){
				createProgressDialog();
			}
			progressDialog.show();
		}catch(Exception e){
			// Posted on the manager's handler, so dismiss can drop a retry that is still pending.
			handler.postDelayed(new Runnable(){
				public void run()
				{
					show(time - 1);
				}
			}, 10);
		}
	}

	public  void dismiss() {
		// A show still queued, or a retry, would otherwise open a dialog after this dismiss.
		handler.removeCallbacksAndMessages(null);
		if(this.progressDialog != null){
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
	}
	public void onResume(Context context){
		this.context = context;
	}
	/**
	 * Built with the no-argument constructor, so it binds to the looper of the thread that creates
	 * the manager, and that thread must have one.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOW:
				if(progressDialog == null){
					createProgressDialog();
				}
				try {
					progressDialog.show();
				} catch (Exception e) {
					show(5);
				}
				break;
			default:
				break;
			}
		}
	};
}
