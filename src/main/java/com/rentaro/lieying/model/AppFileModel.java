/*
 * Mutable bean describing one installed app, with plain getters and setters and no checks. Every
 * field starts at its Java default (null, 0 or false) until it is set.
 */
package com.rentaro.lieying.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app with its install and last-use times (milliseconds) and its cache and data sizes
 * (bytes).
 */
public class AppFileModel {
    private Drawable icon;
    private String name;
    private String pkg;
    private long firstInstall;
    private long recentUse;
    /**
     * Cache and data are separate counts and no total is kept, so a caller sums them itself.
     */
    private long cache;
    private long data;
    /**
     * The selection flag is kept on the model itself, so it follows the item rather than a list
     * row.
     */
    private boolean select;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public long getFirstInstall() {
        return firstInstall;
    }

    public void setFirstInstall(long firstInstall) {
        this.firstInstall = firstInstall;
    }

    public long getRecentUse() {
        return recentUse;
    }

    public void setRecentUse(long recentUse) {
        this.recentUse = recentUse;
    }

    public long getCache() {
        return cache;
    }

    public void setCache(long cache) {
        this.cache = cache;
    }

    public long getData() {
        return data;
    }

    public void setData(long data) {
        this.data = data;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
