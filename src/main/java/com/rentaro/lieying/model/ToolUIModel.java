/*
 * Tool entry for the tool box. All fields except todayFirst are fixed at construction; todayFirst
 * starts false and is set through a chaining setter.
 */
package com.rentaro.lieying.model;

/**
 * One tool of the tool box: title, text, icon, what a click opens and whether it is marked as new
 * today.
 */
public class ToolUIModel {
    private final String title;
    private final String content;
    private final int iconRes;
    private final ClickType clickType;
    private boolean todayFirst;

    public ToolUIModel(String title, String content, int iconRes, ClickType clickType) {
        this.title = title;
        this.content = content;
        this.iconRes = iconRes;
        this.clickType = clickType;
    }

    /**
     * Returns this, so a caller can write new ToolUIModel(...).setTodayFirst(true) in one
     * expression.
     */
    public ToolUIModel setTodayFirst(boolean todayFirst) {
        this.todayFirst = todayFirst;
        return this;
    }

    public boolean isTodayFirst() {
        return todayFirst;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getIconRes() {
        return iconRes;
    }

    public ClickType getClickType() {
        return clickType;
    }

    /**
     * The click type names where a tap leads; this class only stores it.
     */
    public enum ClickType {
        DEEP_CLEAN, TIK_TOK, WATER_MELON, KS, WE_CHAT, QQ, NOTIFY, PHONE_COOL, SHARED_WIFI, PIC_CLEAN
    }
}
