/*
 * A modal prompt that the user cannot close with the back key or by touching outside. Only the
 * give-up button closes it, after which dismissCallback runs if it is set.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldaro.R;

public final class WatchAdDialog extends Dialog {

	/**
	 * Set this before the user taps give-up; if it is null, the tap only closes the dialog.
	 */
	public Runnable dismissCallback;

	public WatchAdDialog(Context context) {
	    super(context, R.style.ActivityDialogStyle);
	    Intrinsics.checkParameterIsNotNull(context, "context");
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.dialog_quiz_watch_ad);
	    setCanceledOnTouchOutside(false);
	    setCancelable(false);
	    ((TextView)findViewById(R.id.tv_give_up)).setOnClickListener(new View.OnClickListener() {
	        @Override
	        final public void onClick(View it) {
				// Dismissing first means the callback runs after the dialog is already closed.
				WatchAdDialog.this.dismiss();
				if (WatchAdDialog.this.dismissCallback != null) {
					WatchAdDialog.this.dismissCallback.run();
				}
	        }
		});
	}
}
