/*
 * Sets this text view's typeface from a font file named in XML. The name is read as the first
 * value of R.styleable.TypefaceStyle, prefixed with "fonts/", and loaded through TypefaceCache.
 * Only the constructors that receive an AttributeSet apply it, so a view built in code keeps the
 * default font.
 */
package com.bridazo.test.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.bridazo.test.R;
import com.weldeza.sports.ads.TypefaceCache;

/**
 * A text view that loads the font named by its TypefaceStyle attribute from the "fonts/" path.
 */

public final class TypefaceTextView extends AppCompatTextView {

    public TypefaceTextView(Context paramContext) {
        super(paramContext);
    }

    public TypefaceTextView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        applyTypeface(paramContext, paramAttributeSet);
    }

    public TypefaceTextView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        applyTypeface(paramContext, paramAttributeSet);
    }

    private final void applyTypeface(Context paramContext, AttributeSet paramAttributeSet) {
        // Skipped in edit mode, so the layout preview uses the default font, and skipped when no
        // attributes were supplied.
        if (isInEditMode() || paramContext == null || paramAttributeSet == null) {
            return;
        }

        TypedArray array = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.TypefaceStyle);
        String fontFilePath = array.getString(0);
        array.recycle();
        // A missing attribute leaves the current typeface unchanged.
        if (fontFilePath != null) {
            Typeface typeface = TypefaceCache.loadTypeface(paramContext, "fonts/" + fontFilePath);
            setTypeface(typeface);
        }
    }

}
