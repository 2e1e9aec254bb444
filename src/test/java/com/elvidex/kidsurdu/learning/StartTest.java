package com.elvidex.kidsurdu.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.elvidex.kidsurdu.learning.Activities.AlphabetsTracing;
import com.elvidex.kidsurdu.learning.Activities.DrawOptionsActivity;
import com.elvidex.kidsurdu.learning.Activities.LearnABC;
import com.elvidex.kidsurdu.learning.Activities.QuizActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    @Test
    public void launcherOpensSplashWhichOpensMenuAfterThirteenSeconds() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
        System.out.println("T0 " + android.os.SystemClock.uptimeMillis());
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        System.out.println("T1 " + android.os.SystemClock.uptimeMillis());
        Host.idle(12_900);
        assertEquals(null, Host.next(splash));
        Host.idle(200);
        assertEquals(Menu.class.getName(), Host.next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
