// Stand-in for HMS ScanKit's com.huawei.hms.hmsscankit.OnLightVisibleCallBack, which no registry
// serves: told whether the torch button should show (the scene is too dark).
package com.huawei.hms.hmsscankit;

public interface OnLightVisibleCallBack {

    void onVisibleChanged(boolean visible);
}
