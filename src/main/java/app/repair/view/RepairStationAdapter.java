/*
 * Lists repair stations and wires each row's tap, phone and distance behaviour. Binding sets the
 * name, address and rounded image, attaches AfterSaleClickListener to the row and
 * CallOptionsClickListener to the phone icon. It then starts an asynchronous ride route query from
 * location to the station, and a RideRouteListener writes the distance and time back into the row.
 * The location field is set from outside and read by the click listener, and resourcesContext
 * supplies strings to the dialog binder and the route listener.
 */
package app.repair.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import common.util.AppUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.lihang.ShadowLayout;
import com.galtaza.dianfei.R;
import com.galtaza.dianfei.Entity.RepairStation;
import com.galtaza.dianfei.view.MarqueeTextView;

import app.ui.BaseListAdapter;

import java.util.List;

/**
 * 维修站adapter
 */
public class RepairStationAdapter extends BaseListAdapter {
    /**
     * Start point for route queries and the position passed to the detail screen. While it is
     * null, the route setup in bindViewHolder throws inside its try, and that bind writes no
     * distance text.
     */
    public LatLng location;
    public Context resourcesContext;

    public RepairStationAdapter(Activity context, List datas) {
        super(context, datas);
        resourcesContext = context;
    }

    @Override
    public Object createViewHolder(View itemView) {
        return itemView;
    }

    /**
     * 通过坐标计算两点间直线距离
     */
    public static double calculateDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
        // Haversine formula on a sphere of radius 6378137 m; note that longitude comes before
        // latitude in the parameters. Two points 0.01 degree of latitude apart on one meridian
        // give about 1113 m.
        double radLat1 = latitude1 * Math.PI / 180;
        double radLat2 = latitude2 * Math.PI / 180;
        double a = radLat1 - radLat2;
        double b = longitude1 * Math.PI / 180 - longitude2 * Math.PI / 180;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * 6378137; // 取WGS84标准参考椭球中的地球长半径(单位:m)

        return s;
    }

    @Override
    public void bindViewHolder(Object datas, Object viewHolder) {
        RepairStation station = (RepairStation) datas;
        View view = (View) viewHolder;

        ShadowLayout llItemRoot = view.findViewById(R.id.ll_item_root);
        // A new listener is made on each bind, so a tap carries the station most recently bound to
        // this row.
        llItemRoot.setOnClickListener(new AfterSaleClickListener(this, station));

        ImageView imgRepairStation = view.findViewById(R.id.img_repair_station);
        TextView tvStationName = view.findViewById(R.id.tv_station_name);
        MarqueeTextView tvStationAddress = view.findViewById(R.id.tv_station_address);
        MarqueeTextView tvStationDistance = view.findViewById(R.id.tv_station_distance);

        tvStationName.setText(station.getStationName());
        tvStationAddress.setText(station.getAddress());
        imgRepairStation.setScaleType(ImageView.ScaleType.FIT_XY);

        // RoundedCorners takes its radius in pixels, so the rounding is 10 px regardless of screen
        // density.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
        Glide.with(view.getContext()).load(station.getStationImg()).apply(requestOptions).into(imgRepairStation);

        ImageView ivPhone = view.findViewById(R.id.iv_phone);
        // The row view is passed so the dialog classes have a context to build the dialog and
        // start the call from.
        ivPhone.setOnClickListener(new CallOptionsClickListener(this, view, station));

        try {
            // Each bind starts a new asynchronous ride query; the distance view is tagged with its
            // listener, so a result that arrives after the row was bound again is not written.
            RouteSearch routeSearch = new RouteSearch(view.getContext());
            RideRouteListener routeListener = new RideRouteListener(this, tvStationDistance);
            // The tag is set before anything that can throw, so even a failed bind stops an older
            // listener from writing into this row.
            tvStationDistance.setTag(routeListener);
            routeSearch.setRouteSearchListener(routeListener);

            // 起点终点经纬度
            LatLonPoint fromLatLonPoint = new LatLonPoint(location.latitude, location.longitude);
            LatLng stationLatLng = new LatLng(station.getPointLat(), station.getPointLng());
            // Only the station point goes through AppUtils.convertLatLng; location is used exactly
            // as stored.
            LatLng dest_location = AppUtils.convertLatLng(stationLatLng);
            LatLonPoint toLatLonPoint = new LatLonPoint(dest_location.latitude, dest_location.longitude);
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(fromLatLonPoint, toLatLonPoint);

            // 计算骑行路线
            RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo);
            routeSearch.calculateRideRouteAsyn(query);
        }
        // 路线规划可能失败
        catch (Exception e) {
            // Any failure, including a null location, is only logged; name, address, image and
            // click listeners are already set.
            e.printStackTrace();
        }
    }

    @Override
    public void bindItem(Object object, Object viewHolder, int position) {
        RepairStation station = (RepairStation) object;
    }

    /**
     * Only valid after the constructor has stored resourcesContext.
     */
    public final Resources getResources() {
        return resourcesContext.getResources();
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_repair_station;
    }
}
