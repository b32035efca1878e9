/*
 * Handles a tap in the top country-code list, reading the entry from filteredCountryCodes. The
 * result then follows the same path as the full list: the phone code is saved under
 * "LocalPhoneCode", returned as the "phoneCode" extra with RESULT_OK, and the activity finishes.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import common.util.AppUtils;
import com.galtaza.dianfei.Entity.SDCountryCodeBean;
import com.galtaza.dianfei.activity.SelectCountryCodeActivity;

/**
 * 顶部国家区号点击监听器。
 */
public final class CountryCodeTopClickListener implements AdapterView.OnItemClickListener {
    public final SelectCountryCodeActivity activity;

    public CountryCodeTopClickListener(SelectCountryCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Indexes filteredCountryCodes, so the position must match the adapter backed by that list,
        // not allCountryCodes.
        SDCountryCodeBean bean = activity.filteredCountryCodes.get(position);
        Intent intent = new Intent();
        intent.putExtra("phoneCode", bean.getPhoneCode());
        AppUtils.saveParam("LocalPhoneCode", bean.getPhoneCode());
        // setResult comes before finish so that the result is delivered to the caller.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
