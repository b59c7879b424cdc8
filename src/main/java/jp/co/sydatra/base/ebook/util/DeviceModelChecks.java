/*
 * Flags whether the running device's Build.MODEL starts with any prefix in one of several model
 * lists. Each flag is computed once, when the class loads.
 */
package jp.co.sydatra.base.ebook.util;

import android.os.Build;

public final class DeviceModelChecks {

	public static final String[] quirkModels1 = {
		"WDPF-703",
		"EB-W51GJ"
	};

	public static final String[] quirkModels2 = {
	};

	public static final String[] quirkModels3 = {
	};

	public static final String[] quirkModels4 = {
		"WDPF-703"
	};

	public static final String[] quirkModels5 = {
		"KFTT", "KFOT", "SO-05D", "SO-04D", "SO-01E"
	};

	public static final boolean isQuirkModel1 = matchesModel(quirkModels1);
	/**
	 * Also true for every model in quirkModels1, so while quirkModels2 is empty this flag equals
	 * isQuirkModel1.
	 */
	public static final boolean isQuirkModel2 = matchesModel(quirkModels2) || matchesModel(quirkModels1);
	public static final boolean isQuirkModel3 = matchesModel(quirkModels3);
	public static final boolean isQuirkModel4 = matchesModel(quirkModels4);
	public static final boolean isQuirkModel5 = matchesModel(quirkModels5);

	private static boolean matchesModel(String[] models) {
		boolean result = false;
		if (Build.MODEL != null) {
			for (String model: models) {
				// Prefix match, so "KFTT" also matches any longer model name that begins with it.
				if (Build.MODEL.startsWith(model)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

}
