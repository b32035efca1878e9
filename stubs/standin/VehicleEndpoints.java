// Part of the stand-in server (StandInServer): the endpoints of one area of the app.
// Vehicles: bound bikes (bind, unbind, use, replace), the electronic fence, battery
// details and the fault check, computed from the bikes the core holds (StandInServer.bikes).
package standin;

import com.galtaza.dianfei.Entity.BatteryInfoEntity;
import com.galtaza.dianfei.Entity.Device;
import com.galtaza.dianfei.Entity.FaultOriginalEntity;
import com.galtaza.dianfei.Entity.UserBindDevice;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.StandInServer.Account;

final class VehicleEndpoints {
    private final StandInServer server;
    /** Every binding ever made, oldest first; state 0 while bound, 1 once unbound or replaced. */
    private final List<UserBindDevice> bindings = new ArrayList<>();
    /** Bikes whose electronic fence is on. */
    private final Set<String> fences = new HashSet<>();
    /** Bikes a fault check was started on (checkCar) and not yet read back. */
    private final Set<String> checks = new HashSet<>();

    VehicleEndpoints(StandInServer server) {
        this.server = server;
        server.onPrefix("userBind/bindDevice/", (path, caller, body, ex) -> {
            Account account = StandInServer.signedIn(caller);
            String no = StandInServer.lastSegment(path).trim();
            if (no.isEmpty()) throw new StandInServer.ApiError(400, "设备号不能为空");
            if (account.bikes.contains(no)) throw new StandInServer.ApiError(400, "您已绑定该设备");
            server.bind(account, no);
            record(account, no);
            return null;
        });
        server.on("userBind/bindList", (path, caller, body, ex) -> {
            Account account = StandInServer.signedIn(caller);
            List<UserBindDevice> list = new ArrayList<>();
            for (String no : account.bikes) list.add(current(account, no));
            return list;
        });
        server.onPrefix("userBind/unbindDevice/", (path, caller, body, ex) -> {
            Account account = StandInServer.signedIn(caller);
            String no = owned(account, StandInServer.lastSegment(path));
            release(account, no);
            return null;
        });
        server.onPrefix("userBind/useDevice/", (path, caller, body, ex) -> {
            Account account = StandInServer.signedIn(caller);
            String no = owned(account, StandInServer.lastSegment(path));
            account.currentBike = no;
            current(account, no).setUseTime(System.currentTimeMillis());
            return null;
        });
        server.on("userBind/replace", (path, caller, body, ex) -> {
            Account account = StandInServer.signedIn(caller);
            String old = owned(account, StandInServer.text(body, "oldDeviceNo"));
            String no = StandInServer.text(body, "newDeviceNo");
            if (no.isEmpty()) throw new StandInServer.ApiError(400, "新设备号不能为空");
            if (account.bikes.contains(no)) throw new StandInServer.ApiError(400, "设备已绑定");
            String inUse = account.currentBike;
            int at = account.bikes.indexOf(old);
            server.bind(account, no);
            release(account, old);
            account.bikes.remove(no);
            account.bikes.add(at, no);
            record(account, no);
            account.currentBike = old.equals(inUse) ? no : inUse;
            return null;
        });
        server.onPrefix("user/getElectronicFence/", (path, caller, body, ex) ->
                fences.contains(owned(StandInServer.signedIn(caller), StandInServer.lastSegment(path))) ? 1 : 0);
        server.onPrefix("user/openElectronicFence/", (path, caller, body, ex) -> {
            fences.add(owned(StandInServer.signedIn(caller), StandInServer.lastSegment(path)));
            return null;
        });
        server.onPrefix("user/closeElectronicFence/", (path, caller, body, ex) -> {
            fences.remove(owned(StandInServer.signedIn(caller), StandInServer.lastSegment(path)));
            return null;
        });
        server.onPrefix("batteryInfo/getBatteryInfoByDeviceNo/", (path, caller, body, ex) -> {
            String no = owned(StandInServer.signedIn(caller), StandInServer.lastSegment(path));
            return battery(server.bike(no));
        });
        server.onPrefix("device/checkCar/", (path, caller, body, ex) -> {
            checks.add(owned(StandInServer.signedIn(caller), StandInServer.lastSegment(path)));
            return null;
        });
        server.onPrefix("device/getCheckCarData/", (path, caller, body, ex) -> {
            String no = owned(StandInServer.signedIn(caller), StandInServer.lastSegment(path));
            if (!checks.contains(no)) throw new StandInServer.ApiError(400, "请先开始检测");
            Device bike = server.bike(no);
            // the bike answers the check over its mobile link; without signal nothing comes back
            if (bike.getGsm() <= 0) throw new StandInServer.ApiError(408, "车辆未响应，请检查车辆网络");
            checks.remove(no);
            return diagnose(bike);
        });
    }

    private String owned(Account account, String no) throws StandInServer.ApiError {
        if (!account.bikes.contains(no)) throw new StandInServer.ApiError(400, "未绑定该设备");
        return no;
    }

    private void record(Account account, String no) {
        UserBindDevice b = new UserBindDevice();
        b.setBindId((long) bindings.size() + 1);
        b.setUserId(account.userId);
        b.setDeviceNo(no);
        b.setCarFrameNumber("CF" + no);
        b.setBindTime(System.currentTimeMillis());
        b.setUseTime(b.getBindTime());
        bindings.add(b);
    }

    /**
     * The binding in force of the account's bike (made here when the core bound it directly), with
     * the bike's picture.
     */
    UserBindDevice current(Account account, String no) {
        UserBindDevice found = null;
        for (UserBindDevice b : bindings) {
            if (b.getState() == 0 && b.getUserId() == account.userId && no.equals(b.getDeviceNo())) found = b;
        }
        if (found == null) {
            record(account, no);
            found = bindings.get(bindings.size() - 1);
        }
        found.setFileUrl(server.bikePictures.get(no));
        return found;
    }

    private void release(Account account, String no) {
        UserBindDevice b = current(account, no);
        b.setState(1);
        b.setUnbindTime(System.currentTimeMillis());
        account.bikes.remove(no);
        if (no.equals(account.currentBike)) account.currentBike = account.bikes.isEmpty() ? null : account.bikes.get(0);
        Device bike = server.bike(no);
        bike.setUserId(0);
        bike.setAccount(null);
        bike.setBindStatus(0);
        fences.remove(no);
    }

    /** What the bike's controller reports item by item: 1 passes. */
    private FaultOriginalEntity diagnose(Device bike) {
        StandInServer.Readings readings = server.readings(bike.getDeviceNo());
        FaultOriginalEntity result = new FaultOriginalEntity();
        Map<String, Integer> battery = new LinkedHashMap<>();
        battery.put("电池电量", bike.getNowElec() >= 20 ? 1 : 0);
        battery.put("电池通信", readings.batteryLink);
        result.setBatteryList(battery);
        Map<String, Integer> control = new LinkedHashMap<>();
        control.put("控制器通信", readings.controllerLink);
        control.put("控制器状态", bike.getStatus() == 0 ? 1 : 0);
        result.setControlList(control);
        Map<String, Integer> power = new LinkedHashMap<>();
        power.put("电机", readings.motor);
        power.put("剩余续航", bike.getEndurance() > 0 ? 1 : 0);
        result.setDynamicalList(power);
        Map<String, Integer> view = new LinkedHashMap<>();
        view.put("GPS定位", bike.getGps() > 0 ? 1 : 0);
        view.put("仪表通信", readings.meterLink);
        result.setViewList(view);
        return result;
    }

    private BatteryInfoEntity battery(Device bike) {
        int items = 0;
        int passed = 0;
        FaultOriginalEntity check = diagnose(bike);
        for (Map<String, Integer> group : List.of(check.getBatteryList(), check.getControlList(),
                check.getDynamicalList(), check.getViewList())) {
            for (int value : group.values()) {
                items++;
                passed += value;
            }
        }
        BatteryInfoEntity info = new BatteryInfoEntity();
        info.setDeviceNo(bike.getDeviceNo());
        info.setBatteryNo("BT" + bike.getDeviceNo());
        // the BMS's cycle counter and temperature as the bike reports them
        info.setBmsChargeNum(bike.getBmsNum());
        info.setBmsTemperature(server.readings(bike.getDeviceNo()).bmsTemperature);
        info.setDayElec(100 - bike.getNowElec());
        info.setEcuElec(passed * 100 / items);
        info.setScore((bike.getNowElec() + passed * 100 / items) / 2);
        info.setAbnormalNum(items - passed);
        return info;
    }
}
