package com.galtaza.dianfei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.RideRecordGeocodeListener;
import app.global.AppState;

import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;

import com.galtaza.dianfei.Entity.UserRunPoint;
import com.galtaza.dianfei.Entity.UserRunStatistics;
import com.galtaza.dianfei.base.BaseResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtaza.dianfei.activity.RideRecordActivity;
import com.galtaza.dianfei.activity.RideRecordDetailActivity;
import com.galtaza.dianfei.activity.RideStatisticsActivity;

import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RidesTest {
    private static final String BIKE = "860000000000001";
    /**
     * Ride days are counted in China time, so a ride at 10:00 falls on the same date whatever the
     * test machine's zone is.
     */
    private static final ZoneId CHINA = ZoneId.of("Asia/Shanghai");
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        StandInServer.Account account = phone.signIn("13800000001");
        phone.server.addBike(BIKE);
        phone.server.bind(account, BIKE);
        // what the home screen saves from the index answer
        Phone.prefs().edit().putString("deviceNo", BIKE).putLong("userId", account.userId).commit();
    }

    @After
    public void tearDown() {
        // These AppState flags are static and outlive the test, so each goes back to km and out of
        // demo mode.
        AppState.isKmUnit = true;
        AppState.isDebugMode = false;
        phone.close();
    }

    /** A ride of the bike that started daysAgo days back at 10:00 China time, as the bike reports it. */
    private UserRunPoint recorded(int daysAgo, double minutes, double km, int maxSpeed) {
        // 10:00 on the China date daysAgo days before today, in epoch milliseconds; 0 means today.
        long begin = LocalDate.now(CHINA).minusDays(daysAgo).atTime(10, 0).atZone(CHINA).toInstant().toEpochMilli();
        return phone.server.rides.addRide(BIKE, begin, minutes, km, maxSpeed,
                new double[]{30.274, 120.155}, new double[]{30.262, 120.150}, new double[]{30.2525, 120.1476});
    }

    /** The same ride, already geocoded. */
    private UserRunPoint ride(int daysAgo, double minutes, double km, int maxSpeed) {
        UserRunPoint ride = recorded(daysAgo, minutes, km, maxSpeed);
        ride.setBeginAddress("北山街");
        ride.setEndAddress("武林广场");
        return ride;
    }

    private static RideRecordActivity openRecords() throws InterruptedException {
        RideRecordActivity screen = Robolectric.buildActivity(RideRecordActivity.class).setup().get();
        Phone.runUntil(() -> !screen.rideRecords.isEmpty() || screen.emptyTip.getVisibility() == View.VISIBLE, 5000);
        return screen;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void listPagesThroughTheBikesRides() throws Exception {
        // One ride per day back, with mileage 5 + i: today's is 5 km, the one 11 days back is 16
        // km.
        for (int i = 0; i < 12; i++) ride(i, 20, 5 + i, 25);
        RideRecordActivity screen = openRecords();
        // The first page holds ten rides.
        assertEquals(10, screen.rideRecords.size());
        assertEquals(5.0, screen.rideRecords.get(0).getMileage(), 0);   // newest first
        assertEquals(View.INVISIBLE, screen.emptyTip.getVisibility());

        screen.refreshLayout.autoLoadMore();
        Phone.runUntil(() -> screen.rideRecords.size() > 10, 5000);
        assertEquals(12, screen.rideRecords.size());
        assertEquals(16.0, screen.rideRecords.get(11).getMileage(), 0);
    }

    @Test
    public void emptyListShowsTheEmptyTip() throws Exception {
        RideRecordActivity screen = openRecords();
        assertEquals(View.VISIBLE, screen.emptyTip.getVisibility());
        assertEquals(screen.getString(R.string.no_data), screen.emptyTip.titleView.getText().toString());
        assertEquals(0, screen.listView.getCount());
    }

    @Test
    public void deletingARideRemovesItThereAndOnScreen() throws Exception {
        ride(0, 20, 6.8, 28);
        UserRunPoint kept = ride(1, 30, 4.2, 31);
        RideRecordActivity screen = openRecords();
        ListView list = screen.listView;

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        // Cancel must leave both rides on the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertEquals(2, phone.server.rides.ridesOf(BIKE).size());

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        // Row 0 is today's ride, so the day-old one is what remains.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_delete).performClick();
        Phone.runUntil(() -> screen.rideRecords.size() == 1, 5000);
        assertEquals(1, phone.server.rides.ridesOf(BIKE).size());
        assertEquals(kept.getPointId(), screen.rideRecords.get(0).getPointId());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void refusedDeleteKeepsTheRideAndSaysWhy() throws Exception {
        UserRunPoint held = ride(0, 20, 6.8, 28);
        // The server refuses this ride's delete path with the message the app must show.
        phone.server.refuse("runTrail/removeIds/" + held.getPointId(), "删除失败");
        RideRecordActivity screen = openRecords();
        ListView list = screen.listView;
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_delete).performClick();
        // The screen's dialog goes null once the refused delete has been handled.
        Phone.runUntil(() -> screen.dialog == null, 5000);
        assertEquals("删除失败", getTextOfLatestToast());
        assertEquals(1, screen.rideRecords.size());
    }

    @Test
    public void geocodedAddressesAreWrittenBackOnceBothEndsHaveOne() throws Exception {
        UserRunPoint held = recorded(0, 20, 6.8, 28);
        RideRecordActivity screen = openRecords();   // AMap is asked for both ends; its servers can't be had
        UserRunPoint row = screen.rideRecords.get(0);

        // One end answered alone: nothing is written back until both ends have an address.
        new RideRecordGeocodeListener(screen, true, row).onRegeocodeSearched(answer("杭州市西湖区北山街"), 1000);
        // Runs the looper for 300 ms to give a write-back the chance to happen.
        Phone.runUntil(() -> false, 300);
        // The recorded ride has empty addresses, so "" here means nothing was sent.
        assertEquals("", held.getBeginAddress());
        new RideRecordGeocodeListener(screen, false, row).onRegeocodeSearched(answer("杭州市拱墅区武林广场"), 1000);
        Phone.runUntil(() -> !held.getEndAddress().isEmpty(), 5000);
        assertEquals("杭州市西湖区北山街", held.getBeginAddress());
        assertEquals("杭州市拱墅区武林广场", held.getEndAddress());
        // The list row shows the new end address too.
        assertEquals("杭州市拱墅区武林广场", ((TextView) screen.listView.getChildAt(0).findViewById(R.id.tv_end_address)).getText().toString());
    }

    private static RegeocodeResult answer(String address) {
        RegeocodeAddress found = new RegeocodeAddress();
        found.setFormatAddress(address);
        return new RegeocodeResult(null, found);
    }

    @Test
    public void detailShowsTheRidesFiguresInKmAndMi() throws Exception {
        // 8 km in 24 min gives 20 km/h.
        ride(2, 24, 8.0, 30);
        RideRecordActivity records = openRecords();
        records.listView.performItemClick(records.listView.getChildAt(0), 0, 0);
        RideRecordDetailActivity detail = (RideRecordDetailActivity) Phone.follow(records);
        assertEquals("8.0", text(detail, R.id.tv_mileage));
        assertEquals("km", text(detail, R.id.tv_unit));
        assertEquals("24.0min", text(detail, R.id.tv_duration));
        assertEquals("20.0km/h", text(detail, R.id.tv_speed));
        assertEquals("30.0km/h", text(detail, R.id.tv_max_speed));
        assertEquals("北山街", text(detail, R.id.tv_begin_address));

        AppState.isKmUnit = false;   // the account rides in miles (home's kmMiStatus 1)
        // A new detail screen picks up the unit. 8 km shows as 5.0 mi, and 20 and 30 km/h as 12.4
        // and 18.6 mi/h (times 0.621).
        records.listView.performItemClick(records.listView.getChildAt(0), 0, 0);
        RideRecordDetailActivity inMiles = (RideRecordDetailActivity) Phone.follow(records);
        assertEquals("5.0", text(inMiles, R.id.tv_mileage));
        assertEquals("mi", text(inMiles, R.id.tv_unit));
        assertEquals("12.4mi/h", text(inMiles, R.id.tv_speed));
        assertEquals("18.6mi/h", text(inMiles, R.id.tv_max_speed));
    }

    @Test
    public void statisticsShowTotalsAndTheChosenDay() throws Exception {
        // Today 6.0 + 4.5 = 10.5 km in 30 min, so 21 km/h with a top of 31. With 2.5 km three days
        // back, the total is 13.0 km over 2 riding days.
        ride(0, 20, 6.0, 28);
        ride(0, 10, 4.5, 31);
        ride(3, 30, 2.5, 12);
        RideStatisticsActivity screen = Robolectric.buildActivity(RideStatisticsActivity.class).setup().get();
        Phone.runUntil(() -> !screen.dayList.isEmpty(), 5000);
        assertEquals("13.0km", screen.totalMileageView.getText().toString());
        assertTrue(screen.totalMileageView.getWidth() > 0);
        assertTrue(screen.runDaysView.getText().toString().startsWith("2"));
        assertTrue(screen.bindDaysView.getText().toString().startsWith("1"));
        // Thirty days, oldest first, so today is the last, index 29.
        assertEquals(30, screen.dayList.size());
        assertEquals("0.0km", screen.allMileageView.getText().toString());   // four days back, opened on

        // Rows get view holders only after layout, so the test waits until today's row is bound.
        Phone.runUntil(() -> screen.recyclerView.findViewHolderForAdapterPosition(29) != null, 2000);
        RecyclerView.ViewHolder today = screen.recyclerView.findViewHolderForAdapterPosition(29);
        today.itemView.performClick();
        assertEquals("10.5km", screen.allMileageView.getText().toString());
        assertEquals("31.0km/h", screen.maxSpeedView.getText().toString());
        assertEquals("30.0min", screen.allMinutesView.getText().toString());
        assertEquals("21.0km/h", screen.avgSpeedView.getText().toString());
        assertEquals(29, screen.dayRunPointAdapter.selectedIndex);
    }

    @Test
    public void statisticsOfFewDaysSomeWithoutMileage() throws Exception {
        RideStatisticsActivity screen = Robolectric.buildActivity(RideStatisticsActivity.class).setup().get();
        Phone.runUntil(() -> !screen.dayList.isEmpty(), 5000);
        // an answer holding three days, newest first; the day between has no mileage recorded
        BaseResponse<UserRunStatistics> answer = new Gson().fromJson("{\"status\":200,\"data\":{\"totalMileage\":6.0,"
                + "\"userDayRunPointResponseList\":[{\"date\":\"2026-12-13\",\"allMileage\":4.0},{\"date\":\"2026-12-12\"},"
                + "{\"date\":\"2026-12-11\",\"allMileage\":2.0,\"allMinutes\":10.0,\"maxSpeed\":20.0,\"avgSpeed\":12.0}]}}",
                new TypeToken<BaseResponse<UserRunStatistics>>() {}.getType());
        // Bound directly, over what the first load showed.
        screen.bindStatistics(answer);
        assertEquals("2.0km", screen.allMileageView.getText().toString());   // the oldest day, opened on
        Phone.runUntil(() -> screen.recyclerView.findViewHolderForAdapterPosition(2) != null, 2000);
        // Three rows for the three days of the answer, none left from the earlier thirty.
        assertEquals(3, screen.recyclerView.getChildCount());
        screen.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();   // the day without figures
        // A day without figures shows zeros.
        assertEquals("0.0km", screen.allMileageView.getText().toString());
        assertEquals("0.0min", screen.allMinutesView.getText().toString());
    }

    @Test
    public void demoModeReadsTheBundledRidesAndStatistics() throws Exception {
        AppState.isDebugMode = true;   // signed out: the app shows its demo data
        RideRecordActivity records = Robolectric.buildActivity(RideRecordActivity.class).setup().get();
        // Read right after setup without running the looper, so the demo rides and totals are
        // there at once.
        assertEquals(7, records.listView.getCount());
        RideStatisticsActivity statistics = Robolectric.buildActivity(RideStatisticsActivity.class).setup().get();
        assertEquals("1536.8km", statistics.totalMileageView.getText().toString());
        assertEquals(30, statistics.dayList.size());
    }
}
