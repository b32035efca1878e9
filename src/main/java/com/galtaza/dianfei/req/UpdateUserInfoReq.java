/*
 * Request body holding a user id, a new user name and a picture address; it has setters only, so
 * code holding it can write the values but not read them.
 */
package com.galtaza.dianfei.req;

import java.io.Serializable;

/**
 * @className: UpdateUserInfoReq
 */
public class UpdateUserInfoReq implements Serializable {

    //用户id
    private Long userId;
    //用户名
    private String userName;
    //头像地址
    private String userPic;

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }
}
