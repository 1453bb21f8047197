package com.tortaria.logmx.util;

/**
 * Names of the alphabets that a font may lack, with a sample text of each, used to check that a
 * font can display the language of the user. The same index designates the same alphabet in both
 * arrays: 0 Latin, 1 Greek, 2 Cyrillic, 3 Chinese, 4 Japanese, 5 Korean, 6 Hebrew, 7 Arabic.
 */
public final class Alphabets
{
	/**
	 * Names of the alphabets.
	 */
	public static final String[] names = new String[] {
		"Latin", "Greek", "Cyrillic", "Chinese", "Japanese", "Korean", "Hebrew", "Arabic"
	};

	/**
	 * Sample texts, one for each alphabet.
	 */
	public static final String[] samples = new String[] {
		"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz",
		"\u0391\u0392\u0393\u0394\u0395\u0396\u0397\u0398\u03b1\u03b2\u03b3\u03b4\u03b5\u03b6\u03b7\u03b8",
		"\u0410\u0411\u0412\u0413\u0414\u0415\u0416\u0417\u0430\u0431\u0432\u0433\u0434\u0435\u0436\u0437",
		"\u4e2d\u6587\u5b57\u4f53\u65e5\u5fd7\u6587\u4ef6",
		"\u65e5\u672c\u8a9e\u3042\u3044\u3046\u3048\u304a\u30a2\u30a4\u30a6\u30a8\u30aa",
		"\ud55c\uad6d\uc5b4\uac00\ub098\ub2e4\ub77c\ub9c8",
		"\u05d0\u05d1\u05d2\u05d3\u05d4\u05d5\u05d6\u05d7",
		"\u0627\u0628\u062a\u062b\u062c\u062d\u062e\u062f"
	};

	/**
	 * No instance.
	 */
	private Alphabets()
	{
	}
}
