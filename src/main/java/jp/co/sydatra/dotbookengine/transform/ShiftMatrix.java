package jp.co.sydatra.dotbookengine.transform;

/**
 * Glyph transform (3 x 3, row-major) a FontContextEntry hands to the engine: the scaled set's shift; the engine's own offset is not known here, so it is the identity.
 */
public final class ShiftMatrix {
    public static final int[][] MATRIX = { { 1, 0, 0 }, { 0, 1, 0 }, { 0, 0, 1 } };

    private ShiftMatrix() {
    }
}
