/*
 * Runs the country search when the keyboard's search action fires in SelectCountryCodeActivity:
 * the soft keyboard is hidden, the query is trimmed and lower-cased, and filterCountries is called
 * with it.
 */
package app.callbacks;

import android.content.Context;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.galtaza.dianfei.activity.SelectCountryCodeActivity;

/**
 * 国家码编辑框
 */
public class CountryCodeEditorActionListener implements TextView.OnEditorActionListener {
    public final SelectCountryCodeActivity activity;

    public CountryCodeEditorActionListener(SelectCountryCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 隐藏软键盘
            IBinder windowToken = activity.searchEditText.getWindowToken();
            // The token is null when the field is not attached to a window; hiding the keyboard is
            // then skipped but filtering still runs.
            if (windowToken != null) {
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // 获取搜索框内容
            String searchText = activity.searchEditText.getText().toString().trim().toLowerCase();
            SelectCountryCodeActivity.filterCountries(activity, searchText);
            // Returning true consumes only the search action; any other action id returns false so
            // the editor's default handling goes ahead.
            return true;
        }
        return false;
    }
}
