// Part of the stand-in server (StandInServer): the endpoints of one area of the app.
package standin;

import com.galtaza.dianfei.Entity.RepairStation;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** After-sale: the repair stations the server holds, each with its place (WGS-84, as the app expects). */
public final class StationEndpoints {
    private final StandInServer server;
    private final List<RepairStation> stations = new ArrayList<>();

    StationEndpoints(StandInServer server) {
        this.server = server;
        // RepairStationApi.findNearbyOutlets: RepairReq {pageNum, pageSize, userLat, userLng} -> one page,
        // nearest first
        server.on("repairStation/nearbyOutletsListPage", (path, caller, body, ex) -> {
            StandInServer.signedIn(caller);
            if (!body.has("userLat") || !body.has("userLng")) throw new StandInServer.ApiError(400, "缺少定位信息");
            double lat = body.get("userLat").getAsDouble();
            double lng = body.get("userLng").getAsDouble();
            int pageNum = Math.max(1, number(body, "pageNum", 1));
            int pageSize = Math.max(1, number(body, "pageSize", 10));
            List<RepairStation> sorted = new ArrayList<>(stations);
            // the fix (GCJ-02) is compared with the places (WGS-84) as they are: the few hundred metres
            // between the two systems are alike for stations of one city
            sorted.sort(Comparator.comparingDouble(s -> metres(lat, lng, s.getPointLat(), s.getPointLng())));
            int from = Math.min(sorted.size(), (pageNum - 1) * pageSize);
            int to = Math.min(sorted.size(), from + pageSize);
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("hasNext", to < sorted.size());
            page.put("data", sorted.subList(from, to));
            return page;
        });
    }

    /** Adds a station the server holds, for a run or a test. */
    public RepairStation addStation(String name, String address, String phone, String workTime,
                                                 double lat, double lng) {
        synchronized (server) {
            RepairStation station = new RepairStation();
            station.setStationId((long) stations.size() + 1);
            station.setStationName(name);
            station.setAddress(address);
            station.setPhone(phone);
            station.setWorkTime(workTime);
            station.setPointLat(lat);
            station.setPointLng(lng);
            stations.add(station);
            return station;
        }
    }

    private static int number(JsonObject body, String name, int absent) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsInt() : absent;
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6378137 * Math.asin(Math.sqrt(a));
    }
}
