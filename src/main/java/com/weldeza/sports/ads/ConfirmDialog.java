/*
 * Non-cancelable two-button dialog built from the quiz_alert_dialog layout and a style without the
 * default background. onCreate fills the title and both button labels from the constructor
 * strings. It then wires each button to dismiss the dialog and afterwards run its callback: the
 * positive button runs onAccept and the negative button runs onDecline. Back presses and outside
 * touches are disabled, so the dialog only closes itself through one of the two buttons.
 */
package com.weldeza.sports.ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldaro.R;

public final class ConfirmDialog extends Dialog {

  private final String titleText;
  private final String acceptText;
  private final String declineText;
  final Function0<Unit> onAccept;
  /**
   * Not final, so it can be reassigned after construction; the click handler reads it at click
   * time, not when it is wired.
   */
  Function0<Unit> onDecline;

  public ConfirmDialog(Context context, String titleText, String acceptText, String declineText,
      Function0<Unit> accept, Function0<Unit> decline) {
    super(context, R.style.DialogWithoutDefaultBackground);
    // All six arguments are required, and a null throws before any field is assigned.
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(titleText, "titleText");
    Intrinsics.checkParameterIsNotNull(acceptText, "acceptText");
    Intrinsics.checkParameterIsNotNull(declineText, "declineText");
    Intrinsics.checkParameterIsNotNull(accept, "accept");
    Intrinsics.checkParameterIsNotNull(decline, "decline");
    this.titleText = titleText;
    this.acceptText = acceptText;
    this.declineText = declineText;
    this.onAccept = accept;
    this.onDecline = decline;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.quiz_alert_dialog);
    // Together with the next line, this leaves a button press as the only way the dialog closes
    // itself.
    this.setCancelable(false);
    this.setCanceledOnTouchOutside(false);
    TextView textView = (TextView) this.findViewById(R.id.title);
    // Each of these checks throws, naming the view, if the layout lacks that id.
    Intrinsics.checkExpressionValueIsNotNull(textView, "title");
    textView.setText((CharSequence) this.titleText);
    textView = (TextView) (this.findViewById(R.id.button_negative));
    Intrinsics.checkExpressionValueIsNotNull(textView, "button_negative");
    textView.setText((CharSequence) this.declineText);
    textView = (TextView) (this.findViewById(R.id.button_positive));
    Intrinsics.checkExpressionValueIsNotNull(textView, "button_positive");
    textView.setText((CharSequence) this.acceptText);
    ((Button) this.findViewById(R.id.button_negative))
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View view) {
            // Dismisses before running the callback, so the callback always runs with this dialog
            // already dismissed.
            ConfirmDialog.this.dismiss();
            ConfirmDialog.this.onDecline.invoke();
          }
        });
    ((Button) this.findViewById(R.id.button_positive))
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View view) {
            ConfirmDialog.this.dismiss();
            ConfirmDialog.this.onAccept.invoke();
          }
        });
  }
}
