/*
 * Holds as many layers as the count given at construction; slots stay null until setLayer fills
 * them, so getRect and getAreas need that index filled. A count of 0 marks a page without links.
 */
package jp.co.sydatra.ebook.core.renderer;

import android.graphics.Rect;

import java.util.LinkedHashMap;

public final class LayerSet {
	private Layer[] layers;
	
	public LayerSet(int layerCount) {
		layers = new Layer[layerCount];
	}
	
	public final Rect getRect(int layerIndex) {
		return layers[layerIndex].getRect();
	}
	
	public final int getLayerCount() {
		return layers.length;
	}
	
	public final void setLayer(int index, Layer layer) {
		layers[index] = layer;
	}
	
	public final LinkedHashMap getAreas(int layerIndex) {
		return layers[layerIndex].getAreas();
	}
}
