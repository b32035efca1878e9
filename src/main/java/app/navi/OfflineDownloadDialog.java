/*
 * Dialog for one offline map city that shows the city name and labels its buttons from a download
 * state. On click it pauses, resumes or removes that city through the OfflineMapManager given at
 * construction. setDownloadState has to run before a click, because onClick acts on the state and
 * city name it stores.
 */
package app.navi;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.king.zxing.R;

public final class OfflineDownloadDialog extends BaseDialog implements View.OnClickListener {
   public int downloadState;
   public OfflineMapManager offlineMapManager;
   public TextView titleView;
   public TextView primaryButton;
   public TextView cancelButton;
   public View view;
   public TextView deleteButton;
   public String cityName;

   public OfflineDownloadDialog(Context context, OfflineMapManager offlineMapManager) {
      super(context);
      this.offlineMapManager = offlineMapManager;
   }

   /**
    * The state decides the labels. 0 shows pause plus cancel; 2 hides the primary button; 3 and
    * -1, 101, 102, 103 show continue; 4 hides the primary button and relabels the other one as
    * delete. Any other state changes only the title. The title and buttons are used without null
    * checks, so the views must be assigned first.
    */
   public final void setDownloadState(int state, String cityName) {
      this.titleView.setText(cityName);
      if (state == 0) {
         this.primaryButton.setText("暂停下载");
         this.primaryButton.setVisibility(View.VISIBLE);
         this.cancelButton.setText("取消下载");
      }

      if (state == 2) {
         this.primaryButton.setVisibility(View.GONE);
         this.cancelButton.setText("取消下载");
      } else if (state != -1 && state != 101 && state != 102 && state != 103) {
         if (state == 3) {
            this.primaryButton.setVisibility(View.VISIBLE);
            this.primaryButton.setText("继续下载");
            this.cancelButton.setText("取消下载");
         } else if (state == 4) {
            this.cancelButton.setText("删除");
            this.primaryButton.setVisibility(View.GONE);
         }
      } else {
         this.primaryButton.setText("继续下载");
         this.primaryButton.setVisibility(View.VISIBLE);
      }

      this.downloadState = state;
      this.cityName = cityName;
   }

   @Override
   public final void onClick(View view) {
      try {
         int viewId = view.getId();
         // The first id acts as the primary button and falls through to the state check below. The
         // second removes the stored city, but with an empty name it returns without closing. The
         // third only dismisses.
         if (viewId != R.drawable.abc_action_bar_item_background_material) {
            if (viewId == R.drawable.abc_btn_borderless_material) {
               if (!TextUtils.isEmpty(this.cityName)) {
                  this.offlineMapManager.remove(this.cityName);
                  this.dismiss();
               }
               return;
            }

            if (viewId == R.drawable.abc_btn_check_material) {
               this.dismiss();
            }

            return;
         }

         // A primary click mirrors the labels. State 0 pauses and relabels to continue; the
         // resumable states restart the download and relabel to pause. The dialog closes in every
         // case.
         if (this.downloadState == 0) {
            this.primaryButton.setText("继续下载");
            this.offlineMapManager.pauseByName(this.cityName);
         } else if (this.downloadState == 3 || this.downloadState == -1 || this.downloadState == 101 || this.downloadState == 102 || this.downloadState == 103) {
            this.offlineMapManager.downloadByCityName(this.cityName);
            this.primaryButton.setText("暂停下载");
         }

         this.dismiss();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
