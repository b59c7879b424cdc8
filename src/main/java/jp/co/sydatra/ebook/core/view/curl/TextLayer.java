/*
 * Presets a text layer with a fixed default string, centred 40 dp text and a colour at alpha 0x33
 * (about 20%). setStyle switches to white at that alpha for styles 2 and 3, and back to black for
 * any other style.
 */
package jp.co.sydatra.ebook.core.view.curl;

import jp.co.sydatra.animation.geometry.Color2;
import jp.co.sydatra.animation.layer.generic.HorizontalAlign;
import jp.co.sydatra.animation.layer.generic.VerticalAlign;
import jp.co.sydatra.ebook.core.CoreUtils;

public class TextLayer extends jp.co.sydatra.animation.layer.generic.TextLayer {
	public TextLayer() {
		super();
		
		setText(new String(new byte[] {(byte) 0xe8, (byte) 0xa9, (byte) 0xa6, (byte) 0xe7, (byte) 0x94, (byte) 0xa8, (byte) 0xe7, (byte) 0x89, (byte) 0x88 }));
		setTextColor(Color2.fromArgb(0x33000000));
		setTextSize(CoreUtils.dpToPx(40f));
		setHorizontalAlign(HorizontalAlign.CENTER);
		setVerticalAlign(VerticalAlign.CENTER);
	}
	
	public void setStyle(int _style) {
		switch (_style) {
		case 2:
		case 3:
			setTextColor(Color2.fromArgb(0x33ffffff));
			break;
		default:
			setTextColor(Color2.fromArgb(0x33000000));
			break;
		}
	}
}
