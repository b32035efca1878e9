/*
 * Builds the country-code picker once the country list arrives. Entries are appended to
 * allCountryCodes, each gets the first character of its English name as a section letter, the
 * distinct letters are gathered, and both lists are sorted before the adapter, scroll and
 * item-click listeners and letter sidebar are attached. A floating overlay TextView is added to
 * the window for the current letter. The progress dialog is dismissed before either outcome is
 * handled.
 */
package app.callbacks;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galtaza.dianfei.Entity.SDCountryCodeBean;
import com.galtaza.dianfei.activity.SelectCountryCodeActivity;
import com.galtaza.dianfei.base.BaseResponse;
import com.galtaza.dianfei.R;
import app.http.ResponseCallback;
import retrofit2.Call;

import java.util.Collections;
import java.util.List;

public class SelectCountryCodeCallback extends ResponseCallback<List<SDCountryCodeBean>> {
    public final SelectCountryCodeActivity activity;

    public SelectCountryCodeCallback(SelectCountryCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<BaseResponse<List<SDCountryCodeBean>>> call, Throwable e) {
        activity.dismissDialog();
        activity.showDefaultToast();
    }

    @Override
    public void onSuccess(BaseResponse<List<SDCountryCodeBean>> resp) {
        activity.dismissDialog();
        if (resp.isSuccess()) {
            // New entries are added to whatever the list already holds, and the loop below runs
            // over the whole list, not only the new items.
            activity.allCountryCodes.addAll(resp.getData());
            for (SDCountryCodeBean countryBean : activity.allCountryCodes) {
                String countryName = countryBean.getEnglishName();
                // charAt(0) requires a non-empty English name; the character is kept as is, so its
                // case decides the section.
                Character firstLetter = countryName.charAt(0);
                countryBean.setFirstLetter(firstLetter.toString());
                // The contains check keeps letterList distinct: Chad and Chile add C only once.
                if (!activity.letterList.contains(firstLetter.toString())) {
                    activity.letterList.add(firstLetter.toString());
                }
            }
            Collections.sort(activity.letterList, StringComparator.INSTANCE);
            Collections.sort(activity.allCountryCodes, CountryCodeComparator.INSTANCE);
            SelectCountryCodeActivity.CountryCodeAdapter adapter = activity.new CountryCodeAdapter(activity, activity.allCountryCodes);
            activity.countryAdapter = adapter;
            activity.countryListView.setAdapter(adapter);
            activity.countryListView.setOnScrollListener(activity);
            activity.countryListView.setOnItemClickListener(new CountryCodeListClickListener(activity));
            activity.letterListView.setOnTouchingLetterChangedListener(activity.new LetterSelectHandler());
            activity.overlayEnabled = true;
            activity.letterOverlay = (TextView) LayoutInflater.from(activity).inflate(R.layout.view_letter_overlay, null);
            activity.letterOverlay.setVisibility(View.INVISIBLE);
            // FLAG_NOT_TOUCHABLE and FLAG_NOT_FOCUSABLE keep the overlay from taking touches or
            // input focus from the list beneath; TRANSLUCENT allows a see-through background.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(activity.letterOverlay, layoutParams);
            // The sorted letters are copied into an array of matching size for the sidebar.
            String[] letters = new String[activity.letterList.size()];
            activity.letterList.toArray(letters);
            activity.letterListView.setLetters(letters);

            activity.countryAdapter.notifyDataSetChanged();
        } else {
            activity.showToast(resp.getMessage());
        }
    }
}
