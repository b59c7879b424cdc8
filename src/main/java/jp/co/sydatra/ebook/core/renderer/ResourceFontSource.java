/*
 * Opens a raw resource font as a FileStreamChannel limited to the resource's start offset and
 * declared length within the file its descriptor refers to; the resource id and family name are
 * fixed at construction.
 */
package jp.co.sydatra.ebook.core.renderer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;

import java.io.IOException;

class ResourceFontSource implements FontSource {
	private Resources resources;
	private int resourceId = 0;
	private String familyName;

	public ResourceFontSource(Context context, int resourceId, String familyName) {
		this.resources = context.getResources();
		this.resourceId = resourceId;
		this.familyName = familyName;
	}
	
	@Override
	public String getFamilyName() {
		return familyName;
	}

	@Override
	public SeekableChannel open() throws IOException  {
		AssetFileDescriptor afd = resources.openRawResourceFd(resourceId);
		return new FileStreamChannel(afd.createInputStream(), afd.getStartOffset(), afd.getDeclaredLength());
	}
}
