/*
 * Builds the user's personal page: coin balance and its money value, user name, avatar and invite
 * code, links to other screens, and one express ad. onAttach stores the host activity, which
 * getHostActivity and most handlers need afterwards. onViewCreated first fills the coin views from
 * preferences, then subscribes observers on MyViewModel.getInstance() that keep the views current.
 * All views are fetched through findCachedView, whose cache is emptied in onDestroyView. The
 * adViewed and impressionLogged flags, shared with ExpressAdListener and setUserVisibleHint,
 * decide when ad view events are logged.
 */
package com.bridazo.test.main.me;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridazo.test.R;
import com.bridazo.test.main.goldcoin.DrawCashBoardActivity;
import com.bridazo.test.main.me.view.MeListItem;
import com.bridazo.test.model.MyViewModel;
import com.bridazo.test.module.account.LoginByWeChatActivity;
import com.bridazo.test.module.invite.InviteFriendsActivity;
import com.bridazo.test.module.settings.SettingsActivity;
import com.bridazo.test.view.TypefaceTextView;
import com.weldeza.sports.ads.AccountAgency;
import com.weldeza.sports.ads.AnalyticsEvents;
import com.weldeza.sports.ads.AutopilotEvents;
import com.weldeza.sports.ads.ExpressAdManager;
import com.weldeza.sports.ads.ExpressAdWrapperView;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import com.weldeza.sports.ads.Logger;
import com.weldeza.sports.ads.NativeViewIds;
import com.weldeza.sports.ads.ObservableData;
import com.weldeza.sports.ads.Observer;
import com.weldeza.sports.ads.BasePreferences;
import kotlin.text.StringsKt;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;

public final class MeFragment extends Fragment {

    /**
     * Log tag used by this class and, through getLogTag, by the separate listener classes.
     */
    private final String tag = "MeFragment";
    /**
     * Maps a view id to the view found for it; created on first lookup and emptied in
     * onDestroyView.
     */
    private HashMap viewCache;
    /**
     * Set in onAttach; getHostActivity and the inline checks throw while it is still unset.
     */
    public Activity activity;
    /**
     * Package-private so ExpressAdListener can switch ads on click. It is replaced on each
     * onViewCreated, and it is destroyed and set to null in onDestroy.
     */
    ExpressAdWrapperView expressAdView;
    /**
     * Once set, setUserVisibleHint logs no further chance events for this fragment instance.
     */
    private boolean impressionLogged;
    /**
     * Set by markAdViewed when the ad is shown, so a view that happened while the page was hidden
     * can be logged later by setUserVisibleHint.
     */
    private boolean adViewed;
    public static final Companion companion = new Companion((byte) 0);

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }

    /**
     * Static accessor that lets the listener classes read the private tag.
     */
    public static final String getLogTag(MeFragment meFragment) {
        return meFragment.tag;
    }

    /**
     * Called from ExpressAdListener.onAdShown whether or not the page is visible.
     */
    public static final void markAdViewed(MeFragment meFragment) {
        meFragment.adViewed = true;
    }

    /**
     * Throws an uninitialized-property exception if called before onAttach has stored the
     * activity.
     */
    public final Activity getHostActivity() {
        Activity activity = this.activity;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
        }
        return activity;
    }

    // Looks up a view of the fragment's layout by id and caches it.
    public final View findCachedView(int i) {
        View view;
        // The map is created on first use, so calls made before any view exists still work.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        view = (View) viewCache.get(i);
        // On a miss the view is searched in the current layout and stored. A null search result is
        // stored too, so it reads as a miss again and triggers a new search next time.
        if (view == null) {
            View view2 = getView();
            // Returns null without caching while the fragment has no view, that is before
            // onCreateView or after the view is destroyed.
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

    /**
     * The context must be an Activity; any other context makes the cast below throw.
     */
    @Override
    public final void onAttach(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        super.onAttach(context);
        this.activity = (Activity) context;
        // Starts preloading ads for the "MePage" placement before the view is built.
        ExpressAdManager.preload("MePage");
    }

    /**
     * Inflates without attaching (false); the fragment manager adds the returned view to the
     * container.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_me, viewGroup, false);
    }

    /**
     * Releases the ad view and clears the field so later callbacks see no ad.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        ExpressAdWrapperView expressAdWrapperView = this.expressAdView;
        if (expressAdWrapperView != null) {
            expressAdWrapperView.destroy();
        }
        this.expressAdView = null;
    }

    /**
     * Emptying the cache keeps a recreated view from being served views of the old, destroyed
     * layout.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Runs in order: show stored coins, subscribe the coin, name, avatar, invite code and account
     * observers, wire click handlers, build and insert a new ad view, then set the shield
     * visibility.
     */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        Activity activity = this.activity;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
        }
        // If no coin count is stored, 0 is used, so the page shows "0" and "0.00" until the coin
        // observer delivers a value.
        int i = BasePreferences.getNamedInstance(activity, "optimizer_main_activity").getInt("PREF_KEY_COIN_COUNT", 0);
        TypefaceTextView typefaceTextView = (TypefaceTextView) findCachedView(R.id.myCoinView);
        Intrinsics.checkExpressionValueIsNotNull(typefaceTextView, "myCoinView");
        typefaceTextView.setText(String.valueOf(i));
        TypefaceTextView typefaceTextView2 = (TypefaceTextView) findCachedView(R.id.myMoneyView);
        Intrinsics.checkExpressionValueIsNotNull(typefaceTextView2, "myMoneyView");
        // Money is coins divided by 10000, shown with at least one integer digit and two decimals;
        // for example 25000 coins gives 2.5, shown as "2.50".
        typefaceTextView2.setText(new DecimalFormat("##0.00").format(i / 10000.0f));
        MyViewModel instance = MyViewModel.getInstance();
        if (instance != null) {
            ObservableData coinData = instance.getTotalAndThisRewardCoins();
            if (coinData != null) {
                // Index 0 of the delivered array drives the displayed total and index 1 drives the
                // reward events; for example [1500, 100] shows "1500" and "0.15" and logs two
                // events with the value 100.0.
                coinData.observe(this, new Observer() {
                    @Override
                    public final void onChanged(Object obj) {
                        Integer[] integers = (Integer[]) obj;
                        if (integers != null) {
                            TypefaceTextView coinView = (TypefaceTextView) findCachedView(R.id.myCoinView);
                            Intrinsics.checkExpressionValueIsNotNull(coinView, "myCoinView");
                            // Keeps the text before the first "."; the string of an int has no
                            // dot, so the whole number is shown.
                            coinView.setText(StringsKt.split(String.valueOf(integers[0].intValue()),
                                    new String[]{"."}, false, 0).get(0));
                            TypefaceTextView moneyView = (TypefaceTextView) findCachedView(R.id.myMoneyView);
                            Intrinsics.checkExpressionValueIsNotNull(moneyView, "myMoneyView");
                            moneyView.setText(new DecimalFormat("##0.00").format(integers[0].intValue() / 10000.0f));
                            // A zero at index 1 updates only the displayed totals and sends no
                            // events.
                            if (integers[1].intValue() != 0) {
                                AutopilotEvents.logTopicEventWithValue("topic-l-7lj6mkz34", "getcoin", Double.valueOf(integers[1].intValue()));
                                AutopilotEvents.logAppEventWithValue("getcoin", Double.valueOf(integers[1].intValue()));
                            }
                        }
                    }
                });
            }
        }
        MyViewModel instance2 = MyViewModel.getInstance();
        if (instance2 != null) {
            ObservableData<String> userNameData = instance2.getUserName();
            if (userNameData != null) {
                // Only the exact empty string gets the default nickname; any other value is shown
                // as delivered.
                userNameData.observe(this, new Observer() {
                    @Override
                    public final void onChanged(Object obj) {
                        String str = (String) obj;
                        if (Intrinsics.areEqual("", str)) {
                            TextView textView = (TextView) findCachedView(R.id.userNameView);
                            Intrinsics.checkExpressionValueIsNotNull(textView, "userNameView");
                            textView.setText(getHostActivity().getString(R.string.default_nick_name));
                            return;
                        }
                        TextView textView = (TextView) findCachedView(R.id.userNameView);
                        Intrinsics.checkExpressionValueIsNotNull(textView, "userNameView");
                        textView.setText(str);
                    }
                });
            }
        }
        MyViewModel instance3 = MyViewModel.getInstance();
        if (instance3 != null) {
            ObservableData<String> avatarData = instance3.getAvatarUrl();
            if (avatarData != null) {
                // AvatarObserver shows the default image or loads the avatar URL through
                // AvatarTarget.
                avatarData.observe(this, new AvatarObserver<>(this));
            }
        }
        MyViewModel instance4 = MyViewModel.getInstance();
        if (instance4 != null) {
            ObservableData<String> inviteCodeData = instance4.getInviteCode();
            if (inviteCodeData != null) {
                // Every invite code value goes through updateInviteCode, which handles both the
                // empty and the filled case.
                inviteCodeData.observe(this, new Observer() {
                    @Override
                    public final void onChanged(Object obj) {
                        String str = (String) obj;
                        MeFragment.updateInviteCode(MeFragment.this, str);
                    }
                });
            }
        }
        // This container and the gold coin container below log the same event and open the same
        // cash board screen.
        findCachedView(R.id.myMoneyContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AnalyticsEvents.logEvent("MePage_CoinInfo_Clicked");
                getHostActivity().startActivity(new Intent(getHostActivity(), DrawCashBoardActivity.class));
            }
        });
        findCachedView(R.id.myGoldCoinContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AnalyticsEvents.logEvent("MePage_CoinInfo_Clicked");
                getHostActivity().startActivity(new Intent(getHostActivity(), DrawCashBoardActivity.class));
            }
        });
        ((TextView) findCachedView(R.id.copyTextView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Without a clipboard service nothing is copied, but the toast and the event below
                // still run.
                ClipboardManager clipboardManager = (ClipboardManager) getHostActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboardManager != null) {
                    CharSequence label = "invite_code";
                    String[] mimeTypes = {"invite_code"};
                    AccountAgency accountAgency = AccountAgency.getInstance();
                    Intrinsics.checkExpressionValueIsNotNull(accountAgency, "AccountAgency.getInstance()");
                    // The copied code is read from AccountAgency, not from invitationCodeView, so
                    // it has no inserted space or surrounding resource text.
                    CharSequence inviteCode = accountAgency.getInviteCode();
                    ClipData.Item item = new ClipData.Item(inviteCode);
                    clipboardManager.setPrimaryClip(new ClipData(label, mimeTypes, item));
                }
                Toast.makeText(getHostActivity(), "\u5df2\u590d\u5236\u9080\u8bf7\u7801", Toast.LENGTH_SHORT).show();
                AnalyticsEvents.logEvent("MePage_CopyInviteCode_Clicked");
            }
        });
        // List items are null-checked, so an id missing from the layout just leaves that item
        // without a handler.
        MeListItem meListItem = (MeListItem) findCachedView(R.id.stepRecord);
        if (meListItem != null) {
            meListItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AnalyticsEvents.logEvent("MePage_WalkDetail_Button_Clicked");
                    getHostActivity().startActivity(new Intent(getHostActivity(), StepRecorderActivity.class));
                }
            });
        }
        MeListItem meListItem2 = (MeListItem) findCachedView(R.id.howMakeMoney);
        if (meListItem2 != null) {
            meListItem2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AnalyticsEvents.logEvent("WalkPage_RewardTip_Button_Clicked");
                    getHostActivity().startActivity(new Intent(getHostActivity(), RaidersActivity.class));
                }
            });
        }
        MeListItem meListItem3 = (MeListItem) findCachedView(R.id.inviteFriend);
        if (meListItem3 != null) {
            meListItem3.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // This handler opens the screen first and then logs two events, one for the
                    // click and one for the page view with its entrance.
                    getHostActivity().startActivity(new Intent(getHostActivity(), InviteFriendsActivity.class));
                    AnalyticsEvents.logEvent("MePage_InviteFriend_Button_Clicked");
                    AnalyticsEvents.logEvent("InviteFriend_Page_Viewed", "Entrance", "MePageItem");
                }
            });
        }
        MeListItem meListItem4 = (MeListItem) findCachedView(R.id.feedBack);
        if (meListItem4 != null) {
            meListItem4.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    getHostActivity().startActivity(new Intent(getHostActivity(), FeedbackActivity.class));
                }
            });
        }
        MeListItem meListItem5 = (MeListItem) findCachedView(R.id.settings);
        if (meListItem5 != null) {
            meListItem5.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AnalyticsEvents.logEvent("MePage_Setting_Clicked");
                    getHostActivity().startActivity(new Intent(getHostActivity(), SettingsActivity.class));
                }
            });
        }
        // The ad view needs the host activity, so the same unset check runs here before
        // construction.
        Activity activity2 = this.activity;
        if (activity2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
        }
        // When the view is recreated while the fragment survives, the previous ad view is
        // destroyed before it is replaced.
        if (this.expressAdView != null) {
            this.expressAdView.destroy();
        }
        this.expressAdView = new ExpressAdWrapperView(activity2, "MePage");
        ExpressAdWrapperView expressAdWrapperView = this.expressAdView;
        if (expressAdWrapperView != null) {
            // Maps the ad's title, media, body, privacy, call-to-action and icon slots to ids in
            // the custom native layout.
            expressAdWrapperView.setCustomLayout(new NativeViewIds(R.layout.acb_expressad_native_layout).setMediaId(R.id.ad_subtitle).setTitleId(R.id.ad_title).setDefaultIcon().setBodyId(com.eldaro.R.id.ad_call_to_action).setPrivacyId(R.id.ad_cover_img).setCtaId(R.id.ad_conner));
        }
        ExpressAdWrapperView expressAdWrapperView2 = this.expressAdView;
        if (expressAdWrapperView2 != null) {
            expressAdWrapperView2.setAutoSwitchAd(0);
        }
        ExpressAdWrapperView expressAdWrapperView3 = this.expressAdView;
        if (expressAdWrapperView3 != null) {
            expressAdWrapperView3.setBackgroundResource(R.drawable.express_ad_bg);
        }
        ExpressAdWrapperView expressAdWrapperView4 = this.expressAdView;
        if (expressAdWrapperView4 != null) {
            expressAdWrapperView4.setExpressAdViewListener(new ExpressAdListener(this));
        }
        ExpressAdWrapperView expressAdWrapperView5 = this.expressAdView;
        if (expressAdWrapperView5 != null) {
            // Failures from preparing the ad reach ExpressAdErrorListener, which logs them.
            expressAdWrapperView5.prepareAd(new ExpressAdErrorListener(this));
        }
        // The container is made visible and emptied, which removes an earlier ad view, before the
        // new view is added at wrap_content size (-2 for both width and height).
        RelativeLayout relativeLayout = (RelativeLayout) findCachedView(R.id.expressAdLayout);
        Intrinsics.checkExpressionValueIsNotNull(relativeLayout, "expressAdLayout");
        relativeLayout.setVisibility(View.VISIBLE);
        ((RelativeLayout) findCachedView(R.id.expressAdLayout)).removeAllViews();
        ((RelativeLayout) findCachedView(R.id.expressAdLayout)).addView(this.expressAdView, -2, -2);
        // The chance is recorded before loadAd() is requested.
        ExpressAdManager.recordChance("MePage");
        // The first ad is shown only after the chance has been recorded.
        ExpressAdWrapperView expressAdWrapperView6 = this.expressAdView;
        if (expressAdWrapperView6 != null) {
            expressAdWrapperView6.switchAd();
        }
        // The shield views cover the page and lead to the WeChat login until access is granted.
        View findCachedView = findCachedView(R.id.shield_view);
        // Both shields start visible; the account check below hides them when access is already
        // granted.
        Intrinsics.checkExpressionValueIsNotNull(findCachedView, "shield_view");
        findCachedView.setVisibility(View.VISIBLE);
        findCachedView(R.id.shield_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Logger.log(MeFragment.getLogTag(MeFragment.this), "sheld click");
                Intent intent = new Intent(getHostActivity(), LoginByWeChatActivity.class);
                MeFragment.this.startActivity(intent);
                AnalyticsEvents.logEvent("Shield_View_Clicked", "Page", "MePage");
            }
        });
        View findCachedView2 = findCachedView(R.id.shield_view_bottom);
        Intrinsics.checkExpressionValueIsNotNull(findCachedView2, "shield_view_bottom");
        findCachedView2.setVisibility(View.VISIBLE);
        findCachedView(R.id.shield_view_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Logger.log(MeFragment.getLogTag(MeFragment.this), "sheld click");
                Intent intent = new Intent(getHostActivity(), LoginByWeChatActivity.class);
                MeFragment.this.startActivity(intent);
                AnalyticsEvents.logEvent("Shield_View_Clicked", "Page", "MePage");
            }
        });
        // Reads the current account value once so the shields are correct before the observer
        // first fires; a missing model, data or value counts as not granted.
        MyViewModel instance5 = MyViewModel.getInstance();
        ObservableData<Boolean> grantedData;
        Boolean granted;
        if (instance5 != null && (grantedData = instance5.isUserAccountReady()) != null) {
            granted = grantedData.getValue();
        } else {
            granted = null;
        }
        if (Intrinsics.areEqual(granted, Boolean.TRUE)) {
            View findCachedView3 = findCachedView(R.id.shield_view);
            Intrinsics.checkExpressionValueIsNotNull(findCachedView3, "shield_view");
            findCachedView3.setVisibility(View.GONE);
            View findCachedView4 = findCachedView(R.id.shield_view_bottom);
            Intrinsics.checkExpressionValueIsNotNull(findCachedView4, "shield_view_bottom");
            findCachedView4.setVisibility(View.GONE);
        } else {
            View findCachedView5 = findCachedView(R.id.shield_view);
            Intrinsics.checkExpressionValueIsNotNull(findCachedView5, "shield_view");
            findCachedView5.setVisibility(View.VISIBLE);
            View findCachedView6 = findCachedView(R.id.shield_view_bottom);
            Intrinsics.checkExpressionValueIsNotNull(findCachedView6, "shield_view_bottom");
            findCachedView6.setVisibility(View.VISIBLE);
        }
        MyViewModel instance6 = MyViewModel.getInstance();
        if (instance6 != null) {
            ObservableData<Boolean> grantedData2 = instance6.isUserAccountReady();
            if (grantedData2 != null) {
                // Treats a null value as not granted, then hides both shields (GONE, 8) when
                // granted and shows them (VISIBLE, 0) otherwise.
                grantedData2.observe(this, new Observer() {
                    @Override
                    public final void onChanged(Object obj) {
                        Boolean value = (Boolean) obj;
                        if (value == null) {
                            value = Boolean.FALSE;
                        }
                        Intrinsics.checkExpressionValueIsNotNull(value, "granted ?: false");
                        boolean booleanValue = value;
                        View shieldView = findCachedView(R.id.shield_view);
                        Intrinsics.checkExpressionValueIsNotNull(shieldView, "shield_view");
                        shieldView.setVisibility(booleanValue ? 8 : 0);
                        View shieldViewBottom = findCachedView(R.id.shield_view_bottom);
                        Intrinsics.checkExpressionValueIsNotNull(shieldViewBottom, "shield_view_bottom");
                        shieldViewBottom.setVisibility(!booleanValue ? 0 : 8);
                    }
                });
            }
        }
    }

    /**
     * The first time the page becomes visible, this logs an ad chance. If the ad was already shown
     * while hidden, it also logs the view that ExpressAdListener skipped then. Later visibility
     * changes log nothing.
     */
    @Override
    public final void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        if (z && !this.impressionLogged) {
            this.impressionLogged = true;
            AnalyticsEvents.logEvent("Ad_Express_Chance", "Entrance", "MyPage");
            AutopilotEvents.logTopicEvent("topic-7c1mpglst", "ad_express_chance");
            if (this.adViewed) {
                AnalyticsEvents.logEvent("Ad_Express_Viewed", "Entrance", "MyPage");
                AutopilotEvents.logAppEvent("express_show");
                AutopilotEvents.logTopicEvent("topic-7c1mpglst", "ad_express_viewed");
            }
        }
    }

    /**
     * Static so the invite code observer can call it with the fragment.
     */
    public static final void updateInviteCode(MeFragment meFragment, String str) {
        // For null or empty input the default invite text is shown and the copy button is hidden,
        // since there is nothing to copy.
        if (TextUtils.isEmpty(str)) {
            TextView textView = (TextView) meFragment.findCachedView(R.id.invitationCodeView);
            Intrinsics.checkExpressionValueIsNotNull(textView, "invitationCodeView");
            Activity activity = meFragment.activity;
            if (activity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
            }
            textView.setText(activity.getString(R.string.default_invite_code));
            TextView textView2 = (TextView) meFragment.findCachedView(R.id.copyTextView);
            Intrinsics.checkExpressionValueIsNotNull(textView2, "copyTextView");
            textView2.setVisibility(View.GONE);
            return;
        }
        // Splits the code at half its length, rounded down, and joins the halves with a space; for
        // example "ABCDEFG" has length 7, split at 3, giving "ABC DEFG".
        int length = str != null ? str.length() : 0;
        int i = length / 2;
        CharSequence subSequence = str != null ? str.subSequence(0, i) : null;
        CharSequence subSequence2 = str != null ? str.subSequence(i, length) : null;
        StringCompanionObject instance = StringCompanionObject.INSTANCE;
        String format = String.format("%s %s", Arrays.copyOf(new Object[]{subSequence, subSequence2}, 2));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        Logger.log(meFragment.tag, "inviteCodeStr: ".concat(String.valueOf(format)));
        TextView textView3 = (TextView) meFragment.findCachedView(R.id.invitationCodeView);
        Intrinsics.checkExpressionValueIsNotNull(textView3, "invitationCodeView");
        textView3.setVisibility(View.VISIBLE);
        TextView textView4 = (TextView) meFragment.findCachedView(R.id.invitationCodeView);
        Intrinsics.checkExpressionValueIsNotNull(textView4, "invitationCodeView");
        Activity activity2 = meFragment.activity;
        if (activity2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
        }
        // The spaced code is placed into the invite code string resource, and the copy button is
        // shown again in case an earlier empty value had hidden it.
        textView4.setText(activity2.getString(R.string.text_invite_code, new Object[]{format}));
        TextView textView5 = (TextView) meFragment.findCachedView(R.id.copyTextView);
        Intrinsics.checkExpressionValueIsNotNull(textView5, "copyTextView");
        textView5.setVisibility(View.VISIBLE);
    }
}
