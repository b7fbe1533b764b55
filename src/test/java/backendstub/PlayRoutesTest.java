/*
 * Exercises the challenge and quiz features end to end against a local BackendServer: some tests
 * call the managers and the Retrofit API directly and collect their answers, others build the real
 * activities with Robolectric, click their views and follow the dialogs and activities they start.
 * Before each test the application context is cleared and set again, the preference provider is
 * registered, the server is started and the account signs in; after each the server stops and its
 * clock is reset. Answers arrive through the main looper, so await pumps it until a counted
 * condition is reached. Quiz calls need the account's token copied into QuizTexts first, and the
 * video flows need the ads brought up and, for the quiz, the reward placement activated.
 */
package backendstub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.module.challengegame.ChallengeGameActivity;
import com.bridazo.test.module.challengegame.ChallengeGameJoinResultActivity;
import com.bridazo.test.module.challengegame.agency.bean.HistoryBean;
import com.bridazo.test.module.challengegame.agency.bean.RewardBean;
import com.bridazo.test.module.challengegame.agency.bean.StatusBean;
import com.eldaro.R;
import com.eldaro.http.api.bean.QuizRewardBean;
import com.eldaro.mvp.entry.QuizEntryActivity;
import com.eldaro.mvp.quiz.view.QuizActivity;
import com.eldaro.mvp.reward.QuizRewardActivity;
import com.bridazo.test.main.walk.QuizRelationshipProvider;
import com.eldaro.http.api.bean.QuizRewardRequestBean;
import com.eldaro.http.api.bean.QuizStartBean;
import com.eldaro.http.api.bean.QuizStatusBean;
import com.google.gson.Gson;
import com.tormerio.app.framework.HSApplication;
import com.weldeza.sports.ads.AccountAgency;
import com.weldeza.sports.ads.AdInitializer;
import com.weldeza.sports.ads.AppState;
import com.weldeza.sports.ads.AutopilotEvents;
import com.weldeza.sports.ads.AdRecorder;
import com.weldeza.sports.ads.AdSourceFactory;
import com.weldeza.sports.ads.ChallengeHistoryManager;
import com.weldeza.sports.ads.QuizApi;
import com.weldeza.sports.ads.QuizApiClient;
import com.weldeza.sports.ads.QuizCallback;
import com.weldeza.sports.ads.QuizContract;
import com.weldeza.sports.ads.QuizEntryPresenter;
import com.weldeza.sports.ads.QuizRewardRequest;
import com.weldeza.sports.ads.QuizTexts;
import com.weldeza.sports.ads.StatusCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adstandin.StandInAds;
import net.vallara.common.preference.PreferenceProvider;

/** The challenge client and the quiz client of the app against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlayRoutesTest {
    /**
     * Callbacks append answers in arrival order; tests read them by index, and joinStatus clears
     * the list.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        // The app context is set once per process; the screens must start from this test's application.
        ReflectionHelpers.setStaticField(HSApplication.class, "context", null);
        HSApplication.setContext(RuntimeEnvironment.getApplication());
        AppState.setContext(RuntimeEnvironment.getApplication());
        // Registered here, not made on first use: a thread left from the test before could make it without a context (see StartPathTest).
        Robolectric.setupContentProvider(PreferenceProvider.class, PreferenceProvider.getProviderUri(RuntimeEnvironment.getApplication()).getAuthority());
        // The server must be up before the login below, which goes through it.
        BackendServer.start(BackendServer.DEFAULT_PORT);
        AccountAgency.getInstance().signOut();
        AccountAgency.getInstance().loginWithWeChatCode("wx-play");
        // isLoggedIn is turned into 0 or 1 so the counting await can wait for it; a count of 1
        // means logged in.
        await(1, () -> AccountAgency.getInstance().isLoggedIn() ? 1 : 0);
    }

    @After
    public void stop() {
        BackendServer.stop();
        // clock is static; without this reset a test that moves it two days ahead would shift
        // every later test.
        BackendServer.clock = Clock.systemDefaultZone();
    }

    /**
     * Lets one await serve both list sizes and yes/no conditions mapped to 1 or 0; the condition
     * counts as met once get() is at least the target.
     */
    private interface Count {
        int get();
    }

    /**
     * Polls up to 500 times, running the main looper's pending tasks and then sleeping 10 ms,
     * about five seconds at most; the final assertion fails the test if the count was never
     * reached.
     */
    private static void await(int count, Count done) throws InterruptedException {
        for (int i = 0; i < 500 && done.get() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.get() >= count);
    }

    private void awaitResults(int count) throws InterruptedException {
        await(count, results::size);
    }

    @Test
    public void aChallengeIsJoinedOnceAndPaysOnlyForTheGoalReached() throws Exception {
        ChallengeHistoryManager manager = ChallengeHistoryManager.getInstance();
        // loadStatus hands its StatusBean.DataBean to results::add; the 3000-step challenge open
        // for joining is read from it.
        manager.loadStatus(results::add);
        awaitResults(1);
        StatusBean.DataBean.ToJoinChallengeInfo3000Bean open = ((StatusBean.DataBean) results.get(0)).getToJoinChallengeInfo_3000();
        ChallengeHistoryManager.JoinCallback join = new ChallengeHistoryManager.JoinCallback() {
            public void onSuccess() {
                results.add("joined");
            }

            public void onFailure() {
                results.add("refused");
            }
        };
        // The first join succeeds; the identical second join is refused, as the asserts below
        // check.
        manager.join(open.getChallenge_id(), open.getChallenge_category(), join);
        awaitResults(2);
        manager.join(open.getChallenge_id(), open.getChallenge_category(), join);
        awaitResults(3);
        assertEquals("joined", results.get(1));
        assertEquals("refused", results.get(2));

        // Two days on the joined challenge is over: too few steps pay nothing, the goal pays once, what the rules page says.
        BackendServer.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(2));
        // Three requests go out without waiting: 2500 steps pays nothing, the first 3500 pays, the
        // repeat does not. Only one reward answer reaches results, which the final size of 5
        // confirms.
        manager.requestReward(open.getChallenge_id(), 2500, results::add);
        manager.requestReward(open.getChallenge_id(), 3500, results::add);
        manager.requestReward(open.getChallenge_id(), 3500, results::add);
        awaitResults(4);
        manager.loadHistory(1, results::add);
        awaitResults(5);
        // The single payment is 50, and the history's total is also 50, so nothing else was paid.
        assertEquals(50, ((RewardBean.DataBean) results.get(3)).getReward_value());
        assertEquals(50, ((HistoryBean.DataBean) results.get(4)).getUser_total_reward_value());
        assertEquals(5, results.size());
    }

    /** The 3000-step challenge as the server has it for this user: 2 once joined. */
    private int joinStatus() throws InterruptedException {
        // Clearing first puts the status answer at index 0; any earlier answers are lost.
        results.clear();
        ChallengeHistoryManager.getInstance().loadStatus(results::add);
        awaitResults(1);
        return ((StatusBean.DataBean) results.get(0)).getToJoinChallengeInfo_3000().getUser_challenge_status();
    }

    @Test
    public void theChallengePageJoinsThroughTheRewardVideoAndNotWithoutOne() throws Exception {
        // the application's start hands the analytics front its context and brings the ads up
        ReflectionHelpers.setStaticField(AutopilotEvents.class, "appContext", RuntimeEnvironment.getApplication());
        AdInitializer.getInstance().activate(RuntimeEnvironment.getApplication());
        // setup() runs the activity through create, start and resume.
        ChallengeGameActivity page = Robolectric.buildActivity(ChallengeGameActivity.class).setup().get();
        // The page has loaded once the tomorrowPeriods text is non-empty; its length serves as the
        // count.
        await(1, () -> ((TextView) page.findViewById(com.bridazo.test.R.id.tomorrowPeriods)).length());
        View join = page.findViewById(com.bridazo.test.R.id.joinGame);

        // no video loads: the wait ends and nothing is joined
        StandInAds.setNoFill(true);
        try {
            join.performClick();
            await(1, () -> page.findViewById(com.bridazo.test.R.id.progressbarView).getVisibility() == View.GONE ? 1 : 0);
        } finally {
            StandInAds.setNoFill(false);
        }
        // 2 is the status joinStatus reports once joined, so anything else means the failed video
        // joined nothing.
        assertTrue(joinStatus() != 2);

        // the video plays to its reward, which joins; closing it shows the joined page
        join.performClick();
        // The video shows as the latest dialog; waiting for it to be showing comes before
        // advancing time.
        await(1, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? 1 : 0);
        // Advancing the looper clock by VIDEO_MILLIS plays the video through to its reward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StandInAds.VIDEO_MILLIS));
        ShadowDialog.getLatestDialog().dismiss();
        await(1, () -> shadowOf(page).peekNextStartedActivity() != null ? 1 : 0);
        // getNextStartedActivity consumes the intent that peekNextStartedActivity only looked at.
        assertEquals(ChallengeGameJoinResultActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, joinStatus());
    }

    /** The challenge page's banner (the PageChallenge placement) shows the stand-in ad network's ad; a tap on it is reported. */
    @Test
    public void theChallengePageShowsItsBannerAndReportsItsClick() throws Exception {
        ReflectionHelpers.setStaticField(AutopilotEvents.class, "appContext", RuntimeEnvironment.getApplication());
        AdInitializer.getInstance().activate(RuntimeEnvironment.getApplication());
        ChallengeGameActivity page = Robolectric.buildActivity(ChallengeGameActivity.class).setup().get();
        // The list is not cleared between polls, so matches may repeat; only the first is clicked.
        ArrayList<View> ad = new ArrayList<>();
        await(1, () -> {
            page.findViewById(com.bridazo.test.R.id.expressAdLayout).findViewsWithText(ad, StandInAds.TITLE, View.FIND_VIEWS_WITH_TEXT);
            return ad.size();
        });
        ad.get(0).performClick();
        // The recorder's click count for the PageChallenge placement must reach 1.
        await(1, () -> AdRecorder.getExpressClickedCount("PageChallenge"));
    }

    @Test
    public void aQuizRoundIsScoredByTheServerAndRewardedOnce() throws Exception {
        // The quiz requests carry the token from QuizTexts, so it is copied from the signed-in
        // account first.
        QuizTexts.setUserToken(AccountAgency.getToken());
        QuizCallback<Object> collect = new QuizCallback<Object>() {
            public void onSuccess(Object bean) {
                results.add(bean);
            }

            public void onFailure(String message) {
                results.add("failed");
            }
        };
        // The raw cast lets the Object-typed collector serve as the callback startQuiz's call
        // expects.
        QuizApiClient.getInstance().retrofit.create(QuizApi.class).startQuiz().enqueue((QuizCallback) collect);
        awaitResults(1);
        QuizStartBean.DataBean round = ((QuizStartBean) results.get(0)).getData();
        QuizRewardRequestBean answers = new QuizRewardRequestBean();
        answers.setQuiz_id(round.getQuiz_id());
        // Each question's own answer from the start response is sent back, so every answer is
        // right.
        for (QuizStartBean.DataBean.QuestionsBean question : round.getQuestions()) {
            answers.getQuestions().add(new QuizRewardRequestBean.QuestionsBean(question.getQuestion_id(), question.getAnswer()));
        }
        QuizRewardRequest.postReward(new Gson().toJson(answers), (QuizCallback) collect);
        awaitResults(2);
        // The repeat arrives through onSuccess as a QuizRewardBean whose code is 50303, not
        // through onFailure, so index 2 can be cast.
        QuizRewardRequest.postReward(new Gson().toJson(answers), (QuizCallback) collect);
        awaitResults(3);
        // The first reward entry pays exactly 100.0; the tolerance is 0.
        assertEquals(100.0, ((QuizRewardBean) results.get(1)).getData().getReward_list().get(0).getReward_value(), 0);
        assertEquals(50303, ((QuizRewardBean) results.get(2)).getCode());
    }

    @Test
    public void theQuizEntryOffersFreeRoundsFirstThenRoundsForAnAd() throws Exception {
        QuizTexts.setUserToken(AccountAgency.getToken());
        QuizEntryPresenter presenter = new QuizEntryPresenter();
        presenter.attachView(new QuizContract.QuizContractView() {
            public void showQuizStatus(QuizStatusBean.DataBean dataBean) {
            }

            public void showStartDisabled(boolean isNextTime) {
                results.add("disabled");
            }

            public void showAdStart(int totalTime) {
                results.add("ad " + totalTime);
            }

            public void showStartEnabled() {
                results.add("free");
            }

            public void showLoading() {
            }

            public void hideLoading() {
            }

            public void closeScreen() {
                results.add("closed");
            }
        });
        QuizApi api = QuizApiClient.getInstance().retrofit.create(QuizApi.class);
        // StatusCallback passes the status to the presenter, which shows "free" first for this
        // account.
        api.getQuizStatus().enqueue(new StatusCallback(presenter));
        awaitResults(1);
        // Three rounds start without waiting; each adds its bean or its failure message, bringing
        // results to 4.
        for (int i = 0; i < 3; i++) {
            api.startQuiz().enqueue(new QuizCallback<Object>() {
                public void onSuccess(Object bean) {
                    results.add(bean);
                }

                public void onFailure(String message) {
                    results.add(message);
                }
            });
        }
        awaitResults(4);
        // After three rounds the status makes the presenter offer an ad round, recorded as "ad 5".
        api.getQuizStatus().enqueue(new StatusCallback(presenter));
        awaitResults(5);
        assertEquals("free", results.get(0));
        assertEquals("ad 5", results.get(4));
        // 看视频开始答题 plays the video of the quiz's reward placement, which the walk page hands over;
        // once it has played, the entry starts a round paid by the ad, rewarded as a free one
        ReflectionHelpers.setStaticField(AutopilotEvents.class, "appContext", RuntimeEnvironment.getApplication());
        AdInitializer.getInstance().activate(RuntimeEnvironment.getApplication());
        // The subtitle from QuizRelationshipProvider names the reward placement that is activated
        // next.
        QuizTexts.setRewardText(new QuizRelationshipProvider().getSubtitle());
        AdSourceFactory.getInstance().activatePlacements(QuizTexts.getRewardText());
        QuizEntryActivity entry = Robolectric.buildActivity(QuizEntryActivity.class).setup().get();
        TextView start = entry.findViewById(R.id.btn_start);
        // The button must show the watch-ad text before the click, or it would start a free round
        // instead.
        await(1, () -> entry.getString(R.string.start_quiz_with_watching_ad).contentEquals(start.getText()) ? 1 : 0);
        start.performClick();
        // The loading dialog is remembered so the wait below catches the next dialog, the video.
        Dialog loading = ShadowDialog.getLatestDialog();
        await(1, () -> ShadowDialog.getLatestDialog() != loading && ShadowDialog.getLatestDialog().isShowing() ? 1 : 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StandInAds.VIDEO_MILLIS));
        ShadowDialog.getLatestDialog().dismiss();
        // The quiz page is started from the application, so the application's shadow holds its
        // intent.
        await(1, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null ? 1 : 0);
        Intent round = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The round's intent must be flagged with watchAd.
        assertTrue(round.getBooleanExtra("watchAd", false));
        answerRight(round);
        // The account's coins, read from the server's Accounts by token, come to 100 after the
        // round.
        assertEquals(100, Accounts.byToken(AccountAgency.getToken()).coins);
    }

    @Test
    public void aRoundStartedFromTheEntryAndAnsweredRightIsRewardedInFull() throws Exception {
        // A free round with every answer right leaves the account at 100 coins.
        playRoundAnsweredRight();
        assertEquals(100, Accounts.byToken(AccountAgency.getToken()).coins);
    }

    /** The reward page a right round opens: Double plays the video and doubles the coins, the close button ends the page. */
    @Test
    public void theRewardPageDoublesTheCoinsThroughTheVideoAndCloses() throws Exception {
        // the application's start brings the ads up; the walk page hands the quiz its reward placement
        ReflectionHelpers.setStaticField(AutopilotEvents.class, "appContext", RuntimeEnvironment.getApplication());
        AdInitializer.getInstance().activate(RuntimeEnvironment.getApplication());
        QuizTexts.setRewardText(new QuizRelationshipProvider().getSubtitle());
        AdSourceFactory.getInstance().activatePlacements(QuizTexts.getRewardText());
        // The reward page is built from the intent the finished quiz page started.
        QuizRewardActivity page = Robolectric.buildActivity(QuizRewardActivity.class, playRoundAnsweredRight()).setup().get();
        page.findViewById(R.id.btn_double).performClick();
        // As in the entry test, the loading dialog is remembered so the wait catches the video
        // dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        await(1, () -> ShadowDialog.getLatestDialog() != loading && ShadowDialog.getLatestDialog().isShowing() ? 1 : 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StandInAds.VIDEO_MILLIS));
        ShadowDialog.getLatestDialog().dismiss();
        // Coins reach 200 once the video's reward doubles the round's 100.
        await(200, () -> Accounts.byToken(AccountAgency.getToken()).coins);
        TextView title = page.findViewById(R.id.tv_title);
        // The title switches to the success text once the doubling is confirmed.
        await(1, () -> page.getString(R.string.double_reward_success).contentEquals(title.getText()) ? 1 : 0);
        // the close button shows once its countdown is over
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        page.findViewById(R.id.close).performClick();
        // Clicking close must finish the page.
        assertTrue(page.isFinishing());
    }

    /** Plays a free round from the entry, every answer right; returns the reward page it opens. */
    private Intent playRoundAnsweredRight() throws Exception {
        // The entry's requests need the account's token before the page is built.
        QuizTexts.setUserToken(AccountAgency.getToken());
        // The entry shows the day's free rounds from the server's (encrypted) status; Start opens the quiz page.
        QuizEntryActivity entry = Robolectric.buildActivity(QuizEntryActivity.class).setup().get();
        TextView left = entry.findViewById(R.id.tv_left_times);
        // Waits for a 3 in the free-rounds text, then checks the whole text.
        await(1, () -> left.getText().toString().contains("3") ? 1 : 0);
        assertEquals("今天还有3次机会", left.getText().toString());
        entry.findViewById(R.id.btn_start).performClick();
        // The intent is consumed here, so answerRight gets the quiz page's intent and not an older
        // one.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return answerRight(started);
    }

    /** Answers the round the quiz page starts from the intent, every answer right; returns the reward page it opens. */
    private Intent answerRight(Intent started) throws Exception {
        // The entry must have started the quiz page, not another screen.
        assertEquals(QuizActivity.class.getName(), started.getComponent().getClassName());
        QuizActivity activity = Robolectric.buildActivity(QuizActivity.class, started).setup().get();
        TextView progress = activity.findViewById(R.id.quiz_progress);
        TextView question = activity.findViewById(R.id.quiz_question);
        RecyclerView options = activity.findViewById(R.id.quiz_options);
        // Five questions, each awaited until the progress text reads i/5, e.g. "1/5" for the
        // first.
        for (int i = 1; i <= 5; i++) {
            String shown = i + "/5";
            await(1, () -> shown.equals(progress.getText().toString()) ? 1 : 0);
            // The RecyclerView needs a measure and layout pass, forced here at 1000 by 2000
            // pixels, before its option rows exist as children.
            options.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            options.layout(0, 0, 1000, 2000);
            // The question is split on spaces and its first and third tokens added, e.g. "3 + 4"
            // gives "7", the option to click.
            String[] sum = question.getText().toString().split(" ");
            String right = String.valueOf(Integer.parseInt(sum[0]) + Integer.parseInt(sum[2]));
            // Every option whose text equals the sum is clicked.
            for (int o = 0; o < options.getChildCount(); o++) {
                TextView option = options.getChildAt(o).findViewById(R.id.tv_option);
                if (right.equals(option.getText().toString())) {
                    option.performClick();
                }
            }
            // Advancing one second lets the page move on to the next question.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The reward request runs on its own thread; its answer comes back through the main looper.
        // The quiz page closes once the reward page is opened; all five right pay the full prize.
        await(1, () -> activity.isFinishing() ? 1 : 0);
        // The reward page's intent is consumed and returned for the caller to build or inspect.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
