/*
 * Forwards nickname changes to the presenter's view. Each value is cast to String, and null
 * becomes an empty string before setNickname.
 */
package com.weldeza.sports.ads;

public final class NicknameObserver<T> implements Observer<T> {
	final InvitePresenter presenter;

	public NicknameObserver(InvitePresenter invitePresenter) {
		this.presenter = invitePresenter;
	}

	@Override
	public final void onChanged(Object value) {
		String str = (String) value;
		InviteView inviteView = InvitePresenter.getInviteView(this.presenter);
		if (str == null) {
			str = "";
		}
		inviteView.setNickname(str);
	}
}
