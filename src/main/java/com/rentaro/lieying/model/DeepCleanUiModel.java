/*
 * Immutable value for one scan result row: all three fields are set once in the constructor and
 * only read afterwards. Nothing checks the path or the size.
 */
package com.rentaro.lieying.model;

/**
 * One row of a chat-app scan: a category title, a file of it and the size found.
 */
public class DeepCleanUiModel {
    private final String path;
    private final String title;
    private final long size;

    public DeepCleanUiModel(String path, String title, long size) {
        this.path = path;
        this.title = title;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public long getSize() {
        return size;
    }
}
