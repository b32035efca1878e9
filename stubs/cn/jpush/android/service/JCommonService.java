// Stand-in for JPush's cn.jpush.android.service.JCommonService, which no registry serves: the
// service the app declares for the push SDK; this plain stand-in has no connection to bind.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
