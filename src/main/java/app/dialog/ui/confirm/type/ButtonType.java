/*
 * Only BOTH is offered, and setButtons stores it.
 */
package app.dialog.ui.confirm.type;

/**
 * Which buttons a confirm dialog shows.
 */
public enum ButtonType {
    BOTH
}
