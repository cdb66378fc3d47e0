package com.raltetix.rs.activity.edit;

/**
 * One entry of the gateway's legal-notice locale list: its key (the legal notice id asked for
 * with the terms), the locale it is for and the texts the agree screen shows in that language.
 */
final class LocaleTerms {
	final String key;
	final String localeName;
	final String localeCode;
	final String titleText;
	final String agreeText;
	final String yesText;
	final String cancelText;
	final String selectText;

	LocaleTerms(AgreeActivity activity, String key, String localeName, String localeCode, String titleText,
			String agreeText, String yesText, String cancelText, String selectText) {
		this.key = key;
		this.localeName = localeName;
		this.localeCode = localeCode;
		this.titleText = titleText;
		this.agreeText = agreeText;
		this.yesText = yesText;
		this.cancelText = cancelText;
		this.selectText = selectText;
	}
}
