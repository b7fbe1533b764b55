package com.weldeza.sports.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.tormerio.app.framework.HSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The invite-code task row: under way it opens the invite code page, once used up it does nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InvitationRewardDutyTest {
    private static ActionTaskInfo task(int status) {
        ActionTaskInfo info = new ActionTaskInfo();
        info.status = status;
        info.rewardValue = 500;
        return info;
    }

    @Test
    public void tappingTheInviteCodeTaskOpensTheCodePageOnlyWhileItIsUnderWay() {
        // The page opens from the context the app keeps once; an earlier test's must not linger.
        ReflectionHelpers.setStaticField(HSApplication.class, "context", null);
        Application app = RuntimeEnvironment.getApplication();
        HSApplication.setContext(app);

        InvitationRewardDuty.onTaskUpdated(task(1));
        assertEquals(DutyPhase.IDLE, InvitationRewardDuty.state.getPhase());
        InvitationRewardDuty.state.resetDuty();
        assertEquals("com.bridazo.test.module.makemoney.WriteInvitationCodeActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        InvitationRewardDuty.onTaskUpdated(task(3));
        InvitationRewardDuty.state.resetDuty();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
