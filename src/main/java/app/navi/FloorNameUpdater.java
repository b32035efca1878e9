/*
 * Runnable that passes the owner's building floor names to mapView.c, then finds the active floor
 * name's index in mapView.d and posts a FloorScrollTask with an offset derived from it.
 */
package app.navi;

import com.amap.api.col._3nsl.ed;

import java.util.List;

public final class FloorNameUpdater implements Runnable {

	public final MapDelegate.IndoorCallback owner;

	public final ed mapView;

	public FloorNameUpdater(MapDelegate.IndoorCallback owner, ed mapView) {
		this.owner = owner;
		this.mapView = mapView;
	}

	public void run() {
		try {
			mapView.c(owner.outer.indoorBuilding.floor_names);
			ed view = mapView;
			String activeFloorName = owner.outer.indoorBuilding.activeFloorName;
			List<String> names = view.d;
			if (names != null && names.size() != 0) {
				int index = view.d.indexOf(activeFloorName);
				int size = view.d.size();
				int k = view.k;
				// With 5 names, k = 1 and the active floor at index 0, offset is 3 and m becomes
				// 4; a name missing from the list gives index -1, so offset is 4.
				int offset = size - k - 1 - index;
				view.m = k + offset;
				view.post(new FloorScrollTask(view, offset));
			}
			if (!mapView.d()) {
				mapView.b(true);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}
}
