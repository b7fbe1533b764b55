/*
 * Checks the cash-out board against the backend for a user who has earned cash and for one who has
 * not. The first test earns three cash red envelopes through BonusAgency, one reply at a time, and
 * keeps the total from the last success. It then waits for the board's balance label to match that
 * total and takes out the first amount through the shared helper. Last, it opens the history,
 * whose single row must list the payment. The second test skips the earning step, so the same
 * withdrawal must come back refused with an error code and a reason.
 */
package com.bridazo.test.main.goldcoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridazo.test.R;
import com.bridazo.test.WalletScreens;
import com.bridazo.test.module.bytepower.walkhome.bean.SetupBonusRewardBean;
import com.weldeza.sports.ads.BonusAgency;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Locale;

import backendstub.BackendServer;

/** The cash-out board shows the cash balance, pays a chosen amount within it, refuses one beyond it, and lists what was paid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawCashBoardActivityTest {
    @After
    public void stop() {
        // Shuts the backend down after each test so the next test's sign-in does not meet accounts
        // or balances left by this one.
        BackendServer.stop();
    }

    /** Chooses the board's first amount, ¥0.30, asks for it and opens the result page the board starts. */
    private static DrawCashResultActivity withdrawFirstAmount(DrawCashBoardActivity board) throws Exception {
        LinearLayout options = board.findViewById(R.id.denominationContainer);
        // The amount buttons are added after the board loads its options, so the helper waits
        // until at least one child exists before tapping.
        WalletScreens.await(() -> options.getChildCount() > 0);
        options.getChildAt(0).performClick();
        board.findViewById(R.id.withdrawButton).performClick();
        // peekNextStartedActivity is used inside the wait because it does not consume the intent;
        // getNextStartedActivity on the next line then takes it.
        WalletScreens.await(() -> shadowOf(board).peekNextStartedActivity() != null);
        Intent result = shadowOf(board).getNextStartedActivity();
        assertEquals(DrawCashResultActivity.class.getName(), result.getComponent().getClassName());
        return Robolectric.buildActivity(DrawCashResultActivity.class, result).setup().get();
    }

    @Test
    public void aWithdrawalWithinTheBalanceIsPaidAndListedInTheHistory() throws Exception {
        WalletScreens.signIn("wx-cash-");
        // The walk page's cash red envelopes fill the balance.
        double[] cash = {0};
        // Counts replies of either kind, so a failed reward still ends its wait; cash only changes
        // on success and keeps the latest total.
        int[] answers = {0};
        for (int i = 0; i < 3; i++) {
            BonusAgency.getInstance().rewardDefault(new BonusAgency.BonusRewardCallback() {
                public void onSuccess(SetupBonusRewardBean.DataBean bean) {
                    cash[0] = bean.getTotal();
                    answers[0]++;
                }

                public void onFailure() {
                    answers[0]++;
                }
            });
            // i is not effectively final, so its next value is copied for the lambda; waiting for
            // each reply before the next request keeps the three requests strictly one after
            // another.
            int asked = i + 1;
            WalletScreens.await(() -> answers[0] == asked);
        }
        DrawCashBoardActivity board = Robolectric.buildActivity(DrawCashBoardActivity.class).setup().get();
        TextView available = board.findViewById(R.id.availableCashView);
        // The label starts empty and is filled once the balance arrives, so a non-empty text marks
        // the moment it can be compared.
        WalletScreens.await(() -> available.getText().length() > 0);
        // Locale.CHINA gives a dot as the decimal mark and %.2f pads to two places, so a total of
        // 1.5 is expected as "1.50".
        assertEquals(board.getString(R.string.draw_cash_available, String.format(Locale.CHINA, "%.2f", cash[0])), available.getText().toString());
        WalletScreens.save(board, "draw-cash-board");

        DrawCashResultActivity result = withdrawFirstAmount(board);
        assertEquals(result.getString(R.string.draw_cash_result_success), ((TextView) result.findViewById(R.id.resultText)).getText().toString());
        WalletScreens.save(result, "draw-cash-success");

        board.findViewById(R.id.recordsButton).performClick();
        GoldCoinDetailActivity history = Robolectric.buildActivity(GoldCoinDetailActivity.class, shadowOf(board).getNextStartedActivity()).setup().get();
        RecyclerView list = history.findViewById(R.id.recyclerView);
        // Both counts must be 1: the adapter holds exactly one record, and the list has laid that
        // row out as a child, so getChildAt(0) below returns it.
        WalletScreens.await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals(history.getString(R.string.withdraw_we_chat, "0.30"), ((TextView) list.getChildAt(0).findViewById(R.id.boj)).getText().toString());
        // The row's coin column shows the same payment as a negative coin change.
        assertEquals("-3000", ((TextView) list.getChildAt(0).findViewById(R.id.boe)).getText().toString());
        WalletScreens.save(history, "coin-history");
    }

    @Test
    public void aWithdrawalBeyondTheBalanceIsRefusedAndThePageSaysWhy() throws Exception {
        WalletScreens.signIn("wx-cash-");
        // No red envelopes are earned here, so the board's first amount lies beyond this user's
        // balance.
        DrawCashBoardActivity board = Robolectric.buildActivity(DrawCashBoardActivity.class).setup().get();
        DrawCashResultActivity result = withdrawFirstAmount(board);
        // The refusal reaches the result page as an intent extra; the default of 0 makes a missing
        // extra fail the assertion.
        assertEquals(50701, result.getIntent().getIntExtra("EXTRA_KEY_IS_RESULT_ERR_CODE", 0));
        assertEquals(result.getString(R.string.draw_cash_result_fail), ((TextView) result.findViewById(R.id.resultText)).getText().toString());
        assertEquals(result.getString(R.string.draw_cash_fail_reason), ((TextView) result.findViewById(R.id.stepText2)).getText().toString());
        WalletScreens.save(result, "draw-cash-failure");
    }
}
