/*
 * Handles a tap on one option row of QuizOptionAdapter. It acts only while selection is enabled
 * and the tapped row is not already the selected one. It then moves selectedPosition to this row,
 * redraws the old row and the new row so both rebind with their new state, and passes the tapped
 * option's text to the adapter's listener if one is set.
 */
package com.weldeza.sports.ads;

import android.view.View;

final class OptionClickListener implements View.OnClickListener {
	final int position;
	final String option;
	final QuizOptionAdapter adapter;

	OptionClickListener(QuizOptionAdapter adapter, int position, String option) {
		this.adapter = adapter;
		this.position = position;
		this.option = option;
	}

	@Override
	public final void onClick(View it) {
		if (this.adapter.selectionEnabled && QuizOptionAdapter.getSelectedPosition(this.adapter) != this.position) {
			int old = QuizOptionAdapter.getSelectedPosition(this.adapter);
			QuizOptionAdapter.setSelectedPosition(this.adapter, this.position);
			this.adapter.notifyItemChanged(old);
			this.adapter.notifyItemChanged(QuizOptionAdapter.getSelectedPosition(this.adapter));
			QuizOptionAdapter.OnOptionSelectedListener listener = adapter.listener;
			if (listener != null) {
				listener.onOptionSelected(option);
			}
		}
	}
}
