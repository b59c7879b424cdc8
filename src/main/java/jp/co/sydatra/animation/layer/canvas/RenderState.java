/*
 * Carries two insertion-ordered texture maps, public and empty at construction, that rendering
 * contexts hand out through getRenderState.
 */
package jp.co.sydatra.animation.layer.canvas;

import java.util.LinkedHashMap;

import jp.co.sydatra.animation.layer.generic.Marker;

public class RenderState implements Marker {
    public LinkedHashMap textures = new LinkedHashMap();
    public LinkedHashMap texturesByName = new LinkedHashMap();

    public RenderState() {
    }
}
