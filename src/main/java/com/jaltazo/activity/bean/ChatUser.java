/*
 * greenDAO entity for a chat user; ChatUserDao maps id, userId and name to its columns in that
 * order.
 */
package com.jaltazo.activity.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

/**
 * 聊天用户，本地表 CHAT_USER（见 ChatUserDao）
 */
@Entity
public class ChatUser implements Serializable {
    /**
     * The key is a nullable Long, so a new entity has no key; on insert the DAO writes the
     * generated row id back through setId.
     */
    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
