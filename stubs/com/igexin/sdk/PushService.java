// Stand-in for the GeTui push SDK's PushService: the service the app names in its manifest. With
// no GeTui server it has nothing to do.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
