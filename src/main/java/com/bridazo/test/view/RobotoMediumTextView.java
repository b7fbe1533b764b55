/*
 * A text view that applies a medium-weight sans-serif typeface in every constructor.
 */
package com.bridazo.test.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class RobotoMediumTextView extends AppCompatTextView {

  public RobotoMediumTextView(Context context) {
    super(context);
    applyMediumTypeface();
  }

  public RobotoMediumTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    applyMediumTypeface();
  }

  public RobotoMediumTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    applyMediumTypeface();
  }

  private void applyMediumTypeface() {
    // The medium family is requested only from Lollipop on; earlier versions get the regular
    // sans-serif face.
    Typeface typeface = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
        ? Typeface.create("sans-serif-medium", Typeface.NORMAL)
        : Typeface.SANS_SERIF;
    setTypeface(typeface);
  }
}
