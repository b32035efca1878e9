// Part of the stand-in server (StandInServer): the endpoints of one area of the app.
// Home: the signed-in user's page (user/index), the app version, the bike's lock.
package standin;

import com.galtaza.dianfei.Entity.AppVersionEntity;
import com.galtaza.dianfei.Entity.Device;
import com.galtaza.dianfei.Entity.IndexEntity;
import com.galtaza.dianfei.Entity.User;

public final class HomeEndpoints {
    private final StandInServer server;
    private final AppVersionEntity version = new AppVersionEntity();

    HomeEndpoints(StandInServer server) {
        this.server = server;
        setAppVersion("1.0.0", "");
        server.on("user/index", (path, caller, body, ex) -> index(StandInServer.signedIn(caller)));
        server.on("appConfig/getAppVersion", (path, caller, body, ex) -> version);
        // the command button: the server sends the bike its unlock command over the mobile
        // network; a bike without signal (gsm 0) never gets it and stays as it was
        server.onPrefix("device/click/", (path, caller, body, ex) -> {
            Device bike = ownBike(StandInServer.signedIn(caller), StandInServer.lastSegment(path));
            if (bike.getGsm() > 0) bike.setLock(0);
            return null;
        });
        // the app reports the lock it set over Bluetooth (1 locked, 0 unlocked)
        server.on("appble/bleLockOperationBack", (path, caller, body, ex) -> {
            Device bike = ownBike(StandInServer.signedIn(caller), StandInServer.text(body, "deviceNo"));
            bike.setLock(body.get("lock").getAsInt());
            bike.setUpdateTime(body.get("time").getAsLong());
            return null;
        });
    }

    /** The version the server offers; the app asks to update when it is not its own 1.0.0. */
    public synchronized void setAppVersion(String androidVersion, String updateContent) {
        version.setAndroidVersion(androidVersion);
        version.setUpdateContent(updateContent);
    }

    private IndexEntity index(StandInServer.Account account) {
        IndexEntity index = new IndexEntity();
        User user = new User();
        user.setUserId(account.userId);
        user.setAccount(account.account);
        user.setPhone(account.account);
        user.setUserName(account.userName);
        user.setUserPic(account.userPic);
        user.setIsWarnPush(account.isWarnPush);
        user.setHistoryLocusSwitch(account.historyLocusSwitch);
        index.setUser(user);
        index.setKmMiStatus(account.kmMi);
        index.setRedNum(server.messages.unread(account.userId));
        if (account.currentBike != null) {
            index.setUserBindDevice(server.vehicles.current(account, account.currentBike));
            index.setDevice(server.bike(account.currentBike));
        }
        return index;
    }

    private Device ownBike(StandInServer.Account account, String deviceNo) throws StandInServer.ApiError {
        if (!account.bikes.contains(deviceNo)) throw new StandInServer.ApiError(400, "设备未绑定");
        return server.bike(deviceNo);
    }
}
