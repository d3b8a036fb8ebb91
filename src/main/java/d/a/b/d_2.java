/*
 * Fourteen constants without fields or methods; ordinals follow declaration order, starting at
 * CHANGE as 0.
 */
package d.a.b;

public enum d_2 {
    CHANGE,
    NO_MORE_LOAD,
    FILTER,
    UNDO,
    ADD_SUB_ITEM,
    REM_SUB_ITEM,
    MOVE,
    LINK,
    UNLINK,
    SELECTION,
    MERGE,
    SPLIT,
    EXPANDED,
    COLLAPSED
}
