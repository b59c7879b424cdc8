package jp.co.sydatra.dotbookengine.graphics;

import jp.co.sydatra.annotation.proguard.KeepFromShrinking;

public class FontContextEntry {
    
    public FontContextEntry(FontContext context, int[][] matrix) {
        super();
        // Both references are stored without copying, so later changes to the caller's matrix
        // array are seen through b.
        this.a = context;
        this.b = matrix;
    }

    // fields are looked up by name from native code
    @KeepFromShrinking
    public FontContext a;
    
    @KeepFromShrinking
    public int[][] b;
    
}
