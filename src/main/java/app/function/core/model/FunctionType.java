/*
 * FunctionNavigator turns the extra's string into one of these with valueOf, so a sent name must
 * match a constant exactly.
 */
package app.function.core.model;

/**
 * Functions that the launcher, a notification or a shortcut can ask MainActivity to open.
 */
public enum FunctionType {
    GARBAGE_CLEAN,
    NOTIFICATION_CLEANING,
    MEMORY_ACCELERATION,
    CPU_COOLING,
    WECHAT_CLEAN,
    VIDEO_CLEAN,
    VIRUS_KILL,
    WIFI_ACCELERATION,
    POWER_SAVING
}
