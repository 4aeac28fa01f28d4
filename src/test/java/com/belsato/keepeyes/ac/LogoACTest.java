package com.belsato.keepeyes.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import com.belsato.keepeyes.R;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 1: a fresh start goes from the launcher to the login screen, which shows its form. */
@RunWith(RobolectricTestRunner.class)
public class LogoACTest {

    @Test
    public void freshStartShowsLoginForm() {
        LogoAC logo = Robolectric.buildActivity(LogoAC.class).setup().get();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(LoginAC.class.getName(), next.getComponent().getClassName());
        assertTrue(logo.isFinishing());

        LoginAC login = Robolectric.buildActivity(LoginAC.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, login.findViewById(R.id.fmLoginAccount).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.fmLoginKey).getVisibility());
        assertTrue(login.findViewById(R.id.fmLoginSure).isShown());
    }
}
