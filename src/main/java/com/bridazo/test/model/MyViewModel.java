/*
 * Gathers the observable values that screens read and write into one view model. Each value sits
 * behind a Kotlin Lazy built from a stateless supplier, so its ObservableData is created on the
 * first call to its getter, and every later call on the same view model returns that same object.
 * Alias getters at the end return these same objects under other names, so observers and values
 * set through one name are on the object every other name returns. Static fields hold a current
 * instance, two integer id sets and a page size. Nothing in the class clears them or ties them to
 * one view model.
 */
package com.bridazo.test.model;

import android.support.v4.util.ArraySet;

import com.weldeza.sports.ads.CheckInRewardInfo;
import com.weldeza.sports.ads.WalletAgency;
import com.weldeza.sports.ads.DutyState;
import com.weldeza.sports.ads.Task;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty1;
import com.weldeza.sports.ads.ObservableData;
import android.arch.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds one ObservableData per screen value, each reached through a delegate field and a getter of the same
 * name. Alongside this per-object state, the class keeps static state that every caller in the
 * process shares: instance, trackedIds, pendingIds and pageSize.
 */
public final class MyViewModel extends ViewModel {
    /**
     * Built through the byte constructor. It carries no members, so the static getters and setters
     * below live on the outer class itself.
     */
    public static final Companion companion = new Companion((byte) 0);
    /**
     * Public and not final, so it can be written directly as well as through setInstance. Nothing
     * in this class assigns it when a view model is built, so it stays null until a caller stores
     * one.
     */
    public static MyViewModel instance;
    /**
     * Private, but getTrackedIds and getRewardableActionIds both hand out this same set, so
     * callers can add and remove ids through either. Being static, it outlives any one view model
     * and is never emptied here.
     */
    private static final ArraySet<Integer> trackedIds = new ArraySet();
    /**
     * Final only fixes the reference. Its contents can be changed by any caller, either through
     * this field or through getPendingIds, which returns the same set. ArraySet does no locking of
     * its own, so callers on different threads must coordinate their access.
     */
    public static final ArraySet<Integer> pendingIds = new ArraySet();
    /**
     * Starts at 100 and changes only through setPageSize. All callers in the process read this one
     * value.
     */
    private static int pageSize = 100;
    // Property references for the lazily created LiveData properties below, in declaration order.
    static final KProperty1[] propertyDelegates = new KProperty1[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "randomDutyReward1", "getRandomDutyReward1()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "randomDutyReward2", "getRandomDutyReward2()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "cashOutHistory", "getCashOutHistory()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "denominations", "getDenominations()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "multiReward", "getMultiReward()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "nickName", "getNickName()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "avatarUri", "getAvatarUri()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "inviteCode", "getInviteCode()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "isUserAccountReady", "isUserAccountReady()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "totalAndThisRewardCoins", "getTotalAndThisRewardCoins()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "totalCash", "getTotalCash()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "newUserDutyReward", "getNewUserDutyReward()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "surprisedDutyReward", "getSurprisedDutyReward()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "invitationConvertDutyInfo", "getInvitationConvertDutyInfo()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "newUserDutyInfo", "getNewUserDutyInfo()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "firstWithdrawDutyInfo", "getFirstWithdrawDutyInfo()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "promotionFcDutyInfo", "getPromotionFcDutyInfo()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "promotionFcDutyActionText", "getPromotionFcDutyActionText()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "promotionAmberDutyInfo", "getPromotionAmberDutyInfo()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "promotionAmberDutyActionText", "getPromotionAmberDutyActionText()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "openCheckInReminderDutyInfo", "getOpenCheckInReminderDutyInfo()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "watchVideoDutyInfo", "getWatchVideoDutyInfo()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "shortVideoDutyInfo", "getShortVideoDutyInfo()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "newsDutyInfo", "getNewsDutyInfo()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "wheelInfo", "getWheelInfo()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "achievementDutyInfo", "getAchievementDutyInfo()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "inviteDutyInfo", "getInviteDutyInfo()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "dailyShareDutyInfo", "getDailyShareDutyInfo()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "sportDutyInfo", "getSportDutyInfo()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "checkInRewardInfoArray", "getCheckInRewardInfoArray()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "stepDutyReward", "getStepDutyReward()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "stepExchangeDutyReward", "getStepExchangeDutyReward()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "goldViewValue", "getGoldViewValue()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "showAchievementBonus1", "getShowAchievementBonus1()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "showAchievementBonus2", "getShowAchievementBonus2()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "showBonusPerHourView", "getShowBonusPerHourView()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "perHourBonusReady", "getPerHourBonusReady()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "perHourBonusCountdown", "getPerHourBonusCountdown()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "achievementBonus", "getAchievementBonus()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "isBonusEnable", "isBonusEnable()Landroid/arch/lifecycle/MutableLiveData;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyViewModel.class), "commonTaskData", "getCommonTaskData()Landroid/arch/lifecycle/MutableLiveData;"))};
    /**
     * LazyKt.lazy with only an initializer uses the synchronized mode. The first getValue runs the
     * supplier's invoke once and caches the result. If two threads make that first call together,
     * both still receive the one ObservableData. Every other delegate below follows the same
     * pattern.
     */
    private final Lazy randomDutyReward1$delegate = LazyKt.lazy(RandomDutyReward1Supplier.INSTANCE);
    private final Lazy randomDutyReward2$delegate = LazyKt.lazy(RandomDutyReward2Supplier.INSTANCE);
    private final Lazy cashOutHistory$delegate = LazyKt.lazy(CashOutHistorySupplier.INSTANCE);
    private final Lazy denominations$delegate = LazyKt.lazy(DenominationsSupplier.INSTANCE);
    private final Lazy multiReward$delegate = LazyKt.lazy(MultiRewardSupplier.INSTANCE);
    /**
     * One object backs three getters: getNickName, getUserName and getNickname.
     */
    private final Lazy nickName$delegate = LazyKt.lazy(NickNameSupplier.INSTANCE);
    /**
     * getAvatarUri, getAvatarUrl and getShareImageUrl all return the ObservableData built here, so
     * setting the share image also changes the avatar value.
     */
    private final Lazy avatarUri$delegate = LazyKt.lazy(AvatarUriSupplier.INSTANCE);
    private final Lazy inviteCode$delegate = LazyKt.lazy(InviteCodeSupplier.INSTANCE);
    /**
     * Also reached through getLoginState. Both names read and write the same Boolean holder.
     */
    private final Lazy isUserAccountReady$delegate = LazyKt.lazy(IsUserAccountReadySupplier.INSTANCE);
    private final Lazy totalAndThisRewardCoins$delegate = LazyKt.lazy(TotalAndThisRewardCoinsSupplier.INSTANCE);
    private final Lazy totalCash$delegate = LazyKt.lazy(TotalCashSupplier.INSTANCE);
    private final Lazy newUserDutyReward$delegate = LazyKt.lazy(NewUserDutyRewardSupplier.INSTANCE);
    private final Lazy surprisedDutyReward$delegate = LazyKt.lazy(SurprisedDutyRewardSupplier.INSTANCE);
    private final Lazy invitationConvertDutyInfo$delegate = LazyKt.lazy(InvitationConvertDutyInfoSupplier.INSTANCE);
    private final Lazy newUserDutyInfo$delegate = LazyKt.lazy(NewUserDutyInfoSupplier.INSTANCE);
    private final Lazy firstWithdrawDutyInfo$delegate = LazyKt.lazy(FirstWithdrawDutyInfoSupplier.INSTANCE);
    /**
     * Holds the promotion state as a DutyState. The separate delegate on the next line holds the
     * text shown for it.
     */
    private final Lazy promotionFcDutyInfo$delegate = LazyKt.lazy(PromotionFcDutyInfoSupplier.INSTANCE);
    private final Lazy promotionFcDutyActionText$delegate = LazyKt.lazy(PromotionFcDutyActionTextSupplier.INSTANCE);
    private final Lazy promotionAmberDutyInfo$delegate = LazyKt.lazy(PromotionAmberDutyInfoSupplier.INSTANCE);
    private final Lazy promotionAmberDutyActionText$delegate = LazyKt.lazy(PromotionAmberDutyActionTextSupplier.INSTANCE);
    private final Lazy openCheckInReminderDutyInfo$delegate = LazyKt.lazy(OpenCheckInReminderDutyInfoSupplier.INSTANCE);
    private final Lazy watchVideoDutyInfo$delegate = LazyKt.lazy(WatchVideoDutyInfoSupplier.INSTANCE);
    private final Lazy shortVideoDutyInfo$delegate = LazyKt.lazy(ShortVideoDutyInfoSupplier.INSTANCE);
    private final Lazy newsDutyInfo$delegate = LazyKt.lazy(NewsDutyInfoSupplier.INSTANCE);
    private final Lazy wheelInfo$delegate = LazyKt.lazy(WheelInfoSupplier.INSTANCE);
    private final Lazy achievementDutyInfo$delegate = LazyKt.lazy(AchievementDutyInfoSupplier.INSTANCE);
    private final Lazy inviteDutyInfo$delegate = LazyKt.lazy(InviteDutyInfoSupplier.INSTANCE);
    private final Lazy dailyShareDutyInfo$delegate = LazyKt.lazy(DailyShareDutyInfoSupplier.INSTANCE);
    private final Lazy sportDutyInfo$delegate = LazyKt.lazy(SportDutyInfoSupplier.INSTANCE);
    /**
     * Reached through getCheckInRewardInfoArray and through getCheckInRewards, which return one
     * object.
     */
    private final Lazy checkInRewardInfoArray$delegate = LazyKt.lazy(CheckInRewardInfoArraySupplier.INSTANCE);
    private final Lazy stepDutyReward$delegate = LazyKt.lazy(StepDutyRewardSupplier.INSTANCE);
    private final Lazy stepExchangeDutyReward$delegate = LazyKt.lazy(StepExchangeDutyRewardSupplier.INSTANCE);
    private final Lazy goldViewValue$delegate = LazyKt.lazy(GoldViewValueSupplier.INSTANCE);
    private final Lazy showAchievementBonus1$delegate = LazyKt.lazy(ShowAchievementBonus1Supplier.INSTANCE);
    private final Lazy showAchievementBonus2$delegate = LazyKt.lazy(ShowAchievementBonus2Supplier.INSTANCE);
    private final Lazy showBonusPerHourView$delegate = LazyKt.lazy(ShowBonusPerHourViewSupplier.INSTANCE);
    private final Lazy perHourBonusReady$delegate = LazyKt.lazy(PerHourBonusReadySupplier.INSTANCE);
    private final Lazy perHourBonusCountdown$delegate = LazyKt.lazy(PerHourBonusCountdownSupplier.INSTANCE);
    private final Lazy achievementBonus$delegate = LazyKt.lazy(AchievementBonusSupplier.INSTANCE);
    private final Lazy isBonusEnable$delegate = LazyKt.lazy(IsBonusEnableSupplier.INSTANCE);
    /**
     * Backs both getCommonTaskData and getTaskList.
     */
    private final Lazy commonTaskData$delegate = LazyKt.lazy(CommonTaskDataSupplier.INSTANCE);
    // The signed-in user's id, apart from the invite code the Me tab shows.
    private final ObservableData<String> userId = new ObservableData<>();

    /**
     * Has no fields or methods. Only the single static companion object is created from it.
     */
    public static final class Companion {
        /**
         * Private, so code outside this class can build a Companion only through the byte
         * constructor.
         */
        private Companion() {
        }

        /**
         * The byte argument is ignored. The constructor only chains to the private no-argument
         * one.
         */
        public Companion(byte b) {
            this();
        }
    }

    /**
     * Stores any int without checking it, so zero or a negative size is kept as given. It is a
     * plain static write with no lock, so a reader on another thread may not see the change at
     * once.
     */
    public static final void setPageSize(int size) {
        pageSize = size;
    }

    /**
     * Replaces whatever view model was stored before. Passing null empties the slot, and
     * getInstance then returns null.
     */
    public static final void setInstance(MyViewModel myViewModel) {
        instance = myViewModel;
    }

    /**
     * The cast checks only that the delegate's result is an ObservableData. Its type argument is erased, so a
     * held value of the wrong type fails with ClassCastException where it is read, not here. The
     * same applies to every getter below.
     */
    public final ObservableData<String> getPromotionFcDutyActionText() {
        // If this holder is used before any value is set through it, readers see whatever
        // ObservableData starts with. This view model sets no initial values.
        return (ObservableData) promotionFcDutyActionText$delegate.getValue();
    }

    /**
     * Holds the DutyState for the amber promotion. getPromotionDutyState and
     * getPromotionAmberState both return this same object.
     */
    public final ObservableData<DutyState> getPromotionAmberDutyInfo() {
        return (ObservableData) promotionAmberDutyInfo$delegate.getValue();
    }

    public final ObservableData<String> getPromotionAmberDutyActionText() {
        return (ObservableData) promotionAmberDutyActionText$delegate.getValue();
    }

    /**
     * Also returned by getCheckInDutyState, so the check-in duty state that callers observe is
     * this reminder info.
     */
    public final ObservableData<DutyState> getOpenCheckInReminderDutyInfo() {
        return (ObservableData) openCheckInReminderDutyInfo$delegate.getValue();
    }

    /**
     * The lazy holder for the invite code. userId is kept separately, so changing one does not
     * touch the other.
     */
    public final ObservableData<String> getInviteCode() {
        return (ObservableData) inviteCode$delegate.getValue();
    }

    public final ObservableData<DutyState> getWatchVideoDutyInfo() {
        return (ObservableData) watchVideoDutyInfo$delegate.getValue();
    }

    public final ObservableData<String> getAvatarUri() {
        return (ObservableData) avatarUri$delegate.getValue();
    }

    /**
     * Holds DutyState, while getPromotionFcDutyActionText holds a String. getPromotionFcState
     * returns this object and getPromotionFcStateText returns that one.
     */
    public final ObservableData<DutyState> getPromotionFcDutyInfo() {
        return (ObservableData) promotionFcDutyInfo$delegate.getValue();
    }

    public final ObservableData<DutyState> getInvitationConvertDutyInfo() {
        return (ObservableData) invitationConvertDutyInfo$delegate.getValue();
    }

    /**
     * The array is held by reference. Replacing elements inside it changes what readers see, but
     * does not itself call any setter on the ObservableData. getCoinData returns this same holder.
     */
    public final ObservableData<Integer[]> getTotalAndThisRewardCoins() {
        return (ObservableData) totalAndThisRewardCoins$delegate.getValue();
    }

    public final ObservableData<DutyState> getNewUserDutyInfo() {
        return (ObservableData) newUserDutyInfo$delegate.getValue();
    }

    /**
     * Holds a boxed Float. Unboxing a null value here throws NullPointerException.
     */
    public final ObservableData<Float> getTotalCash() {
        return (ObservableData) totalCash$delegate.getValue();
    }

    public final ObservableData<DutyState> getInviteDutyInfo() {
        return (ObservableData) inviteDutyInfo$delegate.getValue();
    }

    /**
     * getDailyShareDutyData returns this same object.
     */
    public final ObservableData<DutyState> getDailyShareDutyInfo() {
        return (ObservableData) dailyShareDutyInfo$delegate.getValue();
    }

    /**
     * getSportTimeDutyState returns this same object.
     */
    public final ObservableData<DutyState> getSportDutyInfo() {
        return (ObservableData) sportDutyInfo$delegate.getValue();
    }

    public final ObservableData<CheckInRewardInfo[]> getCheckInRewardInfoArray() {
        return (ObservableData) checkInRewardInfoArray$delegate.getValue();
    }

    /**
     * Also reached through getFootstepRewardData. It is separate from the step exchange reward on
     * the next getter.
     */
    public final ObservableData<Task> getStepDutyReward() {
        return (ObservableData) stepDutyReward$delegate.getValue();
    }

    /**
     * getStepExchangeRewardData returns this same holder.
     */
    public final ObservableData<Task> getStepExchangeDutyReward() {
        return (ObservableData) stepExchangeDutyReward$delegate.getValue();
    }

    /**
     * The element type is the same as trackedIds and pendingIds, but this set lives inside its own
     * ObservableData. It is not either of those static sets.
     */
    public final ObservableData<ArraySet<Integer>> getGoldViewValue() {
        return (ObservableData) goldViewValue$delegate.getValue();
    }

    public final ObservableData<Task> getShowAchievementBonus1() {
        return (ObservableData) showAchievementBonus1$delegate.getValue();
    }

    public final ObservableData<Task> getShowAchievementBonus2() {
        return (ObservableData) showAchievementBonus2$delegate.getValue();
    }

    public final ObservableData<DutyState> getNewsDutyInfo() {
        return (ObservableData) newsDutyInfo$delegate.getValue();
    }

    public final ObservableData<DutyState> getAchievementDutyInfo() {
        return (ObservableData) achievementDutyInfo$delegate.getValue();
    }

    /**
     * getShortVideoDutyState and getShortVideoState both return this object, so the three names
     * share one value.
     */
    public final ObservableData<DutyState> getShortVideoDutyInfo() {
        return (ObservableData) shortVideoDutyInfo$delegate.getValue();
    }

    /**
     * This Boolean, perHourBonusReady and perHourBonusCountdown each have their own delegate.
     * Setting one does not change the others.
     */
    public final ObservableData<Boolean> getShowBonusPerHourView() {
        return (ObservableData) showBonusPerHourView$delegate.getValue();
    }

    public final ObservableData<Boolean> getPerHourBonusReady() {
        return (ObservableData) perHourBonusReady$delegate.getValue();
    }

    public final ObservableData<String> getPerHourBonusCountdown() {
        return (ObservableData) perHourBonusCountdown$delegate.getValue();
    }

    /**
     * Another holder of an ArraySet of Integer, apart from goldViewValue and the two static sets.
     */
    public final ObservableData<ArraySet<Integer>> getAchievementBonus() {
        return (ObservableData) achievementBonus$delegate.getValue();
    }

    public final ObservableData<Boolean> isBonusEnable() {
        return (ObservableData) isBonusEnable$delegate.getValue();
    }

    /**
     * getRandomRewardData maps to this first random reward. getRandomRewardDataB maps to the
     * second.
     */
    public final ObservableData<Task> getRandomDutyReward1() {
        return (ObservableData) randomDutyReward1$delegate.getValue();
    }

    public final ObservableData<Task> getRandomDutyReward2() {
        return (ObservableData) randomDutyReward2$delegate.getValue();
    }

    public final ObservableData<Task> getMultiReward() {
        return (ObservableData) multiReward$delegate.getValue();
    }

    /**
     * Returns a Boolean holder. Unboxing a null value here throws NullPointerException, as with
     * getTotalCash.
     */
    public final ObservableData<Boolean> isUserAccountReady() {
        return (ObservableData) isUserAccountReady$delegate.getValue();
    }

    /**
     * getFirstWithdrawDutyData returns this same object.
     */
    public final ObservableData<DutyState> getFirstWithdrawDutyInfo() {
        return (ObservableData) firstWithdrawDutyInfo$delegate.getValue();
    }

    /**
     * getUserRewardData returns this same holder.
     */
    public final ObservableData<Task> getNewUserDutyReward() {
        return (ObservableData) newUserDutyReward$delegate.getValue();
    }

    /**
     * Keys are boxed Doubles matched by equals, so a computed amount must equal a stored key
     * exactly. For example, 0.1 + 0.2 gives 0.30000000000000004 and does not find an entry stored
     * under 0.3.
     */
    public final ObservableData<Map<Double, Integer>> getCashOutHistory() {
        return (ObservableData) cashOutHistory$delegate.getValue();
    }

    /**
     * The first call creates the holder. Later calls, including those made through getUserName and
     * getNickname, return it again.
     */
    public final ObservableData<String> getNickName() {
        return (ObservableData) nickName$delegate.getValue();
    }

    /**
     * getSurprisePacketData returns this same holder.
     */
    public final ObservableData<Task> getSurprisedDutyReward() {
        return (ObservableData) surprisedDutyReward$delegate.getValue();
    }

    /**
     * Holds a List of WithdrawConfig. The list is shared by reference with every reader of this
     * holder.
     */
    public final ObservableData<List<WalletAgency.WithdrawConfig>> getDenominations() {
        return (ObservableData) denominations$delegate.getValue();
    }

    /**
     * The wildcard lets one list mix AbstractFlexibleItem items with different type arguments. Readers get no
     * element type beyond AbstractFlexibleItem.
     */
    public final ObservableData<ArrayList<AbstractFlexibleItem<?>>> getCommonTaskData() {
        return (ObservableData) commonTaskData$delegate.getValue();
    }

    /**
     * Returns 100 unless setPageSize has stored another value.
     */
    public static final int getPageSize() {
        return pageSize;
    }

    /**
     * Returns null until setInstance, or a direct write to instance, has stored a view model.
     * Callers must check for that.
     */
    public static final MyViewModel getInstance() {
        return instance;
    }

    /**
     * Returns the raw ArraySet type, so callers that read Integer elements need an unchecked cast.
     * The set is the private trackedIds itself, not a copy.
     */
    public static final ArraySet getTrackedIds() {
        return trackedIds;
    }

    /**
     * Returns the same set as the public pendingIds field, so a change made through either is seen
     * through both.
     */
    public static final ArraySet getPendingIds() {
        return pendingIds;
    }

    // Names the callers use for the values above, each read from its callers.
    public static final ArraySet getRewardableActionIds() { return trackedIds; }
    /**
     * Same object as isUserAccountReady.
     */
    public final ObservableData<Boolean> getLoginState() { return isUserAccountReady(); }
    /**
     * Differs from getNickName only in name. Both return the nickName holder.
     */
    public final ObservableData<String> getUserName() { return getNickName(); }
    /**
     * The spelling differs from getNickName only by one letter's case. Both return the same
     * holder.
     */
    public final ObservableData<String> getNickname() { return getNickName(); }
    /**
     * Returns the avatarUri holder.
     */
    public final ObservableData<String> getAvatarUrl() { return getAvatarUri(); }
    /**
     * Returns the avatarUri holder too, so the share image and the avatar always read the same
     * value.
     */
    public final ObservableData<String> getShareImageUrl() { return getAvatarUri(); }
    /**
     * Unlike the other holders, this one is created eagerly with the view model and has no Lazy
     * behind it. It has no setter, so callers write through the returned ObservableData.
     */
    public final ObservableData<String> getUserId() { return userId; }
    /**
     * Returns the String action text, not the DutyState that getPromotionFcState returns.
     */
    public final ObservableData<String> getPromotionFcStateText() { return getPromotionFcDutyActionText(); }
    /**
     * The same Integer array holder as getTotalAndThisRewardCoins.
     */
    public final ObservableData<Integer[]> getCoinData() { return getTotalAndThisRewardCoins(); }
    /**
     * Returns the check-in reward array holder.
     */
    public final ObservableData<CheckInRewardInfo[]> getCheckInRewards() { return getCheckInRewardInfoArray(); }
    /**
     * The same list holder as getCommonTaskData.
     */
    public final ObservableData<ArrayList<AbstractFlexibleItem<?>>> getTaskList() { return getCommonTaskData(); }
    /**
     * Check-in state is read from the open check-in reminder holder.
     */
    public final ObservableData<DutyState> getCheckInDutyState() { return getOpenCheckInReminderDutyInfo(); }
    /**
     * Same holder as getDailyShareDutyInfo.
     */
    public final ObservableData<DutyState> getDailyShareDutyData() { return getDailyShareDutyInfo(); }
    /**
     * Same holder as getFirstWithdrawDutyInfo.
     */
    public final ObservableData<DutyState> getFirstWithdrawDutyData() { return getFirstWithdrawDutyInfo(); }
    /**
     * Points at the amber promotion, not the Fc one.
     */
    public final ObservableData<DutyState> getPromotionDutyState() { return getPromotionAmberDutyInfo(); }
    /**
     * Same holder as getPromotionDutyState.
     */
    public final ObservableData<DutyState> getPromotionAmberState() { return getPromotionAmberDutyInfo(); }
    /**
     * Returns the Fc DutyState holder.
     */
    public final ObservableData<DutyState> getPromotionFcState() { return getPromotionFcDutyInfo(); }
    /**
     * One of three names for the short video holder.
     */
    public final ObservableData<DutyState> getShortVideoDutyState() { return getShortVideoDutyInfo(); }
    /**
     * The third name for the same short video holder.
     */
    public final ObservableData<DutyState> getShortVideoState() { return getShortVideoDutyInfo(); }
    /**
     * Same holder as getSportDutyInfo.
     */
    public final ObservableData<DutyState> getSportTimeDutyState() { return getSportDutyInfo(); }
    /**
     * Same holder as getWatchVideoDutyInfo.
     */
    public final ObservableData<DutyState> getWatchVideoDutyState() { return getWatchVideoDutyInfo(); }
    /**
     * Maps to randomDutyReward1.
     */
    public final ObservableData<Task> getRandomRewardData() { return getRandomDutyReward1(); }
    /**
     * The B variant maps to randomDutyReward2.
     */
    public final ObservableData<Task> getRandomRewardDataB() { return getRandomDutyReward2(); }
    /**
     * Maps to stepDutyReward, not to the step exchange reward.
     */
    public final ObservableData<Task> getFootstepRewardData() { return getStepDutyReward(); }
    /**
     * Same holder as getStepExchangeDutyReward.
     */
    public final ObservableData<Task> getStepExchangeRewardData() { return getStepExchangeDutyReward(); }
    /**
     * Same holder as getSurprisedDutyReward.
     */
    public final ObservableData<Task> getSurprisePacketData() { return getSurprisedDutyReward(); }
    /**
     * Same holder as getMultiReward.
     */
    public final ObservableData<Task> getMultiRewardData() { return getMultiReward(); }
    /**
     * Maps to newUserDutyReward.
     */
    public final ObservableData<Task> getUserRewardData() { return getNewUserDutyReward(); }
}
