/*
 * Enum with exactly three constants: ALERT, CLEAR and UNKNOWN.
 */
package app.logo;

public enum AlertLevel {
    ALERT,
    CLEAR,
    UNKNOWN
}
