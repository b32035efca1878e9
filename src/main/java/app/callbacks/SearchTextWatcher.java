/*
 * Each finished edit of the search field is trimmed, lower-cased and passed to
 * SelectCountryCodeActivity.filterCountries with the activity this watcher was built with; the
 * other two TextWatcher hooks do nothing.
 */
package app.callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import com.galtaza.dianfei.activity.SelectCountryCodeActivity;

/**
 * Filters the country list as the search text changes, like CountryCodeEditorActionListener does.
 */
public class SearchTextWatcher implements TextWatcher {
    public final SelectCountryCodeActivity activity;

    public SearchTextWatcher(SelectCountryCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming and lower-casing first means a typed "  Ch " is passed on as "ch".
        SelectCountryCodeActivity.filterCountries(activity, s.toString().trim().toLowerCase());
    }
}
