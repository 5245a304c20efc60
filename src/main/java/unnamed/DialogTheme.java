/*
 * Light or dark colours, applied when the dialog is built.
 */
package unnamed;

/**
 * Colour scheme of a MaterialDialog.
 */
public enum DialogTheme {
    LIGHT,
    DARK
}
