/*
 * Shows a static tips screen. Its text views are filled from string templates with chosen inner
 * phrases colored, and its toolbar gains elevation once scrolling passes the header image.
 * onCreate builds everything in one pass: it sets the layout and installs the toolbar as the
 * action bar. It then registers a one-shot layout listener that in turn attaches the scroll
 * listener. Finally it formats each template with getString and runs the result through
 * applyColorSpan once per inner phrase. findCachedViewById backs every view lookup, while onStart
 * logs an analytics event and onOptionsItemSelected closes the screen on the up arrow.
 */
package com.bridazo.test.main.me;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.R;
import com.weldeza.sports.ads.AnalyticsEvents;
import kotlin.jvm.internal.Intrinsics;
import com.weldeza.sports.ads.StatusBarUtils;
import kotlin.text.StringsKt;
import com.weldeza.sports.ads.ViewUtils;

import java.util.HashMap;

public final class RaidersActivity extends HSAppCompatActivity {
    /**
     * Maps a view id, boxed as an Integer, to the View found for it; created lazily on the first
     * lookup and kept for the activity's lifetime.
     */
    private HashMap viewCache;

    /**
     * Calls findViewById only on a cache miss. A null result is stored too, but get then returns
     * null again, so a missing view is searched for on every call. A found view is reused even if
     * the layout is later replaced, so lookups assume the content view set in onCreate stays in
     * place.
     */
    public final View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        view = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), view);
        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        SpannableString spannableString;
        String charSequence;
        SpannableString spannableString2;
        super.onCreate(savedInstanceState);
        // The layout must be set before any findCachedViewById call; otherwise findViewById
        // returns null and the not-null checks below throw.
        setContentView(R.layout.activity_raiders);
        StatusBarUtils.setStatusBarColorOverlay(this, getResources().getColor(R.color.raider_toolbar_color));
        setSupportActionBar((Toolbar) findCachedViewById(R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // The up arrow's clicks arrive as android.R.id.home in onOptionsItemSelected, which
            // finishes the activity.
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(null);
        }
        AppCompatImageView appCompatImageView = (AppCompatImageView) findCachedViewById(R.id.top_image);
        Intrinsics.checkExpressionValueIsNotNull(appCompatImageView, "top_image");
        // The scroll listener is attached only after the first global layout, when top_image and
        // the toolbar have been measured; before layout getHeight returns 0 and the threshold
        // would be computed from zeros.
        appCompatImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                AppCompatImageView appCompatImageView = (AppCompatImageView) RaidersActivity.this.findCachedViewById(R.id.top_image);
                Intrinsics.checkExpressionValueIsNotNull(appCompatImageView, "top_image");
                // Removes itself at once so the scroll listener is installed a single time, even
                // though global layout fires again on every later layout pass.
                appCompatImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ((RaidersScrollView) RaidersActivity.this.findCachedViewById(R.id.raiders_scroll_view)).setViewListener(new RaidersScrollView.ScrollListener() {
                    @Override
                    public final void onScrolled(int scrollY) {
                        // View.setElevation exists only from API 21, so on older devices scrolling
                        // leaves the toolbar unchanged.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            AppCompatImageView appCompatImageView = (AppCompatImageView) RaidersActivity.this.findCachedViewById(R.id.top_image);
                            Intrinsics.checkExpressionValueIsNotNull(appCompatImageView, "top_image");
                            int height = appCompatImageView.getHeight();
                            Toolbar toolbar = (Toolbar) RaidersActivity.this.findCachedViewById(R.id.toolbar);
                            Intrinsics.checkExpressionValueIsNotNull(toolbar, "toolbar");
                            // Example: image 600 px, toolbar 168 px and status bar 72 px give a
                            // threshold of 360, so scrollY 0 to 359 keeps the toolbar flat and 360
                            // or more raises it. Heights are read on every call, so a resized
                            // image moves the threshold.
                            if (scrollY < (height - toolbar.getHeight()) - StatusBarUtils.getStatusBarHeight(RaidersActivity.this)) {
                                toolbar = (Toolbar) RaidersActivity.this.findCachedViewById(R.id.toolbar);
                                Intrinsics.checkExpressionValueIsNotNull(toolbar, "toolbar");
                                toolbar.setElevation(0.0f);
                                return;
                            }
                            toolbar = (Toolbar) RaidersActivity.this.findCachedViewById(R.id.toolbar);
                            Intrinsics.checkExpressionValueIsNotNull(toolbar, "toolbar");
                            // setElevation takes pixels, hence the dp conversion; it is set again
                            // on every scroll event past the threshold, not only when the
                            // threshold is crossed.
                            toolbar.setElevation(ViewUtils.dpToPx(6.0f));
                        }
                    }
                });
            }
        });
        // Each block below follows one pattern: fetch the inner phrases, format the template with
        // them as arguments, then color each phrase where it first appears in the formatted
        // result.
        String innerText1 = getString(R.string.text_inner_raiders_title);
        Intrinsics.checkExpressionValueIsNotNull(innerText1, "getString(R.string.text_inner_raiders_title)");
        charSequence = getString(R.string.text_inner_entry_1_subtitle_1_2);
        Intrinsics.checkExpressionValueIsNotNull(charSequence, "getString(R.string.text_\u2026ner_entry_1_subtitle_1_2)");
        String innerText3 = getString(R.string.text_inner_entry_1_subtitle_1_3);
        Intrinsics.checkExpressionValueIsNotNull(innerText3, "getString(R.string.text_\u2026ner_entry_1_subtitle_1_3)");
        String string = getString(R.string.raiders_title, new Object[]{innerText1});
        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.raiders_title, innerText1)");
        TextView textView = (TextView) findCachedViewById(R.id.title_text);
        Intrinsics.checkExpressionValueIsNotNull(textView, "title_text");
        // Only the first occurrence of innerText1 is colored; if the template text also contains
        // the phrase before the inserted argument, that earlier copy gets the color instead.
        textView.setText(applyColorSpan(string, innerText1, Color.parseColor("#00c060")));
        String innerText2 = getString(R.string.text_inner_entry_1_subtitle_1_1);
        Intrinsics.checkExpressionValueIsNotNull(innerText2, "getString(R.string.text_\u2026ner_entry_1_subtitle_1_1)");
        String string2 = getString(R.string.raiders_entry_1_subtitle_1, new Object[]{innerText2, charSequence, innerText3});
        Intrinsics.checkExpressionValueIsNotNull(string2, "getString(R.string.raide\u2026, innerText2, innerText3)");
        // The calls nest so each adds its span to the SpannableString returned by the previous
        // one: the first phrase gets designed_black and the other two share #ef140d. If two
        // phrases are equal, both spans land on the same first occurrence.
        spannableString = applyColorSpan(applyColorSpan(applyColorSpan(string2, innerText2, getResources().getColor(R.color.designed_black)), charSequence, Color.parseColor("#ef140d")), innerText3, Color.parseColor("#ef140d"));
        TextView textView2 = (TextView) findCachedViewById(R.id.entry_1_subtitle_1);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "entry_1_subtitle_1");
        textView2.setText(spannableString);
        string2 = getString(R.string.text_inner_entry_1_subtitle_2_1);
        Intrinsics.checkExpressionValueIsNotNull(string2, "getString(R.string.text_\u2026ner_entry_1_subtitle_2_1)");
        String string3 = getString(R.string.text_inner_entry_1_subtitle_2_2);
        Intrinsics.checkExpressionValueIsNotNull(string3, "getString(R.string.text_\u2026ner_entry_1_subtitle_2_2)");
        String string4 = getString(R.string.raiders_entry_1_subtitle_2, new Object[]{string2, string3});
        Intrinsics.checkExpressionValueIsNotNull(string4, "getString(R.string.raide\u2026, innerText1, innerText2)");
        // Two-phrase variant of the same pattern: the first phrase in designed_black, the second
        // in #ef140d.
        spannableString2 = applyColorSpan(applyColorSpan(string4, string2, getResources().getColor(R.color.designed_black)), string3, Color.parseColor("#ef140d"));
        textView2 = (TextView) findCachedViewById(R.id.entry_1_subtitle_2);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "entry_1_subtitle_2");
        textView2.setText(spannableString2);
        string2 = getString(R.string.text_inner_entry_2_subtitle_1_1);
        Intrinsics.checkExpressionValueIsNotNull(string2, "getString(R.string.text_\u2026ner_entry_2_subtitle_1_1)");
        string3 = getString(R.string.text_inner_entry_2_subtitle_1_2);
        Intrinsics.checkExpressionValueIsNotNull(string3, "getString(R.string.text_\u2026ner_entry_2_subtitle_1_2)");
        String innerText4 = getString(R.string.text_inner_entry_2_subtitle_1_3);
        Intrinsics.checkExpressionValueIsNotNull(innerText4, "getString(R.string.text_\u2026ner_entry_2_subtitle_1_3)");
        string4 = getString(R.string.raiders_entry_2_subtitle_1, new Object[]{string2, string3, innerText4});
        Intrinsics.checkExpressionValueIsNotNull(string4, "getString(R.string.raide\u2026, innerText2, innerText3)");
        // Entry 2 repeats the three-phrase scheme of entry 1; string2, string3 and innerText4 are
        // reused locals, each reassigned before use.
        spannableString = applyColorSpan(applyColorSpan(applyColorSpan(string4, string2, getResources().getColor(R.color.designed_black)), string3, Color.parseColor("#ef140d")), innerText4, Color.parseColor("#ef140d"));
        textView2 = (TextView) findCachedViewById(R.id.entry_2_subtitle_1);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "entry_2_subtitle_1");
        textView2.setText(spannableString);
        string2 = getString(R.string.text_inner_entry_2_subtitle_2_1);
        Intrinsics.checkExpressionValueIsNotNull(string2, "getString(R.string.text_\u2026ner_entry_2_subtitle_2_1)");
        string3 = getString(R.string.text_inner_entry_2_subtitle_2_2);
        Intrinsics.checkExpressionValueIsNotNull(string3, "getString(R.string.text_\u2026ner_entry_2_subtitle_2_2)");
        innerText4 = getString(R.string.text_inner_entry_2_subtitle_2_3);
        Intrinsics.checkExpressionValueIsNotNull(innerText4, "getString(R.string.text_\u2026ner_entry_2_subtitle_2_3)");
        string4 = getString(R.string.raiders_entry_2_subtitle_2, new Object[]{string2, string3, innerText4});
        Intrinsics.checkExpressionValueIsNotNull(string4, "getString(R.string.raide\u2026, innerText2, innerText3)");
        spannableString2 = applyColorSpan(applyColorSpan(applyColorSpan(string4, string2, getResources().getColor(R.color.designed_black)), string3, Color.parseColor("#ef140d")), innerText4, Color.parseColor("#ef140d"));
        textView2 = (TextView) findCachedViewById(R.id.entry_2_subtitle_2);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "entry_2_subtitle_2");
        textView2.setText(spannableString2);
        String innerText5 = getString(R.string.text_inner_entry_3_subtitle);
        Intrinsics.checkExpressionValueIsNotNull(innerText5, "getString(R.string.text_inner_entry_3_subtitle)");
        String string5 = getString(R.string.raiders_entry_3_subtitle, new Object[]{innerText5});
        Intrinsics.checkExpressionValueIsNotNull(string5, "getString(R.string.raide\u2026y_3_subtitle, innerText1)");
        // A new SpannableString is built here because string5 is a plain String, so the object
        // already handed to entry_2_subtitle_2 is not touched.
        spannableString = applyColorSpan(string5, innerText5, Color.parseColor("#ef140d"));
        SpannableString spannableString3 = spannableString;
        // Colors the single character at index 5 in designed_black regardless of what text sits
        // there; setSpan throws IndexOutOfBoundsException if the formatted string is shorter than
        // 6 characters.
        spannableString3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.designed_black)), 5, 6, 17);
        textView = (TextView) findCachedViewById(R.id.entry_3_subtitle);
        Intrinsics.checkExpressionValueIsNotNull(textView, "entry_3_subtitle");
        textView.setText(spannableString3);
        String innerText6 = getString(R.string.text_inner_entry_4_subtitle_1);
        Intrinsics.checkExpressionValueIsNotNull(innerText6, "getString(R.string.text_inner_entry_4_subtitle_1)");
        String string6 = getString(R.string.raiders_entry_4_subtitle, new Object[]{innerText6});
        Intrinsics.checkExpressionValueIsNotNull(string6, "getString(R.string.raide\u2026y_4_subtitle, innerText1)");
        // spannableString is reassigned to a fresh object; entry_3_subtitle keeps the one it was
        // given.
        spannableString = applyColorSpan(string6, innerText6, Color.parseColor("#ef140d"));
        textView = (TextView) findCachedViewById(R.id.entry_4_subtitle);
        Intrinsics.checkExpressionValueIsNotNull(textView, "entry_4_subtitle");
        textView.setText(spannableString);
        string2 = getString(R.string.text_inner_entry_5_subtitle_1_1);
        Intrinsics.checkExpressionValueIsNotNull(string2, "getString(R.string.text_\u2026ner_entry_5_subtitle_1_1)");
        string3 = getString(R.string.text_inner_entry_5_subtitle_1_2);
        Intrinsics.checkExpressionValueIsNotNull(string3, "getString(R.string.text_\u2026ner_entry_5_subtitle_1_2)");
        innerText4 = getString(R.string.text_inner_entry_5_subtitle_1_3);
        Intrinsics.checkExpressionValueIsNotNull(innerText4, "getString(R.string.text_\u2026ner_entry_5_subtitle_1_3)");
        string4 = getString(R.string.raiders_entry_5_subtitle_1, new Object[]{string2, string3, innerText4});
        Intrinsics.checkExpressionValueIsNotNull(string4, "getString(R.string.raide\u2026, innerText2, innerText3)");
        // Entry 5 has two subtitles built exactly like those of entry 2.
        spannableString = applyColorSpan(applyColorSpan(applyColorSpan(string4, string2, getResources().getColor(R.color.designed_black)), string3, Color.parseColor("#ef140d")), innerText4, Color.parseColor("#ef140d"));
        textView2 = (TextView) findCachedViewById(R.id.entry_5_subtitle_1);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "entry_5_subtitle_1");
        textView2.setText(spannableString);
        string2 = getString(R.string.text_inner_entry_5_subtitle_2_1);
        Intrinsics.checkExpressionValueIsNotNull(string2, "getString(R.string.text_\u2026ner_entry_5_subtitle_2_1)");
        string3 = getString(R.string.text_inner_entry_5_subtitle_2_2);
        Intrinsics.checkExpressionValueIsNotNull(string3, "getString(R.string.text_\u2026ner_entry_5_subtitle_2_2)");
        innerText4 = getString(R.string.text_inner_entry_5_subtitle_2_3);
        Intrinsics.checkExpressionValueIsNotNull(innerText4, "getString(R.string.text_\u2026ner_entry_5_subtitle_2_3)");
        string4 = getString(R.string.raiders_entry_5_subtitle_2, new Object[]{string2, string3, innerText4});
        Intrinsics.checkExpressionValueIsNotNull(string4, "getString(R.string.raide\u2026, innerText2, innerText3)");
        spannableString2 = applyColorSpan(applyColorSpan(applyColorSpan(string4, string2, getResources().getColor(R.color.designed_black)), string3, Color.parseColor("#ef140d")), innerText4, Color.parseColor("#ef140d"));
        textView2 = (TextView) findCachedViewById(R.id.entry_5_subtitle_2);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "entry_5_subtitle_2");
        textView2.setText(spannableString2);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen from the background logs the event
        // again.
        AnalyticsEvents.logEvent("WalkPage_RewardTip_Page_Viewed");
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Throws on a null item, unlike StepRecorderActivity, which passes null on to the default
        // handling.
        Intrinsics.checkParameterIsNotNull(item, "item");
        // Any item other than the up arrow goes to the default handling.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    // Colors the first occurrence of word in the text, if there is one.
    private static SpannableString applyColorSpan(CharSequence $receiver, String word, int color) {
        SpannableString spannableString;
        // An existing SpannableString is reused rather than copied, which is what lets nested
        // calls pile spans onto one object; any other CharSequence is wrapped in a new one.
        if (!($receiver instanceof SpannableString)) {
            spannableString = new SpannableString($receiver);
        } else {
            spannableString = (SpannableString) $receiver;
        }
        // Case-sensitive search from index 0. Example: text "Walk 5000 steps" with word "5000"
        // gives start 5 and a span over 5 to 9, end exclusive; an absent word gives -1 and the
        // text comes back without a new span.
        int start = StringsKt.indexOf($receiver, word, 0, false);
        if (start >= 0) {
            // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE, so text inserted at the span's start
            // takes the color and text inserted at its end does not.
            spannableString.setSpan(new ForegroundColorSpan(color), start, word.length() + start, 17);
        }
        return spannableString;
    }
}
