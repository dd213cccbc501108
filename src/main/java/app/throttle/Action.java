/*
 * Two constants in declaration order; ordinal() gives 0 for GETDTIDBEGIN and 1 for GETDTIDEND.
 */
package app.throttle;

/** The actions ActionThrottle is told about. */
public enum Action {
    GETDTIDBEGIN,
    GETDTIDEND
}
