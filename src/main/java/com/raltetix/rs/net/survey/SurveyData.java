package com.raltetix.rs.net.survey;

/**
 * The satisfaction survey filled in on the close screen and sent by GateInfo.saveSurvey: answers
 * to questions 1 to 3, the question 4 flags (good, or the reasons it was not) and the free text.
 */
public final class SurveyData {
	private String answer1;
	private String rating2;
	private String rating3;
	private boolean good;
	private boolean badInfo;
	private boolean improvable;
	private boolean badCost;
	private String content;

	public final void setAnswer1(String answer1) {
		this.answer1 = answer1;
	}

	public final void setRating2(String rating2) {
		this.rating2 = rating2;
	}

	public final void setRating3(String rating3) {
		this.rating3 = rating3;
	}

	/** Question 4: the support was good, so no reason is given. */
	public final void setGood(boolean good) {
		this.good = good;
	}

	/** Question 4 reason: the information was poor. */
	public final void setBadInfo(boolean badInfo) {
		this.badInfo = badInfo;
	}

	/** Question 4 reason: it could have been better. */
	public final void setImprovable(boolean improvable) {
		this.improvable = improvable;
	}

	/** Question 4 reason: the cost. */
	public final void setBadCost(boolean badCost) {
		this.badCost = badCost;
	}

	public final void setComment(String content) {
		this.content = content;
	}

	public final String getQuestion1Answer() {
		return answer1;
	}

	public final String getQuestion2Answer() {
		return rating2;
	}

	public final String getQuestion3Answer() {
		return rating3;
	}

	public final boolean isGood() {
		return good;
	}

	public final boolean isBadInfo() {
		return badInfo;
	}

	public final boolean isImprovable() {
		return improvable;
	}

	public final boolean isBadCost() {
		return badCost;
	}

	public final String getContent() {
		return content;
	}
}
