/*
 * Lets the user type a device number and submit it for binding. initViews looks up the input
 * field, the submit button and the back icon, and initPermissions then wires the submit click and
 * a text watcher onto those fields, so it must run after initViews. The watcher limits the length
 * of the input and recolours the button. A submit click sends the typed text through
 * DeviceBindApi.bindDevice, and DeviceInputCallback handles the reply. The back icon finishes the
 * screen.
 */
package com.galtaza.dianfei.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import app.callbacks.DeviceInputCallback;
import app.network.api.DeviceBindApi;
import app.ui2.ApiClient;

import com.galtaza.dianfei.R;
import com.galtaza.dianfei.base.BaseActivity;

/**
 * @describe: 输入设备号绑定
 */
public class DeviceInputActivity extends BaseActivity {

    public EditText deviceNoInput;
    public Button btn_submit;

    @Override
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.btnSubmit) {
            // Each click builds a new Retrofit client and enqueues the call asynchronously.
            // DeviceInputCallback receives this activity so it can act on the screen when the
            // reply arrives.
            ApiClient.createRetrofit().create(DeviceBindApi.class).bindDevice(deviceNoInput.getText().toString()).enqueue(new DeviceInputCallback(this));
        } else if (id == R.id.ivBack) {
            finish();
        }
    }

    @Override
    public void initViews() {
        deviceNoInput = (EditText) findView(R.id.deviceNoInput);
        btn_submit = (Button) findView(R.id.btnSubmit);
        ImageView back = (ImageView) findView(R.id.ivBack);
        back.setOnClickListener(this);
    }

    @Override
    public void initPermissions() {
        btn_submit.setOnClickListener(this);
        deviceNoInput.addTextChangedListener(new TextWatcher() {
            public CharSequence temp;//监听前的文本
            public int editStart;//光标开始位置
            public int editEnd;//光标结束位置
            private final int charMaxNum = 16;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The selection is read after the edit has been applied, so editStart sits just
                // past the newly entered text and editStart - 1 points at the last typed
                // character.
                editStart = deviceNoInput.getSelectionStart();
                editEnd = deviceNoInput.getSelectionEnd();
                //限制最大输入长度，判断文本框中输入的字符是否大于16位
                if (temp.length() > charMaxNum) {
                    //删除多余的输入字符
                    s.delete(editStart - 1, editEnd);
                    // setText resets the cursor, so its position is saved first and put back
                    // afterwards.
                    int tempSelection = editStart;
                    // setText notifies text watchers, so this watcher runs again with the trimmed
                    // text.
                    deviceNoInput.setText(s);
                    //恢复光标位置
                    deviceNoInput.setSelection(tempSelection);
                }
                //判断文本框中是否有输入内容，有的话按钮为黄色，没有则为灰色
                if (!TextUtils.isEmpty(s.toString())) {
                    btn_submit.setBackgroundResource(R.drawable.ic_button_bg);
                    btn_submit.setTextColor(getResources().getColor(R.color.amap_navi_color_forbidden_yellow_title));
                } else {
                    // Clearing the background drops the drawable that was set while the field had
                    // text.
                    btn_submit.setBackground(null);
                    btn_submit.setTextColor(getResources().getColor(R.color.divider_line_color));
                }

            }
        });
    }

    @Override
    public void initData(Context context) {

    }

    @Override
    public int getLayoutId() {
        //输入设备号页面
        return R.layout.activity_device_input;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.divider_line_color;
    }

    @Override
    public void initListeners() {

    }
}
