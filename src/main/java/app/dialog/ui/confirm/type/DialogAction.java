/*
 * Tells an OnActionListener which of the two buttons was tapped.
 */
package app.dialog.ui.confirm.type;

public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
