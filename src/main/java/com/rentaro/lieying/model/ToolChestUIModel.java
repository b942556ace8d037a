/*
 * Immutable tool box section; the short constructor is for sections without tools.
 */
package com.rentaro.lieying.model;

import java.util.Collections;
import java.util.List;

/**
 * One section of the tool box: its title, its view type and its tools (none for the ad header).
 */
public class ToolChestUIModel {
    private final String title;
    private final int viewType;
    private final List<ToolUIModel> tools;

    public ToolChestUIModel(String title, int viewType) {
        // Collections.emptyList is shared and cannot be added to, so this form's getTools is
        // non-null but read-only.
        this(title, viewType, Collections.emptyList());
    }

    public ToolChestUIModel(String title, int viewType, List<ToolUIModel> tools) {
        this.title = title;
        this.viewType = viewType;
        this.tools = tools;
    }

    public String getTitle() {
        return title;
    }

    public int getViewType() {
        return viewType;
    }

    public List<ToolUIModel> getTools() {
        return tools;
    }
}
