/*
 * Drives the app's agency singletons against a local BackendServer on its default port and checks
 * the limits the server enforces: one check-in per day, a task reward only after its action is
 * reported, eight paid slots per hourly round, three red envelopes, ten wheel spins and one reward
 * per milestone task. Before each test the context holders are set, the server is started and the
 * account signs out and in again. After each test the server stops and its clock goes back to the
 * system clock. Agencies answer asynchronously, so each call is followed by awaitResults, which
 * pumps the main looper until the shared results list has grown, keeping answers in call order.
 */
package backendstub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.module.bytepower.invite.bean.InviteBean;
import com.bridazo.test.module.bytepower.milestone.bean.AchievementBean;
import com.bridazo.test.module.bytepower.walkhome.bean.BonusShowBean;
import com.bridazo.test.module.bytepower.walkhome.bean.FullHourBean;
import com.bridazo.test.module.bytepower.walkhome.bean.SetupBonusRewardBean;
import com.bridazo.test.module.bytepower.walkhome.bean.StepRewardBean;
import com.weldeza.sports.ads.AccountAgency;
import com.weldeza.sports.ads.ActionTaskInfo;
import com.weldeza.sports.ads.ApiHelper;
import com.weldeza.sports.ads.AppState;
import com.weldeza.sports.ads.BonusAgency;
import com.weldeza.sports.ads.BonusInfo;
import com.weldeza.sports.ads.CheckInAgency;
import com.weldeza.sports.ads.CheckInData;
import com.weldeza.sports.ads.CommonTaskAgency;
import com.weldeza.sports.ads.FullHourAgency;
import com.weldeza.sports.ads.InviteAgency;
import com.weldeza.sports.ads.MilestoneAgency;
import com.weldeza.sports.ads.PrizeWheelTaskAgency;
import com.weldeza.sports.ads.WalletAgency;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The app's agencies against the backend stand-in, on the port the app's config names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BackendAgenciesTest {
    /**
     * Every callback appends here, so a test reads each answer by its position; JUnit 4 builds a
     * new test instance per method, so each test starts with an empty list.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        // Both context holders get the Robolectric application before any agency or the server is
        // touched.
        HSApplication.setContext(RuntimeEnvironment.getApplication());
        AppState.setContext(RuntimeEnvironment.getApplication());
        BackendServer.start(BackendServer.DEFAULT_PORT);
        // Signing out first means isLoggedIn, awaited below, can only turn true through this
        // login.
        AccountAgency.getInstance().signOut();
        AccountAgency.getInstance().loginWithWeChatCode("wx-code");
        await(() -> AccountAgency.getInstance().isLoggedIn());
    }

    @After
    public void stop() {
        BackendServer.stop();
        // clock is a static field, so a test that moves it forward would otherwise leave later
        // tests a day or two ahead.
        BackendServer.clock = Clock.systemDefaultZone();
    }

    /**
     * Polls up to 500 times, each time running the main looper's pending tasks and then sleeping
     * 10 ms, so callbacks posted to the main thread get delivered; that waits about five seconds
     * at most. The final assertion fails the test if the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * With one call outstanding at a time, reaching count means results.get(count - 1) is the
     * answer to the latest call.
     */
    private void awaitResults(int count) throws InterruptedException {
        await(() -> results.size() >= count);
    }

    /** A callback for every agency: successes add their value, failures add "fail" or their code. */
    private final class Collect implements CommonTaskAgency.RewardCallback, CommonTaskAgency.ActionCallback,
            FullHourAgency.FullHourRewardCallback, FullHourAgency.FullHourQueryCallback, BonusAgency.BonusRewardCallback,
            BonusAgency.BonusShowCallback, ApiHelper.RewardCallback, MilestoneAgency.AchievementCallback,
            MilestoneAgency.MilestoneClaimCallback, PrizeWheelTaskAgency.RewardCallback, WalletAgency.WithdrawCallback,
            InviteAgency.InviteBeanCallback, InviteAgency.InviteRewardCallback {
        public void onSuccess(BonusInfo info) { results.add(info); }
        public void onFail(int reason) { results.add(reason); }
        public void onResult(boolean ok) { results.add(ok); }
        public void onSuccess(StepRewardBean.DataBean bean) { results.add(bean); }
        public void onSuccess(FullHourBean.DataBean bean) { results.add(bean); }
        /**
         * onFailure and onFail both record "fail", so a test cannot tell which interface reported
         * the failure, only that one came at that position.
         */
        public void onFailure() { results.add("fail"); }
        public void onSuccess(SetupBonusRewardBean.DataBean bean) { results.add(bean); }
        public void onSuccess(BonusShowBean.DataBean bean) { results.add(bean); }
        public void onSuccess(int value) { results.add(value); }
        public void onSuccess(List<AchievementBean.DataBean> list) { results.add(list); }
        public void onSuccess() { results.add("ok"); }
        public void onSuccess(InviteBean.DataBean bean) { results.add(bean); }
        public void onSuccess(PrizeWheelTaskAgency.PrizeWheelReward reward) { results.add(reward); }
        public void onFail() { results.add("fail"); }
    }

    @Test
    public void checkInTwiceOnOneDayIsRefusedAndTheNextDayCounts() throws Exception {
        CheckInAgency.CheckInCallback callback = new CheckInAgency.CheckInCallback() {
            public void onSuccess(CheckInData info) {
                results.add(info);
            }

            public void onFail(int reason) {
                results.add(reason);
            }
        };
        // The first check-in of the day pays; its rewardValue is asserted to be 100 below.
        CheckInAgency.getInstance().checkIn(callback);
        awaitResults(1);
        // Same server day again: the refusal reaches onFail, and the integer recorded is asserted
        // as 50303.
        CheckInAgency.getInstance().checkIn(callback);
        awaitResults(2);
        // Only the server's clock moves, one day ahead, so the third call falls on the next day
        // for the server.
        BackendServer.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(1));
        CheckInAgency.getInstance().checkIn(callback);
        awaitResults(3);
        assertEquals(100, ((CheckInData) results.get(0)).rewardValue);
        assertEquals(50303, results.get(1));
        CheckInData second = (CheckInData) results.get(2);
        // The next day's check-in reports todayIndex 1 and a coinValue of 300.
        assertEquals(1, second.todayIndex);
        assertEquals(300, second.coinValue);
    }

    @Test
    public void actionThenRewardOnceThenDoubleOnce() throws Exception {
        Collect c = new Collect();
        // Claiming task 131 before any action is reported is refused, recording 50303.
        CommonTaskAgency.getInstance().reward(c, 131);
        awaitResults(1);
        CommonTaskAgency.getInstance().reportAction("DailyNews", c);
        awaitResults(2);
        // After reportAction answered true, the same claim pays a BonusInfo with taskId 100 and
        // value 100.
        CommonTaskAgency.getInstance().reward(c, 131);
        awaitResults(3);
        BonusInfo info = (BonusInfo) results.get(2);
        // The double request carries the paid reward's message; the first pays 100 through
        // onSuccess(int), the repeat is refused and records "fail".
        ApiHelper.requestDoubleReward(c, info.message, 31);
        awaitResults(4);
        ApiHelper.requestDoubleReward(c, info.message, 31);
        awaitResults(5);
        assertEquals(Arrays.asList(50303, true), results.subList(0, 2));
        assertEquals(100, info.taskId);
        assertEquals(100, info.value);
        assertEquals(Arrays.asList(100, "fail"), results.subList(3, 5));
    }

    @Test
    public void hourlyBonusPaysEightSlotsOfItsRound() throws Exception {
        Collect c = new Collect();
        // The query returns the round whose reward_id and reward_values the steps below use.
        FullHourAgency.getInstance().queryFullHour(c);
        awaitResults(1);
        FullHourBean.DataBean hour = (FullHourBean.DataBean) results.get(0);
        // Nine steps against one round: results 1 to 8 are the eight paid slots, result 9 is the
        // refusal.
        for (int i = 1; i <= 9; i++) {
            FullHourAgency.getInstance().rewardStep(hour.getReward_id(), c);
            awaitResults(i + 1);
        }
        assertTrue(hour.isValid());
        for (int i = 0; i < 8; i++) {
            // Slot i must pay the i-th value the query listed, e.g. the first rewardStep, at
            // results.get(1), must match reward_values.get(0).
            assertEquals((int) hour.getReward_values().get(i), ((StepRewardBean.DataBean) results.get(i + 1)).getReward_value());
        }
        assertEquals("fail", results.get(9));
    }

    @Test
    public void dailyRedEnvelopesPayTheShownCashThenCashOut() throws Exception {
        Collect c = new Collect();
        BonusAgency.getInstance().queryBonusShow(c);
        awaitResults(1);
        // Four default rewards fill results 1 to 4; the fourth, at index 4, is refused, so three
        // pay.
        for (int i = 2; i <= 5; i++) {
            BonusAgency.getInstance().rewardDefault(c);
            awaitResults(i);
        }
        // The first payment must equal the amount the show query announced, compared with a 0.001
        // tolerance.
        assertEquals(((BonusShowBean.DataBean) results.get(0)).getShow(), ((SetupBonusRewardBean.DataBean) results.get(1)).getValue(), 0.001);
        assertEquals("fail", results.get(4));
        // The first withdrawal of 0.3 answers "ok"; the identical second one is refused with
        // 50303.
        WalletAgency.getInstance().withdraw(c, 0.3);
        awaitResults(6);
        WalletAgency.getInstance().withdraw(c, 0.3);
        awaitResults(7);
        // History must hold the successful withdrawal first, with cashNum 0.3.
        WalletAgency.getInstance().queryHistory(new WalletAgency.HistoryCallback() {
            public void onSuccess(List<WalletAgency.WithdrawRecord> records) { results.add(records); }
            public void onFail() { results.add("fail"); }
        });
        awaitResults(8);
        assertEquals(Arrays.asList("ok", 50303), results.subList(5, 7));
        assertEquals(0.3, ((List<WalletAgency.WithdrawRecord>) results.get(7)).get(0).cashNum, 0.001);
    }

    @Test
    public void reachedMilestoneIsClaimedOnceAndEarnsOneRedEnvelope() throws Exception {
        Collect c = new Collect();
        // claimMilestone's own answer is not asserted; the achievement list and the task rewards
        // below follow it.
        MilestoneAgency.getInstance().claimMilestone(32, c);
        awaitResults(1);
        MilestoneAgency.getInstance().queryAchievements(c);
        awaitResults(2);
        // The task reward for milestone 32 pays once; the second request is refused, landing as
        // "fail" at index 3.
        BonusAgency.getInstance().rewardTask(32, c);
        awaitResults(3);
        BonusAgency.getInstance().rewardTask(32, c);
        awaitResults(4);
        List<AchievementBean.DataBean> list = (List<AchievementBean.DataBean>) results.get(1);
        // The list holds 38 entries; the first has status 2 and the second status 1.
        assertEquals(38, list.size());
        assertEquals(2, list.get(0).getStatus());
        assertEquals(1, list.get(1).getStatus());
        assertEquals("fail", results.get(3));
    }

    @Test
    public void prizeWheelSpinsRunOutAfterTheDailyTen() throws Exception {
        Collect c = new Collect();
        // Eleven spins: the tenth, at index 9, reports zero spins left and a placeId from 0 to 7;
        // the eleventh is refused.
        for (int i = 1; i <= 11; i++) {
            PrizeWheelTaskAgency.InstanceHolder.getInstance().claimReward(c);
            awaitResults(i);
        }
        PrizeWheelTaskAgency.PrizeWheelReward last = (PrizeWheelTaskAgency.PrizeWheelReward) results.get(9);
        assertEquals(0, last.times);
        assertTrue(last.placeId >= 0 && last.placeId < 8);
        assertEquals("fail", results.get(10));
    }

    @Test
    public void signingInAgainKeepsTheAccountAndItsInviteCode() throws Exception {
        AccountAgency account = AccountAgency.getInstance();
        // The invite code is read before the invite query so the two can be compared.
        String code = account.getInviteCode();
        Collect c = new Collect();
        InviteAgency.getInstance().queryInvite(c);
        awaitResults(1);
        InviteAgency.getInstance().askReward(c);
        awaitResults(2);
        InviteBean.DataBean invite = (InviteBean.DataBean) results.get(0);
        assertEquals(code, invite.getInvite_code());
        assertEquals(0, invite.getStatus());
        // No tier is reached yet, so the server refuses the reward.
        assertEquals("fail", results.get(1));
        // Signing in again with the same login code must return the same account, so the invite
        // code stays the same.
        account.signOut();
        account.loginWithWeChatCode("wx-code");
        await(account::isLoggedIn);
        assertEquals(code, account.getInviteCode());
        // A different login code makes another account, whose invite code is 10 characters long
        // and differs from the first.
        account.signOut();
        account.loginWithWeChatCode("wx-friend");
        await(account::isLoggedIn);
        assertEquals(10, account.getInviteCode().length());
        assertTrue(!code.equals(account.getInviteCode()));
    }
}
