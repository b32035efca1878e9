/*
 * List adapter that shows one row per OfflineMapCity in cities, with the city name, its size in
 * megabytes and its download state, plus a button that starts a download through the
 * OfflineMapManager. Rows are recycled through a ViewHolder stored as the view tag. Each getView
 * call rebinds the click listener so that it points at the city for that position.
 */
package app.navi;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapActivity;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.navi.R;

import java.util.ArrayList;
import java.util.List;

public final class OfflineMapAdapter extends BaseAdapter {
	/**
	 * Callers fill this list, and getCount and getItem read it directly, so changes show only
	 * after notifyDataSetChanged.
	 */
	public List<OfflineMapCity> cities = new ArrayList();
	public Activity activity;
	public OfflineMapManager manager;

	public OfflineMapAdapter(OfflineMapManager manager, OfflineMapActivity activity) {
		this.manager = manager;
		this.activity = activity;
	}

	public final int getCount() {
		return cities.size();
	}

	public final Object getItem(int position) {
		return cities.get(position);
	}

	public final long getItemId(int position) {
		return (long) position;
	}

	/**
	 * Any exception while binding is printed, and the view is returned as it stands at that point.
	 */
	public final View getView(int position, View view, ViewGroup parent) {
		try {
			final ViewHolder viewHolder;
			OfflineMapCity city = (OfflineMapCity) cities.get(position);
			if (view == null) {
				viewHolder = new ViewHolder();
				view = ResourceInflater.inflate(activity, R.layout.amap_navi_api_hudlayout);
				viewHolder.cityNameView = (TextView) view.findViewById(com.king.zxing.R.drawable.abc_btn_check_material_anim);
				viewHolder.sizeView = (TextView) view.findViewById(com.king.zxing.R.drawable.abc_btn_default_mtrl_shape);
				viewHolder.statusView = (TextView) view.findViewById(com.king.zxing.R.drawable.abc_btn_check_to_on_mtrl_015);
				viewHolder.downloadView = (ImageView) view.findViewById(com.king.zxing.R.drawable.abc_btn_colored_material);

				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			// The button hides itself and shows a downloading label before calling the manager; if
			// the manager throws, the button reappears and the label is hidden again.
			viewHolder.downloadView.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View clicked) {
					viewHolder.downloadView.setVisibility(View.GONE);
					viewHolder.statusView.setVisibility(View.VISIBLE);
					viewHolder.statusView.setText("下载中");
					try {
						manager.downloadByCityName(city.getCity());
					} catch (AMapException e) {
						e.printStackTrace();
						viewHolder.downloadView.setVisibility(View.VISIBLE);
						viewHolder.statusView.setVisibility(View.GONE);
					}
				}
			});
			// Making the label visible first means a recycled row that was hidden by state 6 shows
			// its label again for every other state.
			viewHolder.statusView.setVisibility(View.VISIBLE);
			viewHolder.cityNameView.setText(city.getCity());

			// Bytes are converted to megabytes and truncated to two decimals: 5,500,000 bytes is
			// about 5.2452 MB, which times 100 is 524.52, casts to 524 and gives 5.24.
			double sizeMb = (double) ((int) ((double) city.getSize() / 1024.0D / 1024.0D * 100.0D)) / 100.0D;
			viewHolder.sizeView.setText(String.valueOf(sizeMb) + " M");
			// States not listed keep the label text and button visibility left over from a
			// recycled row.
			switch (city.getState()) {
			case -1:
			case 101:
			case 102:
			case 103:
				viewHolder.downloadView.setVisibility(View.GONE);
				viewHolder.statusView.setText("下载失败");
				break;
			case 0:
			case 1:
				viewHolder.downloadView.setVisibility(View.GONE);
				viewHolder.statusView.setText("下载中");
				break;
			case 2:
				viewHolder.downloadView.setVisibility(View.GONE);
				viewHolder.statusView.setText("等待下载");
				break;
			case 3:
				viewHolder.downloadView.setVisibility(View.GONE);
				viewHolder.statusView.setText("暂停中");
				break;
			case 4:
				viewHolder.downloadView.setVisibility(View.GONE);
				viewHolder.statusView.setText("已下载");
				break;
			// Only state 6 shows the download button and hides the status label.
			case 6:
				viewHolder.downloadView.setVisibility(View.VISIBLE);
				viewHolder.statusView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	/**
	 * Caches the four child views of one row, so recycled rows skip the findViewById lookups.
	 */
	public final class ViewHolder {
		public TextView cityNameView;
		public TextView sizeView;
		public TextView statusView;
		public ImageView downloadView;
	}
}
