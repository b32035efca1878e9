/*
 * Lets the user edit their display name and avatar. initData loads the current picture with Glide
 * as a circle crop, fills the name field and keeps an "n/20" counter in step with typing. Changing
 * the avatar opens PictureSelector for one image cropped 1:1, and onActivityResult uploads the
 * cropped file as multipart through ImageUploadApi to AvatarUploadCallback. Save checks the name
 * length and sends the name and currentPicUrl through UserApi to UserInfoUpdateCallback.
 */
package com.galtaza.dianfei.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.callbacks.AvatarUploadCallback;
import app.callbacks.UserInfoUpdateCallback;
import app.global.AppState;
import app.network.api.ImageUploadApi;
import app.network.api.UserApi;
import app.ui2.ApiClient;
import app.ui2.GlideImageLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import common.util.AppUtils;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.galtaza.dianfei.R;
import com.galtaza.dianfei.base.BaseActivity;
import com.galtaza.dianfei.req.UpdateUserInfoReq;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.List;

public class UpdateUserInfoActivity extends BaseActivity {
    public static final int    DEFAULT_VALUE    = 0;
    public             Button backButton;
    public             TextView changeAvatarText;
    public             ImageView avatarView;
    public             EditText nameEditText;
    public             TextView charCountText;
    public             Button saveButton;
    /**
     * Holds the picture URL sent on save; it starts as the current user's picture.
     */
    public             String currentPicUrl;
    @Override
    public int getLayoutId() {
        return R.layout.activity_update_user_info;
    }

    @Override
    public void initData(Context context) {
        //加载头像
        if (!TextUtils.isEmpty(AppState.currentUser.getUserPic())){
            Glide.with(this).load(AppState.currentUser.getUserPic())
                    .apply(RequestOptions.centerCropTransform())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(avatarView);
        }

        nameEditText.setText(AppState.currentUser.getUserName());
        // getUserName() must be non-null here. A name such as "Alice" shows "5/20".
        charCountText.setText(AppState.currentUser.getUserName().length()+"/20");
        currentPicUrl = AppState.currentUser.getUserPic();
        nameEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter follows typing but does not cap it; a 25-character name shows
                // "25/20" until save rejects it.
                charCountText.setText(s.length()+"/20");

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initPermissions() {
        changeAvatarText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }
    /*更换头像 保存 返回 按钮*/
    @Override
    public void onViewClicked(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                //上一步
                finish();
                break;

            case R.id.btn_save:
                //判断名字长度
                if(nameEditText.getText().toString().length() > 20) {
                    showToast(getString(R.string.user_name_too_long));
                    return;
                }


                // The progress dialog opens before the request is enqueued.
                showDialog();
                //名字和头像地址
                UpdateUserInfoReq updateUserInfoReq = new UpdateUserInfoReq();
                //获取 用户id
                updateUserInfoReq.setUserId(AppUtils.getUserId());
                updateUserInfoReq.setUserName(nameEditText.getText().toString());
                //当前照片url 不空 就保存
                if (!TextUtils.isEmpty(currentPicUrl)){
                    updateUserInfoReq.setUserPic(currentPicUrl);
                }
                ApiClient.createRetrofit().create(UserApi.class)
                        .updateUserInfo(updateUserInfoReq).enqueue(new UserInfoUpdateCallback(this));
                break;
            case R.id.tv_change_avatar:
                //选择图片
                PictureSelector pictureSelector = PictureSelector.create(this);
                PictureSelectionModel selectionModel = pictureSelector.openGallery(PictureMimeType.ofImage());
                GlideImageLoader imageLoader = GlideImageLoader.getInstance();
                // The image engine is a static, shared setting, so it is replaced only when it is
                // not already this loader instance.
                if (PictureSelectionConfig.imageEngine != imageLoader) {
                    PictureSelectionConfig.imageEngine = imageLoader;
                }
                selectionModel.selectionMode(PictureConfig.SINGLE);
                // Cropping must stay on, because onActivityResult builds the upload from
                // getCutPath.
                selectionModel.isEnableCrop(true);
                selectionModel.withAspectRatio(1, 1);
                selectionModel.forResult(PictureConfig.CHOOSE_REQUEST);
                break;

        }

    }

    @Override
    public void initListeners() {
        changeAvatarText=(TextView) findView(R.id.tv_change_avatar);
        avatarView=(ImageView) findView(R.id.iv_avatar);
        charCountText=(TextView) findView(R.id.tv_name_count);
        nameEditText=(EditText) findView(R.id.et_user_name);

        backButton=(Button) findView(R.id.btn_back);
        saveButton=(Button) findView(R.id.btn_save);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful result for CHOOSE_REQUEST; a cancelled pick or another request
        // code is ignored.
        if (resultCode== RESULT_OK && requestCode==PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> filterList= PictureSelector.obtainMultipleResult(data);
            // An empty result does nothing. In single-selection mode only the first item is used.
            if (filterList.size()>0){
                LocalMedia localMedia =filterList.get(0);
                File file = new File(localMedia.getCutPath());
                //发送到后台
                // If the media type cannot be parsed, the body is built with a null type
                // rather than stopping the upload.
                MediaType mediaType = MediaType.parse("multipart/form-data");
                RequestBody body = RequestBody.create(mediaType, file);//文件或者图片上传 Multipart
                String fileName = file.getName();
                //如果http上传需要设置 filename="***.txt"，***为上传文件名
                MultipartBody.Part formData = MultipartBody.Part.createFormData("file", fileName, body);

                ApiClient.createRetrofit().create(ImageUploadApi.class)
                        .uploadImage(formData)
                        .enqueue(new AvatarUploadCallback(this,localMedia));
            }
        }
    }

    @Override
    public int getStatusBarColor() {
        return R.color.status_bar_color;
    }
}
