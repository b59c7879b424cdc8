/*
 * Pairs a parameter name and value with a display label. All three are plain strings that stay
 * null until set and are returned unchanged.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class ConditionItem {

	/**
	 * No check ties paramValue to paramName, so either one may be set alone.
	 */
	private String paramValue;

	private String label;

	private String paramName;

	public String getLabel() {
		return label;
	}

	public String getParamName() {
		return paramName;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}
}
