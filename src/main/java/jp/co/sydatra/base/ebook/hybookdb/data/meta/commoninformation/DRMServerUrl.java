/*
 * Stores three DRM-related URLs as given and rewrites the old host string to the new one each time
 * a getter reads them. The stored fields themselves are never changed.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class DRMServerUrl {

	private String regrantUrl;

	private String grantUrl;

	private String ensureUrl;

	public String getEnsureUrl() {

		String url = this.ensureUrl;
		// The rewrite runs only when indexOf finds the old host after index 0, as in a URL with a
		// scheme prefix. String.replace then swaps every occurrence in the returned copy, so each
		// call repeats the work.
		if(url.indexOf("old-drm-host.example") > 0) {
			// 旧ホストを新ホストに置き換える
			url = url.replace("old-drm-host.example", "new-drm-host.example");
		}
		return url;
	}

	public String getGrantUrl() {

		String url = this.grantUrl;
		if(url.indexOf("old-drm-host.example") > 0) {
			// 旧ホストを新ホストに置き換える
			url = url.replace("old-drm-host.example", "new-drm-host.example");
		}
		return url;
	}

	public String getRegrantUrl() {

		String url = this.regrantUrl;
		if(url.indexOf("old-drm-host.example") > 0) {
			// 旧ホストを新ホストに置き換える
			url = url.replace("old-drm-host.example", "new-drm-host.example");
		}
		return url;
	}

	public void setEnsureUrl(String ensureUrl) {
		this.ensureUrl = ensureUrl;
	}

	public void setGrantUrl(String grantUrl) {
		this.grantUrl = grantUrl;
	}

	public void setRegrantUrl(String regrantUrl) {
		this.regrantUrl = regrantUrl;
	}
}
