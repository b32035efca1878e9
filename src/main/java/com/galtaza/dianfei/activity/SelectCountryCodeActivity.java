/*
 * Runs a country dialing-code picker. The full list is requested through LoginApi's
 * getSmsCountryList and handed to SelectCountryCodeCallback, while the search box feeds
 * filterCountries, which copies matches from allCountryCodes into filteredCountryCodes and swaps
 * the grouped list and letter index for the search results list or the empty view.
 * CountryCodeAdapter draws letter-grouped rows and records where each letter group starts in
 * letterPositions, which LetterSelectHandler uses to jump the list. A floating letter overlay is
 * shown by letter selection and by user-driven scrolling, and one shared HideOverlayRunnable on
 * the handler hides it 200 ms after the latest update.
 */
package com.galtaza.dianfei.activity;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.callbacks.CountryCodeEditorActionListener;
import app.callbacks.CountryCodeTopClickListener;
import app.callbacks.SearchTextWatcher;
import app.callbacks.SelectCountryCodeCallback;
import app.network.api.LoginApi;
import app.ui2.ApiClient;

import com.galtaza.dianfei.Entity.SDCountryCodeBean;
import com.galtaza.dianfei.base.BaseActivity;
import com.galtaza.dianfei.view.NavBarView;
import com.galtaza.dianfei.view.SDLetterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectCountryCodeActivity extends BaseActivity implements AbsListView.OnScrollListener {
    public static final     int                 DEFAULT_VALUE   = 0;
    public                  ListView            countryListView;
    public                  SDLetterListView    letterListView;
    public                  EditText            searchEditText;
    public                  ListView            searchResultListView;
    public                  CountryCodeAdapter  countryAdapter;
    public                  TextView            letterOverlay;
    /**
     * Gates the overlay in onScroll; while false, scrolling never touches letterOverlay, even
     * during a drag or fling.
     */
    public                  boolean             overlayEnabled  = false;
    public                  Handler             handler;
    public                  HideOverlayRunnable hideOverlayTask;
    /**
     * Set by onScrollStateChanged to true only during a touch scroll or fling. LetterSelectHandler
     * clears it so that the scroll caused by setSelection does not overwrite the chosen letter.
     */
    public                  boolean             isScrolling     = false;
    /**
     * Maps a first letter to the index of the first row in its group. It is filled by the
     * CountryCodeAdapter constructor, which only adds or overwrites entries.
     */
    public HashMap<String, Integer>    letterPositions = new HashMap<String, Integer>();
    /**
     * The full country list that filterCountries searches. onScroll also reads it by list
     * position, so its order must match the rows of countryListView.
     */
    public                  ArrayList<SDCountryCodeBean> allCountryCodes      = new ArrayList<SDCountryCodeBean>();
    public                  SearchResultAdapter          searchAdapter;
    /**
     * This same list instance is given to searchAdapter. filterCountries therefore clears and
     * refills it in place and then notifies the adapter; assigning a new list here would leave the
     * adapter showing the old one.
     */
    public                  ArrayList<SDCountryCodeBean> filteredCountryCodes = new ArrayList<SDCountryCodeBean>();
    public                  TextView                     emptyView;
    public                  ArrayList<String>            letterList           = new ArrayList<String>();

    @Override
    public int getLayoutId() {
        return 2131427360;
    }

    @Override
    public void initData(Context context) {
        NavBarView navBar = this.navBar;
        navBar.leftContainer.setOnClickListener(this);
        navBar.titleView.setText(2131755308);
        navBar.rightContainer.setOnClickListener(this);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onViewClicked(View v) {

    }

    @Override
    public void initListeners() {
        // Keeps the soft keyboard hidden when the screen opens, even though the search field is on
        // screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        this.navBar=(NavBarView) findView(2131231461);
        this.searchEditText = (EditText) findViewById(2131231354);
        this.countryListView=(ListView) findViewById(2131231136);
        this.letterListView=(SDLetterListView) findViewById(2131231127);
        this.searchResultListView=(ListView) findViewById(2131231135);
        this.emptyView=(TextView) findViewById(2131231527);
        // With no argument, the Handler binds to the looper of the thread running this method, so
        // the posted overlay hide runs on that same thread.
        handler=new Handler();
        // One shared instance, so removeCallbacks can cancel a pending hide before a new one is
        // posted.
        hideOverlayTask=new HideOverlayRunnable();

        // The adapter keeps a reference to filteredCountryCodes, not a copy, so refilling the list
        // and notifying is enough to update the results.
        searchAdapter=new SearchResultAdapter(this,filteredCountryCodes);
        searchResultListView.setAdapter(searchAdapter);
        searchResultListView.setOnItemClickListener(new CountryCodeTopClickListener(this));
        // Text changes go to SearchTextWatcher, and keyboard editor actions go to
        // CountryCodeEditorActionListener; each is given this activity.
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        searchEditText.setOnEditorActionListener(new CountryCodeEditorActionListener(this));




        /**
         * 获得国家列表
         */
        ApiClient.createRetrofit().create(LoginApi.class)
                .getSmsCountryList().enqueue(new SelectCountryCodeCallback(this));


    }

    @Override
    public void initPermissions() {

    }

    @Override
    public int getStatusBarColor() {
        return 2131034448;
    }

    /**
     * 搜索结果列表的adapter
     */
    public class SearchResultAdapter extends BaseAdapter{
        public List<SDCountryCodeBean> items;
        public LayoutInflater mInflater;
        /**
         * Stores the caller's list by reference; later changes to that list show up after
         * notifyDataSetChanged.
         */
        public SearchResultAdapter(Context context, List<SDCountryCodeBean> itemList) {
            this.items = itemList;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list yields zero rows instead of throwing.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Uses the same row layout as CountryCodeAdapter, inflated with a null parent.
                convertView = mInflater.inflate(2131427395, null);
                holder.letterText = (TextView) convertView.findViewById(2131231501);
                holder.nameText = (TextView) convertView.findViewById(2131231502);
                holder.codeText = (TextView) convertView.findViewById(2131231503);
                holder.divider = convertView.findViewById(2131231567);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final SDCountryCodeBean item = items.get(position);
            holder.nameText.setText(item.getEnglishName());
            holder.codeText.setText(item.getPhoneCode());
            // Both visibilities are set on every bind so that a recycled row cannot keep the state
            // from its previous item.
            holder.divider.setVisibility(View.VISIBLE);
            holder.letterText.setVisibility(View.GONE);
            return convertView;
        }

        public class ViewHolder {
            public TextView letterText;
            public TextView nameText;
            public TextView codeText;
            public View divider;
        }
    }

    /**
     * 如果搜索内容能够跟allCountryCodes取到匹配的数据  那么显示相关列表  否则取消相关列表
     */
    public static void filterCountries(SelectCountryCodeActivity activity, String selectString){
        // Cleared first, so both branches start from empty results.
        activity.filteredCountryCodes.clear();
        /*如果什么都没有返回*/
        if (TextUtils.isEmpty(selectString)){
            // An empty or null query restores the grouped list and letter index and hides the
            // results and empty view. It returns without notifying searchAdapter, whose list is
            // hidden at that point.
            activity.countryListView.setVisibility(View.VISIBLE);
            activity.letterListView.setVisibility(View.VISIBLE);

            activity.searchResultListView.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.GONE);
            return;
        }else {
            activity.countryListView.setVisibility(View.GONE);
            activity.letterListView.setVisibility(View.GONE);

            for (int i=0;i<activity.allCountryCodes.size();i++){
                SDCountryCodeBean bean=activity.allCountryCodes.get(i);
                // Matching is a case-insensitive substring test against the English name, the
                // phone code and the first letter. For example, "c" matches every entry whose
                // first letter is C, plus any name containing a c; "86" matches a code containing
                // 86.
                String lowerCaseOwn=selectString.toLowerCase();
                // Each bean needs a non-null name, phone code and first letter, or toLowerCase
                // throws here.
                String lowerName=bean.getEnglishName().toLowerCase();
                String lowerPhoneCode=bean.getPhoneCode().toLowerCase();
                String lowerFirstLetter=bean.getFirstLetter().toLowerCase();
                /*---如果排到相关字段 就添加*/
                if (lowerName.contains(lowerCaseOwn) || lowerPhoneCode.contains(lowerCaseOwn) ||
                        lowerFirstLetter.contains(lowerCaseOwn)) {
                    activity.filteredCountryCodes.add(bean);
                }

            }
            /*---有结果就显示*/
            if (activity.filteredCountryCodes.size()!=0){
                // A hit shows the results list; no hits show emptyView in its place.
                activity.emptyView.setVisibility(View.GONE);
                activity.searchResultListView.setVisibility(View.VISIBLE);
            }else {
                /*---没有结果就显示空视图*/
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.searchResultListView.setVisibility(View.GONE);
            }
            // Runs after the list is refilled so the adapter redraws with the new contents.
            activity.searchAdapter.notifyDataSetChanged();
        }
    }

    /*国家列表adapter*/
    public class CountryCodeAdapter extends BaseAdapter {
        public List<SDCountryCodeBean> items ;
        public LayoutInflater mInflater;
        /*记录每个首字母第一次出现的位置*/
        public CountryCodeAdapter(Context context, List<SDCountryCodeBean> itemList){
            this.items = itemList;
            this.mInflater = LayoutInflater.from(context);
            for (int i = 0; i < itemList.size(); i++) {
                String current = itemList.get(i).getFirstLetter();
                String previous = (i - 1) >= 0 ? itemList.get(i - 1).getFirstLetter() : " ";
                if (!previous.equals(current)) {
                    letterPositions.put(current, i);
                }
            }
        }
        @Override
        public int getCount() {
            // A null list yields zero rows.
            return items == null ? 0:items.size();
        }
        @Override
        public Object getItem(int position) {
            return items.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(2131427395, null);
                holder.letterText = (TextView) convertView.findViewById(2131231501);
                holder.nameText = (TextView) convertView.findViewById(2131231502);
                holder.codeText = (TextView) convertView.findViewById(2131231503);
                holder.divider = convertView.findViewById(2131231567);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            final SDCountryCodeBean item = items.get(position);
            holder.letterText.setText(item.getFirstLetter());
            holder.nameText.setText(item.getEnglishName());
            holder.codeText.setText(item.getPhoneCode());

            //设置分割线
            if (position == items.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                if ((position + 1) < items.size()) {
                    if(!items.get(position + 1).getFirstLetter().equals(item.getFirstLetter())) {
                        holder.divider.setVisibility(View.GONE);
                    }else {
                        holder.divider.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            }

            //判断是否显示小标题
            if ((position-1) >= 0 ) {
                String previousLetter = items.get(position - 1).getFirstLetter();
                if(previousLetter.equals(item.getFirstLetter())) {
                    holder.letterText.setVisibility(View.GONE);
                }else {
                    holder.letterText.setVisibility(View.VISIBLE);
                }
            }else {
                holder.letterText.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
        public class ViewHolder {
            public TextView letterText;
            public TextView nameText;
            public TextView codeText;
            public View divider;
        }
    }

    /**
     * Responds to a tap on the letter index. Letters with no entry in letterPositions are ignored;
     * a known letter scrolls countryListView to the first row of its group and flashes the letter
     * in the overlay.
     */
    public class LetterSelectHandler implements SDLetterListView.LetterSelectListener {
        @Override
        public void onLetterSelected(String letter) {
            isScrolling = false;
            if (letterPositions.get(letter) != null) {
                int position = letterPositions.get(letter);
                countryListView.setSelection(position);
                letterOverlay.setText(letter);
                letterOverlay.setVisibility(View.VISIBLE);
                // Cancels any pending hide before posting a new one, so repeated selections
                // restart the 200 ms timer instead of letting an earlier hide cut the display
                // short.
                handler.removeCallbacks(hideOverlayTask);
                handler.postDelayed(hideOverlayTask, 200);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The overlay is removed through the WindowManager rather than with the layout, and
        // removeViewImmediate does it synchronously before the activity's window goes away.
        if(letterOverlay != null) {
            //手动 删除View
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeViewImmediate(letterOverlay);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!isScrolling) {
            return;
        }
        if (overlayEnabled) {
            String section = allCountryCodes.get(firstVisibleItem).getFirstLetter();
            letterOverlay.setText(section);
            letterOverlay.setVisibility(View.VISIBLE);
            handler.removeCallbacks(hideOverlayTask);
            handler.postDelayed(hideOverlayTask, 200);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // TOUCH_SCROLL and FLING count as scrolling; IDLE, or any other state, clears the flag.
        if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                || scrollState == OnScrollListener.SCROLL_STATE_FLING) {
            isScrolling = true;
        } else {
            isScrolling = false;
        }
    }

    public class HideOverlayRunnable implements Runnable {
        @Override
        public void run() {
            letterOverlay.setVisibility(View.GONE);
        }
    }
}
