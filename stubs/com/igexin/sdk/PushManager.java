// Stand-in for the GeTui push SDK's PushManager. There is no GeTui server here: once the push
// service and the app's intent service are both named, it starts the intent service, which reports
// the client id made on this device.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Class<?> pushService;
    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> pushServiceClass) {
        pushService = pushServiceClass;
        start(context);
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        intentService = serviceClass;
        start(context);
    }

    private void start(Context context) {
        if (pushService != null && intentService != null) {
            context.startService(new Intent(context, intentService));
        }
    }
}
