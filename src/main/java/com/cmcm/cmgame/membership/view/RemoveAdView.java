/*
 * Shows a "remove ads" banner to members who are not VIP and opens the membership center when it
 * is tapped. Each appearance and each tap is reported together with the caller's source code.
 * refresh() hides the view, forces the style, then shows it only when member info exists and is
 * not VIP. While the view is attached to a window, one cached membership listener posts results to
 * the main thread and hides or re-shows the view.
 */
package com.cmcm.cmgame.membership.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.membership.MembershipCenterActivity;
import com.cmcm.cmgame.membership.bean.MemberInfoRes;
import com.weldeza.sports.ads.RemoveAdReporter;
import com.weldeza.sports.ads.CmGameSdk;
import com.weldeza.sports.ads.SectionConfig;
import com.weldeza.sports.ads.MembershipCallbackAdapter;
import com.weldeza.sports.ads.MembershipManager;
import com.weldeza.sports.ads.MembershipListener;

public class RemoveAdView extends FrameLayout {

    private TextView removeAdText;
    private int source;
    private MembershipListener statusListener;
    private Handler handler = new Handler(Looper.getMainLooper());
    private int style;

    public RemoveAdView(Context context) {
        super(context);
    }

    public RemoveAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemoveAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * The source is cast to byte, so only values from -128 to 127 keep their value. Callers in
     * this class pass action 1 from show() and action 2 from a tap.
     */
    private void reportEvent(byte action) {
        RemoveAdReporter.report(action, (byte) source);
    }

    /**
     * Reports action 1 on every call, even when the layout is already inflated.
     */
    private void show() {
        setVisibility(VISIBLE);
        inflateView();
        reportEvent((byte) 1);
    }

    /**
     * A non-null removeAdText marks the view as inflated. Style 101 inflates the feed layout and
     * style 102 the video layout. Any other style inflates nothing, so the lookup below returns
     * null and the next call tries again.
     */
    private void inflateView() {
        if (removeAdText != null) {
            // already inflated
            return;
        }
        if (style == 101) {
            LayoutInflater.from(getContext()).inflate(R.layout.cmgame_sdk_view_remove_ad_style_feed, this);
        } else if (style == 102) {
            LayoutInflater.from(getContext()).inflate(R.layout.cmgame_sdk_view_remove_ad_style_video, this);
        }
        removeAdText = findViewById(R.id.remove_ad_tv);
        if (removeAdText == null) {
            // no layout for this style yet
            return;
        }
        // The configured "text" of section_remove_ad replaces the label, falling back to the
        // string resource when no config value exists.
        String text = SectionConfig.getSectionString("section_remove_ad", "text",
                getResources().getString(R.string.cmgame_sdk_label_remove_ad));
        removeAdText.setText(text);

        // The click handler is attached only after a successful inflate, so a view with no layout
        // never opens the membership center.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MembershipCenterActivity.class);
                intent.putExtra("pageId", 0);
                intent.putExtra("source", source);
                getContext().startActivity(intent);
                reportEvent((byte) 2);
            }
        });
    }

    /**
     * The style is always forced to 102, so refresh() always uses the video layout. When
     * getMemberInfo() returns null, the view simply stays GONE.
     */
    public final void refresh() {
        style = 102;
        setVisibility(GONE);

        MemberInfoRes memberInfoRes = MembershipManager.getMemberInfo();
        if (memberInfoRes != null) {
            if (memberInfoRes.isVip()) {
                setVisibility(View.GONE);
                return;
            }
            show();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is built once and reused, so each attach and the matching detach pass the
        // same instance to CmGameSdk.
        if (statusListener == null) {
            statusListener = new MembershipCallbackAdapter() {

                @Override
                public void onMembershipResult(final boolean autoHideAd, final boolean update, final int code,
                                               long expirationTimestamp) {
                    // Visibility changes are posted to the main-looper handler, so they run on the
                    // main thread whatever thread delivers the result.
                    handler.post(new Runnable() {
                        public void run() {
                            if (autoHideAd) {
                                setVisibility(View.GONE);
                            } else {
                                // Calling show() only from GONE keeps an already visible banner
                                // from re-reporting action 1 on each result.
                                if (getVisibility() == View.GONE) {
                                    show();
                                }
                            }
                        }
                    });
                }

            };
        }
        CmGameSdk.notifyMemberInfo(statusListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (statusListener != null) {
            CmGameSdk.setMemberCallback(statusListener);
        }
        super.onDetachedFromWindow();
    }
}
