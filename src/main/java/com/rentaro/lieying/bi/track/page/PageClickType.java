/*
 * Click event kinds for page tracking, each carrying the event name string it reports.
 */
package com.rentaro.lieying.bi.track.page;

public enum PageClickType {
    APP_CLICK("app_click");

    private final String eventName;

    PageClickType(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
