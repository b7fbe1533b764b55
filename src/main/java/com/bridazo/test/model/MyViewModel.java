package com.bridazo.test.model;

import android.support.v4.util.ArraySet;

import com.weldeza.sports.ads.CheckInRewardInfo;
import com.weldeza.sports.ads.Denominations;
import com.weldeza.sports.ads.DutyInfo;
import com.weldeza.sports.ads.DutyReward;
import com.weldeza.sports.ads.blh;
import com.weldeza.sports.ads.blu;
import com.weldeza.sports.ads.blv;
import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpp;
import com.weldeza.sports.ads.bpr;
import com.weldeza.sports.ads.bqj;
import com.weldeza.sports.ads.u;
import com.weldeza.sports.ads.z;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds one u per screen value, each reached through a delegate field and a getter of the same
 * name. Alongside this per-object state, the class keeps static state that every caller in the
 * process shares: instance, trackedIds, pendingIds and pageSize.
 */
public final class MyViewModel extends z {
    /**
     * The byte argument is ignored. It only gives outside code a way to call the private
     * no-argument constructor.
     */
    public static final Companion companion = new Companion((byte) 0);
    /**
     * This is null until setInstance is called, and only setInstance changes it. getInstance
     * returns whatever was stored last, including null.
     */
    private static MyViewModel instance;
    /**
     * Because the set is static, it outlives any single MyViewModel. getTrackedIds returns this
     * exact object rather than a copy, so changes made through it are seen by every caller.
     */
    private static final ArraySet<Integer> trackedIds = new ArraySet();
    /**
     * Shared in the same way as trackedIds: getPendingIds returns this exact set, not a copy.
     */
    private static final ArraySet<Integer> pendingIds = new ArraySet();
    /**
     * Starts at 100 and changes only through setPageSize, which accepts any int without checking
     * it.
     */
    private static int pageSize = 100;
    // Property references for the lazily created LiveData properties below, in declaration order.
    static final bqj[] propertyDelegates = new bqj[]{(bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "randomDutyReward1", "getRandomDutyReward1()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "randomDutyReward2", "getRandomDutyReward2()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "cashOutHistory", "getCashOutHistory()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "denominations", "getDenominations()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "multiReward", "getMultiReward()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "nickName", "getNickName()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "avatarUri", "getAvatarUri()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "inviteCode", "getInviteCode()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "isUserAccountReady", "isUserAccountReady()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "totalAndThisRewardCoins", "getTotalAndThisRewardCoins()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "totalCash", "getTotalCash()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "newUserDutyReward", "getNewUserDutyReward()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "surprisedDutyReward", "getSurprisedDutyReward()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "invitationConvertDutyInfo", "getInvitationConvertDutyInfo()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "newUserDutyInfo", "getNewUserDutyInfo()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "firstWithdrawDutyInfo", "getFirstWithdrawDutyInfo()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "promotionFcDutyInfo", "getPromotionFcDutyInfo()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "promotionFcDutyActionText", "getPromotionFcDutyActionText()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "promotionAmberDutyInfo", "getPromotionAmberDutyInfo()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "promotionAmberDutyActionText", "getPromotionAmberDutyActionText()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "openCheckInReminderDutyInfo", "getOpenCheckInReminderDutyInfo()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "watchVideoDutyInfo", "getWatchVideoDutyInfo()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "shortVideoDutyInfo", "getShortVideoDutyInfo()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "newsDutyInfo", "getNewsDutyInfo()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "wheelInfo", "getWheelInfo()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "achievementDutyInfo", "getAchievementDutyInfo()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "inviteDutyInfo", "getInviteDutyInfo()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "dailyShareDutyInfo", "getDailyShareDutyInfo()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "sportDutyInfo", "getSportDutyInfo()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "checkInRewardInfoArray", "getCheckInRewardInfoArray()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "stepDutyReward", "getStepDutyReward()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "stepExchangeDutyReward", "getStepExchangeDutyReward()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "goldViewValue", "getGoldViewValue()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "showAchievementBonus1", "getShowAchievementBonus1()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "showAchievementBonus2", "getShowAchievementBonus2()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "showBonusPerHourView", "getShowBonusPerHourView()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "perHourBonusReady", "getPerHourBonusReady()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "perHourBonusCountdown", "getPerHourBonusCountdown()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "achievementBonus", "getAchievementBonus()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "isBonusEnable", "isBonusEnable()Landroid/arch/lifecycle/MutableLiveData;")), (bqj) bpr.o(new bpp(bpr.o(MyViewModel.class), "commonTaskData", "getCommonTaskData()Landroid/arch/lifecycle/MutableLiveData;"))};
    /**
     * The delegate fields are declared in the same order as the entries of propertyDelegates, one
     * to one. Each field is built from its supplier's single shared INSTANCE. Adding a property in
     * the same pattern takes four things: a supplier class, a field here, a getter, and an entry
     * at the matching position in propertyDelegates.
     */
    private final blu randomDutyReward1$delegate = blv.o((boj) RandomDutyReward1Supplier.INSTANCE);
    private final blu randomDutyReward2$delegate = blv.o((boj) RandomDutyReward2Supplier.INSTANCE);
    private final blu cashOutHistory$delegate = blv.o((boj) CashOutHistorySupplier.INSTANCE);
    private final blu denominations$delegate = blv.o((boj) DenominationsSupplier.INSTANCE);
    private final blu multiReward$delegate = blv.o((boj) MultiRewardSupplier.INSTANCE);
    private final blu nickName$delegate = blv.o((boj) NickNameSupplier.INSTANCE);
    private final blu avatarUri$delegate = blv.o((boj) AvatarUriSupplier.INSTANCE);
    private final blu inviteCode$delegate = blv.o((boj) InviteCodeSupplier.INSTANCE);
    private final blu isUserAccountReady$delegate = blv.o((boj) IsUserAccountReadySupplier.INSTANCE);
    private final blu totalAndThisRewardCoins$delegate = blv.o((boj) TotalAndThisRewardCoinsSupplier.INSTANCE);
    private final blu totalCash$delegate = blv.o((boj) TotalCashSupplier.INSTANCE);
    private final blu newUserDutyReward$delegate = blv.o((boj) NewUserDutyRewardSupplier.INSTANCE);
    private final blu surprisedDutyReward$delegate = blv.o((boj) SurprisedDutyRewardSupplier.INSTANCE);
    private final blu invitationConvertDutyInfo$delegate = blv.o((boj) InvitationConvertDutyInfoSupplier.INSTANCE);
    private final blu newUserDutyInfo$delegate = blv.o((boj) NewUserDutyInfoSupplier.INSTANCE);
    private final blu firstWithdrawDutyInfo$delegate = blv.o((boj) FirstWithdrawDutyInfoSupplier.INSTANCE);
    private final blu promotionFcDutyInfo$delegate = blv.o((boj) PromotionFcDutyInfoSupplier.INSTANCE);
    private final blu promotionFcDutyActionText$delegate = blv.o((boj) PromotionFcDutyActionTextSupplier.INSTANCE);
    private final blu promotionAmberDutyInfo$delegate = blv.o((boj) PromotionAmberDutyInfoSupplier.INSTANCE);
    private final blu promotionAmberDutyActionText$delegate = blv.o((boj) PromotionAmberDutyActionTextSupplier.INSTANCE);
    private final blu openCheckInReminderDutyInfo$delegate = blv.o((boj) OpenCheckInReminderDutyInfoSupplier.INSTANCE);
    private final blu watchVideoDutyInfo$delegate = blv.o((boj) WatchVideoDutyInfoSupplier.INSTANCE);
    private final blu shortVideoDutyInfo$delegate = blv.o((boj) ShortVideoDutyInfoSupplier.INSTANCE);
    private final blu newsDutyInfo$delegate = blv.o((boj) NewsDutyInfoSupplier.INSTANCE);
    private final blu wheelInfo$delegate = blv.o((boj) WheelInfoSupplier.INSTANCE);
    private final blu achievementDutyInfo$delegate = blv.o((boj) AchievementDutyInfoSupplier.INSTANCE);
    private final blu inviteDutyInfo$delegate = blv.o((boj) InviteDutyInfoSupplier.INSTANCE);
    private final blu dailyShareDutyInfo$delegate = blv.o((boj) DailyShareDutyInfoSupplier.INSTANCE);
    private final blu sportDutyInfo$delegate = blv.o((boj) SportDutyInfoSupplier.INSTANCE);
    private final blu checkInRewardInfoArray$delegate = blv.o((boj) CheckInRewardInfoArraySupplier.INSTANCE);
    private final blu stepDutyReward$delegate = blv.o((boj) StepDutyRewardSupplier.INSTANCE);
    private final blu stepExchangeDutyReward$delegate = blv.o((boj) StepExchangeDutyRewardSupplier.INSTANCE);
    private final blu goldViewValue$delegate = blv.o((boj) GoldViewValueSupplier.INSTANCE);
    private final blu showAchievementBonus1$delegate = blv.o((boj) ShowAchievementBonus1Supplier.INSTANCE);
    private final blu showAchievementBonus2$delegate = blv.o((boj) ShowAchievementBonus2Supplier.INSTANCE);
    private final blu showBonusPerHourView$delegate = blv.o((boj) ShowBonusPerHourViewSupplier.INSTANCE);
    private final blu perHourBonusReady$delegate = blv.o((boj) PerHourBonusReadySupplier.INSTANCE);
    private final blu perHourBonusCountdown$delegate = blv.o((boj) PerHourBonusCountdownSupplier.INSTANCE);
    private final blu achievementBonus$delegate = blv.o((boj) AchievementBonusSupplier.INSTANCE);
    private final blu isBonusEnable$delegate = blv.o((boj) IsBonusEnableSupplier.INSTANCE);
    private final blu commonTaskData$delegate = blv.o((boj) CommonTaskDataSupplier.INSTANCE);

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }

    /**
     * Stores size exactly as given, so zero and negative values are kept too. The new value is
     * what every later getPageSize call returns, whichever view model asks.
     */
    public static final void setPageSize(int size) {
        pageSize = size;
    }

    /**
     * Overwrites any earlier reference. Passing null clears it, and getInstance then returns null.
     */
    public static final void setInstance(MyViewModel myViewModel) {
        instance = myViewModel;
    }

    /**
     * The cast checks only that the delegate's result is a u. Its type argument is erased, so a
     * held value of the wrong type fails with ClassCastException where it is read, not here. The
     * same applies to every getter below.
     */
    public final u<String> getPromotionFcDutyActionText() {
        return (u) promotionFcDutyActionText$delegate.o();
    }

    public final u<DutyInfo> getPromotionAmberDutyInfo() {
        return (u) promotionAmberDutyInfo$delegate.o();
    }

    public final u<String> getPromotionAmberDutyActionText() {
        return (u) promotionAmberDutyActionText$delegate.o();
    }

    public final u<DutyInfo> getOpenCheckInReminderDutyInfo() {
        return (u) openCheckInReminderDutyInfo$delegate.o();
    }

    public final u<String> getInviteCode() {
        return (u) inviteCode$delegate.o();
    }

    public final u<DutyInfo> getWatchVideoDutyInfo() {
        return (u) watchVideoDutyInfo$delegate.o();
    }

    public final u<String> getAvatarUri() {
        return (u) avatarUri$delegate.o();
    }

    public final u<DutyInfo> getPromotionFcDutyInfo() {
        return (u) promotionFcDutyInfo$delegate.o();
    }

    public final u<DutyInfo> getInvitationConvertDutyInfo() {
        return (u) invitationConvertDutyInfo$delegate.o();
    }

    /**
     * Nothing here fixes the array's length or the meaning of its slots. Readers that index into
     * it depend on whoever sets the value.
     */
    public final u<Integer[]> getTotalAndThisRewardCoins() {
        return (u) totalAndThisRewardCoins$delegate.o();
    }

    public final u<DutyInfo> getNewUserDutyInfo() {
        return (u) newUserDutyInfo$delegate.o();
    }

    public final u<Float> getTotalCash() {
        return (u) totalCash$delegate.o();
    }

    public final u<DutyInfo> getInviteDutyInfo() {
        return (u) inviteDutyInfo$delegate.o();
    }

    public final u<DutyInfo> getDailyShareDutyInfo() {
        return (u) dailyShareDutyInfo$delegate.o();
    }

    public final u<DutyInfo> getSportDutyInfo() {
        return (u) sportDutyInfo$delegate.o();
    }

    public final u<CheckInRewardInfo[]> getCheckInRewardInfoArray() {
        return (u) checkInRewardInfoArray$delegate.o();
    }

    public final u<DutyReward> getStepDutyReward() {
        return (u) stepDutyReward$delegate.o();
    }

    public final u<DutyReward> getStepExchangeDutyReward() {
        return (u) stepExchangeDutyReward$delegate.o();
    }

    /**
     * The element type is the same as trackedIds and pendingIds, but this set lives inside its own
     * u. It is not either of those static sets.
     */
    public final u<ArraySet<Integer>> getGoldViewValue() {
        return (u) goldViewValue$delegate.o();
    }

    public final u<DutyReward> getShowAchievementBonus1() {
        return (u) showAchievementBonus1$delegate.o();
    }

    public final u<DutyReward> getShowAchievementBonus2() {
        return (u) showAchievementBonus2$delegate.o();
    }

    public final u<DutyInfo> getNewsDutyInfo() {
        return (u) newsDutyInfo$delegate.o();
    }

    public final u<DutyInfo> getAchievementDutyInfo() {
        return (u) achievementDutyInfo$delegate.o();
    }

    public final u<DutyInfo> getShortVideoDutyInfo() {
        return (u) shortVideoDutyInfo$delegate.o();
    }

    /**
     * The value is a boxed Boolean. If the held value is null, unboxing it in a condition throws
     * NullPointerException.
     */
    public final u<Boolean> getShowBonusPerHourView() {
        return (u) showBonusPerHourView$delegate.o();
    }

    public final u<Boolean> getPerHourBonusReady() {
        return (u) perHourBonusReady$delegate.o();
    }

    public final u<String> getPerHourBonusCountdown() {
        return (u) perHourBonusCountdown$delegate.o();
    }

    public final u<ArraySet<Integer>> getAchievementBonus() {
        return (u) achievementBonus$delegate.o();
    }

    public final u<Boolean> isBonusEnable() {
        return (u) isBonusEnable$delegate.o();
    }

    public final u<DutyReward> getRandomDutyReward1() {
        return (u) randomDutyReward1$delegate.o();
    }

    public final u<DutyReward> getRandomDutyReward2() {
        return (u) randomDutyReward2$delegate.o();
    }

    public final u<DutyReward> getMultiReward() {
        return (u) multiReward$delegate.o();
    }

    public final u<Boolean> isUserAccountReady() {
        return (u) isUserAccountReady$delegate.o();
    }

    public final u<DutyInfo> getFirstWithdrawDutyInfo() {
        return (u) firstWithdrawDutyInfo$delegate.o();
    }

    public final u<DutyReward> getNewUserDutyReward() {
        return (u) newUserDutyReward$delegate.o();
    }

    /**
     * Keys are boxed Double, so lookups match by Double.equals. For example, 5.0 and 5.00 are the
     * same key, but 0.0 and -0.0 are two different keys.
     */
    public final u<Map<Double, Integer>> getCashOutHistory() {
        return (u) cashOutHistory$delegate.o();
    }

    public final u<String> getNickName() {
        return (u) nickName$delegate.o();
    }

    public final u<DutyReward> getSurprisedDutyReward() {
        return (u) surprisedDutyReward$delegate.o();
    }

    public final u<List<Denominations.Denomination>> getDenominations() {
        return (u) denominations$delegate.o();
    }

    /**
     * The wildcard lets one list mix blh items with different type arguments. Readers get no
     * element type beyond blh.
     */
    public final u<ArrayList<blh<?>>> getCommonTaskData() {
        return (u) commonTaskData$delegate.o();
    }

    /**
     * Returns 100 unless setPageSize has run. The value is process-wide, not per view model.
     */
    public static final int getPageSize() {
        return pageSize;
    }

    /**
     * Can return null, either before setInstance is called or after setInstance(null).
     */
    public static final MyViewModel getInstance() {
        return instance;
    }

    /**
     * The return type is raw, so callers see ArraySet without its Integer argument. Adding a
     * non-Integer compiles, and it fails only when a later reader takes the element as Integer.
     */
    public static final ArraySet getTrackedIds() {
        return trackedIds;
    }

    /**
     * Exposes pendingIds as the same raw, shared set that getTrackedIds exposes for trackedIds.
     */
    public static final ArraySet getPendingIds() {
        return pendingIds;
    }
}
