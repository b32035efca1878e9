/*
 * Holds one message-centre entry: id, title and content go through plain accessors, while
 * createTime is written raw and read back only as formatted text.
 */
package com.galtaza.dianfei.Entity;

import cn.hutool.core.date.DateUtil;

import cn.hutool.core.date.DateTime;

import java.io.Serializable;

/**
 * A push message of the message centre; shaped like WarnMessage, keyed by id.
 */
public class PushMessage implements Serializable {
    private Long id;
    private String title;
    private String content;
    /**
     * Milliseconds since the epoch, as handed to Hutool's DateTime.
     */
    private Long createTime;

    /**
     * Formats createTime as year.month.day followed by a zero-padded 24-hour hour:minute, with
     * dots between the date parts.
     */
    public String getCreateTimeString() {
        return DateUtil.format(new DateTime(createTime),"yyyy.MM.dd HH:mm");
    }

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
