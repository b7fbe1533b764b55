/*
 * onCreate wires the withdraw and records buttons. Each onResume asks WalletAgency for the wallet
 * and rebuilds the amount buttons from the reply. A tap on an amount stores it in selected and
 * highlights only that button. withdraw sends selected.cash, and either outcome opens
 * DrawCashResultActivity with a success flag and an error code.
 */
package com.bridazo.test.main.goldcoin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.R;
import com.weldeza.sports.ads.WalletAgency;

import java.util.Locale;

/**
 * The cash-out board: the wallet's withdraw options as buttons, and a withdraw button that asks the
 * server for the chosen amount. The result page shows how the request ended.
 */
public final class DrawCashBoardActivity extends HSAppCompatActivity {
    /**
     * Null until an amount button is tapped, and reset to null on every wallet refresh; withdraw
     * treats null as "no amount chosen".
     */
    private WalletAgency.WithdrawConfig selected;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_draw_cash_board);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The withdraw button only starts the request; the amount comes from whichever option was
        // last tapped.
        findViewById(R.id.withdrawButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                withdraw();
            }
        });
        findViewById(R.id.recordsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The records button leaves the board, and the balance is queried again when the
                // user comes back.
                startActivity(new Intent(DrawCashBoardActivity.this, GoldCoinDetailActivity.class));
            }
        });
    }

    /** The balance is asked again whenever the board shows, so it follows a withdrawal. */
    @Override
    public void onResume() {
        super.onResume();
        // On failure only a toast shows, and the buttons and selection from the previous reply
        // stay as they were.
        WalletAgency.getInstance().queryWallet(new WalletAgency.WalletCallback() {
            @Override
            public void onSuccess(WalletAgency.WalletInfo walletInfo) {
                showWallet(walletInfo);
            }

            @Override
            public void onFail() {
                Toast.makeText(DrawCashBoardActivity.this, R.string.toast_no_network, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Locale.CHINA fixes '.' as the decimal separator with two decimals, so 12.5 shows as "12.50"
     * in any device locale.
     */
    private void showWallet(WalletAgency.WalletInfo walletInfo) {
        ((TextView) findViewById(R.id.availableCashView)).setText(getString(R.string.draw_cash_available, String.format(Locale.CHINA, "%.2f", walletInfo.availableCash)));
        LinearLayout container = findViewById(R.id.denominationContainer);
        // Clearing the old buttons and the selection together means an option from an earlier
        // reply can never be withdrawn after a refresh.
        container.removeAllViews();
        selected = null;
        // The buttons follow the order of withdrawConfigs; an empty list leaves the container
        // empty, so every withdraw attempt only shows the choose-amount toast.
        for (final WalletAgency.WithdrawConfig config : walletInfo.withdrawConfigs) {
            final Button button = new Button(this);
            button.setText(getString(R.string.draw_cash_denomination, String.format(Locale.CHINA, "%.2f", config.cash)));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selected = config;
                    LinearLayout parent = findViewById(R.id.denominationContainer);
                    // Compares by identity, so exactly the tapped button is marked selected and
                    // every other child is cleared.
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        parent.getChildAt(i).setSelected(parent.getChildAt(i) == button);
                    }
                }
            });
            container.addView(button);
        }
    }

    private void withdraw() {
        // Guards the cash read below, which would otherwise dereference null.
        if (selected == null) {
            Toast.makeText(this, R.string.draw_cash_choose_amount, Toast.LENGTH_SHORT).show();
            return;
        }
        // The callback comes first and the amount second in this call.
        WalletAgency.getInstance().withdraw(new WalletAgency.WithdrawCallback() {
            @Override
            public void onSuccess() {
                // A success sends error code 0 to the result page.
                showResult(true, 0);
            }

            @Override
            public void onFail(int reason) {
                showResult(false, reason);
            }
        }, selected.cash);
    }

    /**
     * Both extras are always set, so the result page receives an error code even on success.
     */
    private void showResult(boolean success, int errorCode) {
        Intent intent = new Intent(this, DrawCashResultActivity.class);
        intent.putExtra("EXTRA_KEY_IS_RESULT_SUCCESS", success);
        intent.putExtra("EXTRA_KEY_IS_RESULT_ERR_CODE", errorCode);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The Up arrow closes this screen instead of navigating to a parent activity.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
