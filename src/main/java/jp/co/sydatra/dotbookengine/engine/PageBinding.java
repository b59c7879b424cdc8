/*
 * Maps an int to a binding side. It reuses Side's codes, so Left is 0 and Right is 1, and -1
 * stands for Undefined.
 */
package jp.co.sydatra.dotbookengine.engine;

public enum PageBinding {
    Undefined(-1),
    Left(Side.Left.value),
    Right(Side.Right.value);

    private int value;

    PageBinding(int value) {
        this.value = value;
    }

    public static PageBinding fromValue(int value) {
        for (PageBinding binding : PageBinding.values()) {
            if (binding.value == value) return binding;
        }
        // Any other value, such as 2, matches no constant and throws IllegalArgumentException.
        throw new IllegalArgumentException();
    }
}
