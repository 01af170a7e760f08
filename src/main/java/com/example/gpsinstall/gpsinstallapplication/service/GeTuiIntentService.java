package com.example.gpsinstall.gpsinstallapplication.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Relays GeTui callbacks to the app as broadcasts. Only message data and the client id are
 * forwarded; the other callbacks do nothing.
 */
public class GeTuiIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
        // Receivers must match this action string and read the raw payload bytes from KEY_PAYLOAD,
        // with action set to 10001.
        Intent it = new Intent("com.gpsinstallapplication.action.push");
        Bundle mBundle = new Bundle();
        mBundle.putInt("action", 10001);
        mBundle.putByteArray("KEY_PAYLOAD", message.getPayload());
        it.putExtras(mBundle);
        sendBroadcast(it);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // A new broadcast carrying the id is sent each time the SDK reports a client id. Only
        // receivers holding this app's LOGIN permission get it, and MainActivity takes it only
        // from a sender holding the same.
        Intent it = new Intent("com.gpsinstallapplication.action.login");
        it.putExtra("id", clientid);
        sendBroadcast(it, "com.example.gpsinstall.gpsinstallapplication.permission.LOGIN");
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }
}
