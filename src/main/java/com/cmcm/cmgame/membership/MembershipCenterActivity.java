/*
 * Builds a single centred TextView in code and fills it once in onCreate from the membership info
 * that MembershipManager holds; nothing refreshes the text while the page stays open.
 */
package com.cmcm.cmgame.membership;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TextView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.membership.bean.MemberInfoRes;
import com.weldeza.sports.ads.MembershipManager;

/** The membership centre that the remove-ad button opens: whether the user is a member, and until when. */
public class MembershipCenterActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        // A null info counts as not a member.
        MemberInfoRes info = MembershipManager.getMemberInfo();
        if (info != null && info.isVip()) {
            // The deadline is in seconds, so it is multiplied by 1000 to give the milliseconds
            // DateFormat takes; for example, 1700000000 s becomes 1700000000000 ms.
            view.setText(getString(R.string.cmgame_sdk_member_until,
                    android.text.format.DateFormat.format("yyyy-MM-dd", info.getBase().getDeadline() * 1000L)));
        } else {
            view.setText(R.string.cmgame_sdk_not_member);
        }
        setContentView(view);
    }
}
