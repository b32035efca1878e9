/*
 * Handles a tap in the full country-code list. The tapped entry's phone code is saved under the
 * "LocalPhoneCode" parameter and returned to the caller as the "phoneCode" extra with RESULT_OK,
 * then the selection activity closes.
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
 * 国家区号列表点击监听器。
 */
public final class CountryCodeListClickListener implements AdapterView.OnItemClickListener {
    public final SelectCountryCodeActivity activity;

    public CountryCodeListClickListener(SelectCountryCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // pos indexes allCountryCodes, so the list's adapter must be backed by that list in the
        // same order.
        SDCountryCodeBean bean = activity.allCountryCodes.get(pos);
        Intent intent = new Intent();
        intent.putExtra("phoneCode", bean.getPhoneCode());
        AppUtils.saveParam("LocalPhoneCode", bean.getPhoneCode());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
