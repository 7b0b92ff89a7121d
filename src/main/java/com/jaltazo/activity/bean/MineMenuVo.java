/*
 * Immutable menu item built in code rather than deserialized, holding an id, a name, an int icon
 * and an optional phone.
 */
package com.jaltazo.activity.bean;

import java.io.Serializable;

/**
 * “我的”页面的一个菜单项；phone只有客服一项带
 */
public class MineMenuVo implements Serializable {
    private int id;
    private String name;
    private int icon;
    private String phone;

    /**
     * The three-argument form delegates with phone set to null, so getPhone returns null for every
     * item built this way.
     */
    public MineMenuVo(int id, String name, int icon) {
        this(id, name, icon, null);
    }

    public MineMenuVo(int id, String name, int icon, String phone) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.phone = phone;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public String getPhone() {
        return phone;
    }
}
