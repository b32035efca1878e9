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

import c.c.a.b_2;
import c.c.a.o.e_2;
import c.k.a.a.l0;
import c.k.a.a.m0;

import app.util.AppUtils;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.galtaza.dianfei.base.BaseActivity;
import com.galtaza.dianfei.req.UpdateUserInfoReq;

import f.e0;
import f.u;
import f.x;
import f.y;

import java.io.File;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Edits the user's display name (up to 20 characters) and avatar. The avatar is uploaded first,
 * and the save sends the name with currentPicUrl.
 */
public class UpdateUserInfoActivity extends BaseActivity {
    public static final int    DEFAULT_VALUE    = 0;
    public             Button backButton;
    public             TextView changeAvatarText;
    public             ImageView avatarView;
    public             EditText nameEditText;
    public             TextView charCountText;
    public             Button saveButton;
    public             String currentPicUrl;
    @Override
    public int getLayoutId() {
        return 2131427545;
    }

    @Override
    public void initData(Context context) {
        //加载头像
        if (!TextUtils.isEmpty(AppState.currentUser.getUserPic())){
            b_2.g(this).n(AppState.currentUser.getUserPic())
                    .a(e_2.y())
                    .a(e_2.x(new c.c.a.k.q.c.k()))
                    .F(avatarView);
        }

        nameEditText.setText(AppState.currentUser.getUserName());
        // Assumes getUserName() is non-null; a null name would throw here.
        charCountText.setText(AppState.currentUser.getUserName().length()+"/20");
        // Starts as the stored picture URL; the upload callback can replace it before the user
        // saves.
        currentPicUrl = AppState.currentUser.getUserPic();
        nameEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the count only. Typing past 20 is not blocked here; the save button checks
                // the length.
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
    public void loadData() {

    }

    @Override
    public void initListener() {
        changeAvatarText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }
    /*更换头像 保存 返回 按钮*/
    @Override
    public void onViewClick(View v) {
        switch (v.getId()){
            case 2131231195:
                //上一步
                finish();
                break;

            case 2131231415:
                //判断名字长度
                if(nameEditText.getText().toString().length() > 20) {
                    showToast(getString(2131755349));
                    return;
                }


                showLoading();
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
            case 2131231557:
                //选择图片
                m0 pictureSelector = new m0(this);
                // Selection mode 1 with a limit of one image; onActivityResult reads only the
                // first entry.
                l0 selectionModel = new l0(pictureSelector, 1);
                GlideImageLoader imageLoader = GlideImageLoader.getInstance();
                // Installs the shared Glide loader once; later calls skip the reassignment.
                if (PictureSelectionConfig.b != imageLoader) {
                    PictureSelectionConfig.b = imageLoader;
                }
                PictureSelectionConfig config = selectionModel.a;
                config.w = 1;
                config.j0 = true;
                config.I = 1;
                config.J = 1;
                // 188 is the request code that onActivityResult checks for.
                selectionModel.a(188);
                break;

        }

    }

    @Override
    public void initView() {
        changeAvatarText=(TextView) findView(2131231557);
        avatarView=(ImageView) findView(2131231560);
        charCountText=(TextView) findView(2131231563);
        nameEditText=(EditText) findView(2131231562);

        backButton=(Button) findView(2131231195);
        saveButton=(Button) findView(2131231415);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests, and cancelled picks, are ignored.
        if (resultCode== RESULT_OK && requestCode==188) {
            List<LocalMedia> filterList= m0.a(data);
            if (filterList.size()>0){
                LocalMedia localMedia =filterList.get(0);
                File file = new File(localMedia.f);
                //发送到后台
                Pattern mediaTypePattern = x.a;
                x mediaType = null;
                try {
                    // If the media type cannot be parsed, the body is built with a null type
                    // rather than stopping the upload.
                    mediaType = x.b("multipart/form-data");
                } catch (IllegalArgumentException e) {}
                e0 body = new e0(mediaType, file);//文件或者图片上传 Multipart
                String fileName = file.getName();
                StringBuilder disposition = new StringBuilder("form-data; name=");
                y.d(disposition, "file");
                //如果http上传需要设置 filename="***.txt"，***为上传文件名
                if (fileName != null) {
                    disposition.append("; filename=");
                    y.d(disposition, fileName);
                }
                u.a_2 headersBuilder = new u.a_2();
                String dispositionValue = disposition.toString();
                // Validates the header name before it is added to the builder.
                u.a("Content-Disposition");
                headersBuilder.a.add("Content-Disposition");
                headersBuilder.a.add(dispositionValue.trim());
                y.b_2 formData = y.b_2.a(new u(headersBuilder), body);

                ApiClient.createRetrofit().create(ImageUploadApi.class)
                        .uploadImage(formData)
                        .enqueue(new AvatarUploadCallback(this,localMedia));
            }
        }
    }

    @Override
    public int getStatusBarColor() {
        return 2131034448;
    }
}
