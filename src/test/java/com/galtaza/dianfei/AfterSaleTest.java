/*
 * Drives the after-sale screens in Robolectric against the server reached through phone.server.
 * Each test seeds stations, opens the list, grants its permission request and feeds a location fix
 * straight to the screen's listener, then waits for the rows to arrive. Every station sits due
 * north of one fixed point, so its latitude offset alone fixes its distance order. Route results
 * are handed to the listener that a screen or a row holds, in place of a real route search.
 * Tapping a row reaches the detail screen through Phone.follow.
 */
package com.galtaza.dianfei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RideStep;
import com.galtaza.dianfei.activity.AfterSaleActivity;
import com.galtaza.dianfei.activity.AfterSaleDetailActivity;

import app.repair.view.RideRouteListener;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** After-sale: the nearby repair stations (location fix -> paged list) and a station's detail. */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleTest {
    /**
     * The user's position in every fix. Stations share its longitude and differ only in latitude,
     * so a larger offset always means a station farther away.
     */
    private static final double LAT = 30.2500, LNG = 120.1500;
    /**
     * New for each test, signed in during setUp and closed in tearDown, so seeded stations do not
     * carry over between tests.
     */
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        phone.signIn("13800000001");
    }

    @After
    public void tearDown() {
        phone.close();
    }

    /** Opens the list, answers its permission request as the user would, and starts the location. */
    private static AfterSaleActivity openListGranted() {
        // setup() runs the screen through create, start and resume, and it must ask for its
        // permission during that. If it asks for nothing, asked is null and the lines below fail.
        AfterSaleActivity list = Robolectric.buildActivity(AfterSaleActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(list).getLastRequestedPermission();
        shadowOf(list).clearNextStartedActivities();   // the system's permission screen
        // The grant is also made on the application, so the screen's own permission checks after
        // the callback see it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // One result per requested permission, all granted, in the same order as
        // requestedPermissions.
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Passing back the screen's own request code lets its callback recognise the answer and go
        // on to start the location.
        list.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        assertNotNull(list.locationClient);
        return list;
    }

    /** AMap's location service can't be reached: the fix comes to the listener the screen gave the client. */
    private static void fix(AfterSaleActivity list, int errorCode) {
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(LAT);
        location.setLongitude(LNG);
        // 0 is the code the tests use for a good fix. Any other code, such as the connection
        // failure used below, should leave the screen without a position.
        location.setErrorCode(errorCode);
        // Calling the listener directly skips the location client, so the fix arrives at once on
        // the test thread.
        list.locationListener.onLocationChanged(location);
    }

    private static String rowName(AfterSaleActivity list, int position) {
        // A null convertView makes the adapter build a fresh row for each call, so the read never
        // depends on an earlier binding.
        View row = list.adapter.getView(position, null, list.listView);
        return ((TextView) row.findViewById(R.id.tv_station_name)).getText().toString();
    }

    @Test
    public void listShowsStationsNearestFirstTenAPage() throws Exception {
        // 12 stations, k km north of the user, seeded out of order
        for (int i = 0; i < 12; i++) {
            // Because 5 and 12 share no factor, i*5 % 12 visits each of 0..11 once. So k takes
            // every value 1..12 exactly once, in the order 1, 6, 11, 4, 9, 2, 7, 12, 5, 10, 3, 8.
            int k = i * 5 % 12 + 1;
            // Each name carries its k, so a row's name shows its distance rank directly.
            phone.server.stations.addStation("站" + k, "路" + k + "号", "0571-" + k, "9:00-18:00", LAT + k * 0.01, LNG);
        }
        AfterSaleActivity list = openListGranted();
        fix(list, 0);
        // The first page holds ten of the twelve stations, so the wait ends when ten have arrived.
        Phone.runUntil(() -> list.stations.size() == 10, 10000);
        assertEquals(10, list.adapter.getCount());
        // 站1 comes first and 站10 tenth, although 站6 and 站11 were seeded earlier, so the list is
        // sorted by distance, not by insertion.
        assertEquals("站1", rowName(list, 0));
        assertEquals("站10", rowName(list, 9));
        // A full page of ten leaves more to fetch.
        assertTrue(list.hasMore);
        assertEquals(View.INVISIBLE, list.emptyTipView.getVisibility());

        list.refreshLayout.autoLoadMore();
        // The looper is idled so the layout runs its load-more callback. The second page brings
        // the remaining two, appended to reach twelve.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Phone.runUntil(() -> list.stations.size() == 12, 10000);
        assertEquals("站12", rowName(list, 11));
        // The second page held fewer than ten, so nothing more is offered.
        assertFalse(list.hasMore);

        // pulling down asks for the first page again, which replaces the list
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // autoRefresh must return true here, after the idle wait, for the refresh to be checked at
        // all.
        assertTrue(list.refreshLayout.autoRefresh());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Ten rather than twenty-two shows the first page replaced the list instead of being
        // appended to it.
        Phone.runUntil(() -> list.stations.size() == 10, 10000);
        assertEquals(1, list.pageNum);
        assertEquals(10, list.adapter.getCount());
        assertEquals("站1", rowName(list, 0));
    }

    @Test
    public void failedFixOnlyTellsAndNoStationsShowsTheEmptyTip() throws Exception {
        AfterSaleActivity failed = openListGranted();
        // A failed fix shows the location_failed toast and leaves userLat null.
        fix(failed, AMapLocation.ERROR_CODE_FAILURE_CONNECTION);
        assertEquals(failed.getString(R.string.location_failed), ShadowToast.getTextOfLatestToast());
        assertNull(failed.userLat);

        // A second screen in the same test, with no stations seeded, gets an empty first page.
        AfterSaleActivity list = openListGranted();
        fix(list, 0);
        Phone.runUntil(() -> list.emptyTipView.getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.VISIBLE, list.emptyTipView.getVisibility());
        assertEquals(0, list.adapter.getCount());
    }

    /** One station 2 km north; its row in the list, the row's screen given back. */
    private AfterSaleActivity listWithOneStation() throws Exception {
        // The offset of 0.02 matches the end point of the route polyline built in the detail test.
        phone.server.stations.addStation("西湖维修站", "文三路1号", "0571-88886666", "9:00-18:00", LAT + 0.02, LNG);
        AfterSaleActivity list = openListGranted();
        fix(list, 0);
        Phone.runUntil(() -> list.stations.size() == 1, 10000);
        return list;
    }

    private static AfterSaleDetailActivity tapRow(AfterSaleActivity list) {
        // A click on the row's root starts the detail screen. The cast fails if Phone.follow
        // returns any other screen.
        list.adapter.getView(0, null, list.listView).findViewById(R.id.ll_item_root).performClick();
        return (AfterSaleDetailActivity) Phone.follow(list);
    }

    @Test
    public void detailShowsTheStationWithDistanceAndRidingTime() throws Exception {
        AfterSaleDetailActivity detail = tapRow(listWithOneStation());
        assertEquals("西湖维修站", detail.stationNameText.getText().toString());
        assertEquals("营业时间：9:00-18:00", detail.workTimeText.getText().toString());
        assertEquals("文三路1号", detail.addressText.getText().toString());
        // The detail receives the user's latitude from the list's fix, exactly as given.
        assertEquals(LAT, detail.userLat.doubleValue(), 0);

        // AMap's route server can't be reached: the riding route comes to the listener the screen registered
        RideStep step = new RideStep();
        step.setPolyline(Arrays.asList(new LatLonPoint(LAT, LNG), new LatLonPoint(LAT + 0.02, LNG)));
        RidePath path = new RidePath();
        path.setSteps(Collections.singletonList(step));
        path.setDistance(2350);
        path.setDuration(4530);
        RideRouteResult route = new RideRouteResult();
        route.setPaths(Collections.singletonList(path));
        // The result code 1000 is the one the tests pass for a successful search.
        detail.onRideRouteSearched(route, 1000);
        // 2350 m shows as 2.4km. 4530 s is 75 min 30 s, shown as 1 hour 15 minutes with the
        // seconds dropped.
        assertEquals("距离: 2.4km，骑车大约1时15分钟", detail.distanceText.getText().toString());
    }

    @Test
    public void aRowBoundAgainShowsOnlyItsOwnStationsRoute() throws Exception {
        // The near station is 0.01 north and the far one 0.09, so the near one is row 0.
        phone.server.stations.addStation("近站", "路1号", "0571-1", "9:00-18:00", LAT + 0.01, LNG);
        phone.server.stations.addStation("远站", "路9号", "0571-9", "9:00-18:00", LAT + 0.09, LNG);
        AfterSaleActivity list = openListGranted();
        fix(list, 0);
        Phone.runUntil(() -> list.stations.size() == 2, 10000);
        View row = list.adapter.getView(0, null, list.listView);
        TextView distance = row.findViewById(R.id.tv_station_distance);
        // The row keeps the listener for its current route query in the distance view's tag.
        RideRouteListener late = (RideRouteListener) distance.getTag();   // the first station's route query
        list.adapter.getView(1, row, list.listView);                        // the row, scrolled, shows the second
        // This is the text right after rebinding, before any route result has come in.
        String shown = distance.getText().toString();

        RidePath path = new RidePath();
        path.setDistance(1200);
        path.setDuration(300);
        RideRouteResult route = new RideRouteResult();
        route.setPaths(Collections.singletonList(path));
        // The first station's result arrives after the row has moved on, and the row's text must
        // not change.
        late.onRideRouteSearched(route, 1000);
        assertEquals(shown, distance.getText().toString());
        // The same result object, given new numbers, now goes to the listener the rebinding put on
        // the tag.
        path.setDistance(9800);
        path.setDuration(2400);
        ((RideRouteListener) distance.getTag()).onRideRouteSearched(route, 1000);
        // 9800 m shows as 9.8km and 2400 s as 40 minutes. Only the end of the text is checked.
        assertTrue(distance.getText().toString().endsWith("9.8km，骑车大约40分钟"));
    }

    @Test
    public void confirmingACallDialsTheStationsNumber() throws Exception {
        AfterSaleActivity list = listWithOneStation();
        // the row's phone icon
        list.adapter.getView(0, null, list.listView).findViewById(R.id.iv_phone).performClick();
        // The latest dialog is the call prompt the icon opened, naming the station's number.
        Dialog rowDialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) rowDialog.findViewById(R.id.content)).getText().toString().contains("0571-88886666"));
        rowDialog.findViewById(R.id.call).performClick();
        // Confirming starts an ACTION_CALL with the number as a tel: URI.
        Intent rowCall = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, rowCall.getAction());
        assertEquals("tel:0571-88886666", rowCall.getDataString());

        // the detail's call button: cancel dials nothing, confirm dials
        AfterSaleDetailActivity detail = tapRow(list);
        // navigateButton opens a call prompt on the detail screen. Its confirm button is
        // confirm_log, not call as in the row's prompt.
        detail.navigateButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.content)).getText().toString().contains("0571-88886666"));
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancelling closes the prompt and starts nothing.
        assertNull(shadowOf(detail).getNextStartedActivity());
        detail.navigateButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_log).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertNotNull(call);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0571-88886666", call.getDataString());
    }
}
