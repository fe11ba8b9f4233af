/*
 * Three states, and Uninitialized is declared first, with ordinal 0.
 */
package unnamed;

public enum AttachState {
    Uninitialized,
    Detached,
    Attached
}
