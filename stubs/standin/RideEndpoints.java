// Part of the stand-in server (StandInServer): the endpoints of one area of the app.
package standin;

import com.galtaza.dianfei.Entity.RideDetailEntity;
import com.galtaza.dianfei.Entity.UserDayRunPointResponseList;
import com.galtaza.dianfei.Entity.UserRunPoint;
import com.galtaza.dianfei.Entity.UserRunStatistics;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/** Each bike's rides (runTrail/*) and the statistics computed from them (runStatistics/*). */
public final class RideEndpoints {
    /** The server keeps its dates (monthly ride tables, days of the statistics) in China's time. */
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    /** Days the statistics' bars cover, ending today. */
    static final int STATISTIC_DAYS = 30;

    private final StandInServer server;
    /** Rides by pointId, in the order they were recorded. */
    private final Map<Long, UserRunPoint> rides = new LinkedHashMap<>();
    /** Each ride's route, by pointId. */
    private final Map<Long, LinkedList<RideDetailEntity>> routes = new LinkedHashMap<>();
    private long nextPointId = 1;

    RideEndpoints(StandInServer server) {
        this.server = server;
        server.on("runTrail/list", (path, caller, body, ex) -> {
            StandInServer.Account account = StandInServer.signedIn(caller);
            String deviceNo = StandInServer.text(body, "deviceNo");
            if (!account.bikes.contains(deviceNo)) throw new StandInServer.ApiError(400, "设备未绑定");
            int pageNum = body.has("pageNum") ? body.get("pageNum").getAsInt() : 1;
            int pageSize = body.has("pageSize") ? body.get("pageSize").getAsInt() : 10;
            List<UserRunPoint> all = ridesOf(deviceNo);
            all.sort((a, b) -> Long.compare(b.getBeginTime(), a.getBeginTime()));
            int from = Math.min(all.size(), Math.max(0, (pageNum - 1) * pageSize));
            int to = Math.min(all.size(), from + pageSize);
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("hasNext", to < all.size());
            page.put("data", new ArrayList<>(all.subList(from, to)));
            return page;
        });
        server.onPrefix("runTrail/info/", (path, caller, body, ex) -> {
            StandInServer.Account account = StandInServer.signedIn(caller);
            String[] parts = path.split("/");
            UserRunPoint ride = owned(account, Long.valueOf(parts[3]));
            // the rides' points are kept in one table a month: asked in another month, there are none
            if (!month(ride.getCreateTime()).equals(parts[2])) return new LinkedList<RideDetailEntity>();
            return routes.get(ride.getPointId());
        });
        server.on("runTrail/updateUserRunTrailAddress", (path, caller, body, ex) -> {
            StandInServer.Account account = StandInServer.signedIn(caller);
            UserRunPoint ride = owned(account, body.get("pointId").getAsLong());
            ride.setBeginAddress(StandInServer.text(body, "beginAddress"));
            ride.setEndAddress(StandInServer.text(body, "endAddress"));
            ride.setModifyTime(System.currentTimeMillis());
            return null;
        });
        server.onPrefix("runTrail/removeIds/", (path, caller, body, ex) -> {
            StandInServer.Account account = StandInServer.signedIn(caller);
            for (String id : StandInServer.lastSegment(path).split(",")) {
                UserRunPoint ride = owned(account, Long.valueOf(id.trim()));
                rides.remove(ride.getPointId());
                routes.remove(ride.getPointId());
            }
            return null;
        });
        server.on("runStatistics/userRunStatistics", (path, caller, body, ex) -> {
            StandInServer.Account account = StandInServer.signedIn(caller);
            if (account.currentBike == null) throw new StandInServer.ApiError(400, "设备未绑定");
            return statistics(account.currentBike);
        });
    }

    /**
     * Records a ride of the bike as the bike reports it: its start, minutes, mileage (km), top speed
     * (km/h) and route as {latitude, longitude} points (WGS-84), the points spread evenly over the
     * ride. The addresses are "" until the app writes back what it geocoded, as the bike sends none;
     * the returned ride is the one held.
     */
    public UserRunPoint addRide(String deviceNo, long beginTime, double minutes, double mileage, int maxSpeed,
                                double[]... route) {
        synchronized (server) {
            long endTime = beginTime + Math.round(minutes * 60_000);
            UserRunPoint ride = new UserRunPoint();
            ride.setPointId(nextPointId++);
            ride.setDeviceNo(deviceNo);
            ride.setUserId(server.bike(deviceNo).getUserId());
            ride.setBeginTime(beginTime);
            ride.setEndTime(endTime);
            ride.setCreateTime(beginTime);
            ride.setModifyTime(endTime);
            ride.setMinutes(minutes);
            ride.setMileage(mileage);
            ride.setMaxSpeed(maxSpeed);
            ride.setBeginLatitude(route[0][0]);
            ride.setBeginLongitude(route[0][1]);
            ride.setEndLatitude(route[route.length - 1][0]);
            ride.setEndLongitude(route[route.length - 1][1]);
            ride.setBeginAddress("");
            ride.setEndAddress("");
            LinkedList<RideDetailEntity> points = new LinkedList<>();
            for (int i = 0; i < route.length; i++) {
                RideDetailEntity point = new RideDetailEntity();
                point.setId(ride.getPointId() + "-" + i);
                point.setPointId(ride.getPointId().intValue());
                point.setDeviceNo(deviceNo);
                point.setUserId(ride.getUserId());
                point.setLatitude(route[i][0]);
                point.setLongitude(route[i][1]);
                point.setCreateTime(route.length == 1 ? beginTime : beginTime + (endTime - beginTime) * i / (route.length - 1));
                point.setStartup(1);
                points.add(point);
            }
            rides.put(ride.getPointId(), ride);
            routes.put(ride.getPointId(), points);
            return ride;
        }
    }

    /** The bike's rides still held, in any order. */
    public List<UserRunPoint> ridesOf(String deviceNo) {
        synchronized (server) {
            List<UserRunPoint> list = new ArrayList<>();
            for (UserRunPoint ride : rides.values()) {
                if (ride.getDeviceNo().equals(deviceNo)) list.add(ride);
            }
            return list;
        }
    }

    private UserRunPoint owned(StandInServer.Account account, Long pointId) throws StandInServer.ApiError {
        UserRunPoint ride = rides.get(pointId);
        if (ride == null || !account.bikes.contains(ride.getDeviceNo())) throw new StandInServer.ApiError(404, "骑行记录不存在");
        return ride;
    }

    private static String month(long millis) {
        return DateTimeFormatter.ofPattern("yyyyMM").format(Instant.ofEpochMilli(millis).atZone(ZONE));
    }

    private static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZONE).toLocalDate();
    }

    /** Totals over all the bike's rides, and one bar a day for the last 30 days, newest first. */
    private UserRunStatistics statistics(String deviceNo) {
        LocalDate today = LocalDate.now(ZONE);
        List<UserRunPoint> all = ridesOf(deviceNo);
        TreeSet<LocalDate> rideDays = new TreeSet<>();
        double total = 0;
        for (UserRunPoint ride : all) {
            total += ride.getMileage();
            rideDays.add(day(ride.getBeginTime()));
        }
        UserRunStatistics statistics = new UserRunStatistics();
        statistics.setTotalMileage(round(total));
        statistics.setRunDays(rideDays.size());
        Long boundAt = server.boundAt.get(deviceNo);
        statistics.setBindDays(boundAt == null ? 0 : (int) (today.toEpochDay() - day(boundAt).toEpochDay()) + 1);
        List<UserDayRunPointResponseList> days = new ArrayList<>();
        for (int back = 0; back < STATISTIC_DAYS; back++) {
            LocalDate date = today.minusDays(back);
            double mileage = 0, minutes = 0, maxSpeed = 0;
            for (UserRunPoint ride : all) {
                if (!day(ride.getBeginTime()).equals(date)) continue;
                mileage += ride.getMileage();
                minutes += ride.getMinutes();
                maxSpeed = Math.max(maxSpeed, ride.getMaxSpeed());
            }
            UserDayRunPointResponseList bar = new UserDayRunPointResponseList();
            bar.setDate(date.toString());
            bar.setAllMileage(round(mileage));
            bar.setAllMinutes(round(minutes));
            bar.setMaxSpeed(maxSpeed);
            bar.setAvgSpeed(minutes == 0 ? 0.0 : round(mileage / (minutes / 60)));
            days.add(bar);
            if (back == 0) statistics.setTodayMileage(round(mileage));
        }
        statistics.setUserDayRunPointResponseList(days);
        return statistics;
    }

    private static double round(double value) {
        return Math.round(value * 10) / 10.0;
    }
}
