/*
 * Application class whose startup comes entirely from the Baidu map base class.
 */
package com.galtaza.felo.felo_flutter;

import com.baidu.mapapi.base.BmfMapApplication;

public class BaseApplication extends BmfMapApplication {
    @Override
    public void onCreate() {
        // Removing this call would skip the parent's setup.
        super.onCreate();
    }
}
