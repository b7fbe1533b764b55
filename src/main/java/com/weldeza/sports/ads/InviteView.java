/*
 * Operations the presenter and the invite listeners call to drive what the invite page displays.
 */
package com.weldeza.sports.ads;

public interface InviteView {

	void setVisibility(int visibility);
	boolean isReady();
	void setNickname(String nickname);
	void showCompleted();
	void showFinished();
	void showInitialState();
	void animateProgress(int from, int to);
	void setRewardProgress(int progress, int target);
	void setProgress(int progress, int target);
}
