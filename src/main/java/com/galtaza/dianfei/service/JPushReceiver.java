/*
 * Shows an in-app dialog over the current screen when a JPush notification arrives; the other
 * callbacks only pass through to the SDK base receiver. The notification's extras string decides
 * the case. An empty JSON object and an object whose type is "1" each create a ShowDialogTask with
 * a different final argument, and anything else shows nothing. The dialog appears only when
 * AppState.currentActivity is a BaseActivity, and it is posted with runOnUiThread so it runs on
 * that activity's UI thread.
 */
package com.galtaza.dianfei.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.ui.ShowDialogTask;
import app.global.AppState;

import cn.hutool.json.JSONObject;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.galtaza.dianfei.base.BaseActivity;

public class JPushReceiver extends JPushMessageReceiver {

    @Override
    public void onConnected(Context context, boolean isConnected) {
        super.onConnected(context, isConnected);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        // Read once, so the whole method works with the activity that was current when the
        // notification arrived; a null activity fails the instanceof checks below and no dialog is
        // shown.
        Activity currentActivity = AppState.currentActivity;
        // Null or empty extras skip all handling.
        if(!TextUtils.isEmpty(notificationMessage.notificationExtras)){
            JSONObject jsonObj = new JSONObject(notificationMessage.notificationExtras);
            if(jsonObj.isEmpty()){
                if(currentActivity instanceof BaseActivity){
                    BaseActivity activity = (BaseActivity)currentActivity;
                    activity.runOnUiThread(new ShowDialogTask(activity, notificationMessage.notificationTitle, notificationMessage.notificationContent, activity, 1));
                }
            }else{
                // The type value is compared as the string "1", so a missing type or any other
                // value shows nothing.
                if(!TextUtils.isEmpty(jsonObj.getStr("type"))&&jsonObj.getStr("type").equals("1")){
                    if(currentActivity instanceof BaseActivity){
                        BaseActivity activity = (BaseActivity)currentActivity;
                        activity.runOnUiThread(new ShowDialogTask(activity, notificationMessage.notificationTitle, notificationMessage.notificationContent, activity, 0));
                    }
                }
            }

        }

    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
    }

    @Override
    public void onRegister(Context context, String s) {
        super.onRegister(context, s);
    }
}
