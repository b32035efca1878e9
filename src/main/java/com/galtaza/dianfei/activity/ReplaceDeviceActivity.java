/*
 * Lets the user swap the bound device for a new one by typing or scanning the new device number.
 * The old device arrives as a serialized intent extra, and the new number lives in the input
 * field. The confirm click combines both with the user id into a replace request whose reply goes
 * to ReplaceDeviceCallback. A scan result comes back through onActivityResult into the same field,
 * so the input watcher applies to typed and scanned numbers alike.
 */
package com.galtaza.dianfei.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.network.api.DeviceBindApi;
import app.callbacks.ReplaceDeviceCallback;
import app.ui2.ApiClient;

import common.util.AppUtils;

import com.galtaza.dianfei.Entity.UserBindDevice;
import com.galtaza.dianfei.R;
import com.galtaza.dianfei.base.BaseActivity;
import com.galtaza.dianfei.req.DeviceReplaceRequest;

public class ReplaceDeviceActivity extends BaseActivity {
    public TextView deviceNoLabel;
    public EditText newDeviceNoInput;
    public Button confirmButton;
    public ImageView scanIcon;
    public UserBindDevice device;

    @Override
    public void initData(Context mContext) {

        // The extra "useBindDevice" must be present and hold a UserBindDevice; the confirm click
        // later reads its number again as the old device number.
        device = (UserBindDevice) getIntent().getSerializableExtra("useBindDevice");
        deviceNoLabel.setText(getString(R.string.device_no) + ": " + device.getDeviceNo());
        newDeviceNoInput.addTextChangedListener(new TextWatcher() {
            public CharSequence temp;
            public int editStart;
            public int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = newDeviceNoInput.getSelectionStart();
                editEnd = newDeviceNoInput.getSelectionEnd();
                // Past 16 characters, the text from just before the cursor through the selection
                // end is removed and the text is set back. For example, typing a 17th character at
                // the end, with the cursor at 17, deletes range 16 to 17 and leaves 16 characters.
                if (temp.length() > 16) {
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    newDeviceNoInput.setText(s);
                    newDeviceNoInput.setSelection(tempSelection);
                }
                // Only the background reflects whether the field is empty; the click listener set
                // in initPermissions is not touched here.
                if(TextUtils.isEmpty(s.toString()))
                {
                    confirmButton.setBackgroundResource(R.drawable.button_not_click);
                }
                else
                {
                    confirmButton.setBackgroundResource(R.drawable.button_can_click);
                }
            }
        });
    }

    @Override
    public void initViews() {
        deviceNoLabel = (TextView) findView(R.id.tv_device_no_label);
        newDeviceNoInput = (EditText) findView(R.id.et_devcie_new_no);
        confirmButton = (Button) findView(R.id.btn_confirm);
        scanIcon = (ImageView) findView(R.id.iv_device_scan);
        confirmButton.getBackground();
    }

    @Override
    public void initPermissions() {
        confirmButton.setOnClickListener(this);
        scanIcon.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_replace_device;
    }



    @Override
    public void initListeners() {
    }

    @Override
    public void onViewClicked(View view) {
        if(view.getId() == R.id.btn_confirm){
            showDialog();
            DeviceReplaceRequest deviceReplaceRequest = new DeviceReplaceRequest();
            deviceReplaceRequest.setNewDeviceNo(newDeviceNoInput.getText().toString());
            deviceReplaceRequest.setOldDeviceNo(device.getDeviceNo());
            deviceReplaceRequest.setUserId(AppUtils.getUserId());
            // The replace call runs asynchronously; this activity is handed to
            // ReplaceDeviceCallback, which handles the reply.
            ApiClient.createRetrofit().create(DeviceBindApi.class).replaceDevice(deviceReplaceRequest).enqueue(new ReplaceDeviceCallback(this));
        }else if(view.getId() == R.id.iv_device_scan){
            Intent intent = new Intent(this, ScanQrActivity.class);
            Bundle bundle = new Bundle();
            // "2" is passed to ScanQrActivity as funcType, and request code 1 tags the result;
            // onActivityResult does not check the code.
            bundle.putString("funcType", "2");
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, from any request code, sets the field from "result_string". Setting it
        // fires the watcher, so the length limit and button background update too.
        if (resultCode == RESULT_OK) {
            String stringExtra = data.getStringExtra("result_string");
            newDeviceNoInput.setText(stringExtra);
        }
    }

    @Override
    public int getStatusBarColor() {
        return R.color.status_bar_color;
    }
}
