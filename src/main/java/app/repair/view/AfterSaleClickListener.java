/*
 * Opens the repair station detail screen when a station row is tapped. It puts the tapped station
 * into the launch extras, and the adapter's position when one is known. The adapter supplies both
 * the launching context and the location, and the location is read at tap time rather than when
 * the row was bound.
 */
package app.repair.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galtaza.dianfei.Entity.RepairStation;
import com.galtaza.dianfei.activity.AfterSaleDetailActivity;

public class AfterSaleClickListener implements View.OnClickListener {
    public final RepairStationAdapter adapter;
    public final RepairStation station;

    public AfterSaleClickListener(RepairStationAdapter adapter, RepairStation station) {
        this.adapter = adapter;
        this.station = station;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // putSerializable only accepts a Serializable value, so RepairStation must implement it
        // for this to compile.
        bundle.putSerializable("repairStation", station);
        // Before a location fix (adapter.location still null) the detail screen gets no position.
        if (adapter.location != null) {
            bundle.putDouble("lat", adapter.location.latitude);
            bundle.putDouble("lng", adapter.location.longitude);
        }
        Intent intent = new Intent();
        intent.setClass(adapter.context, AfterSaleDetailActivity.class);
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);
    }
}
