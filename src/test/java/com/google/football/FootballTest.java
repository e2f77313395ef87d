/*
 * Robolectric tests of the game activity football. They cover launch set-up and tear-down, the
 * back-button exit dialog, and how sendCollection codes map onto Umeng calls. Umeng calls are read
 * back from the stub's log lines, through umengCalls, which PayTest also uses.
 */
package com.google.football;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FootballTest {

    /**
     * Gives every message the UMGameAgent stub has logged, oldest first; each entry is the call
     * name followed by its arguments, joined by spaces.
     */
    public static List<String> umengCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMGameAgent")) {
            calls.add(item.msg);
        }
        return calls;
    }

    @Test
    public void startsAsLauncherWithGlViewUmengSessionAndPayCleanup() {
        Application app = RuntimeEnvironment.getApplication();
        // Built from the package's launch intent, so the test runs the activity the app starts
        // with.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<football> controller = Robolectric.buildActivity(football.class, launch).setup();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        Intent feeResult = new Intent("com.belredex.feeResultAction");
        // The game's start-up must have called EgameFee.init, which registers the fee-result
        // receiver.
        assertTrue(shadowOf(app).hasReceiverForIntent(feeResult));

        controller.pause().stop().destroy();
        String name = football.class.getName();
        assertTrue(umengCalls().containsAll(List.of("init " + name, "onResume " + name, "onPause " + name)));
        // Destroying the activity must unregister that receiver again, through the
        // EgameFee.onDestroy path.
        assertFalse(shadowOf(app).hasReceiverForIntent(feeResult));
    }

    @Test
    public void backButtonOpensExitAlertThatNoDismisses() {
        Robolectric.buildActivity(football.class).setup().get().backButton();
        shadowOf(getMainLooper()).idle();
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否退出游戏", shadowOf(alert).getMessage());
        assertEquals("否", alert.getButton(DialogInterface.BUTTON_NEGATIVE).getText());

        // Pressing the "No" button must only close the dialog.
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(alert.isShowing());
    }

    @Test
    public void sendCollectionReachesTheMatchingUmengCalls() {
        football game = Robolectric.buildActivity(football.class).setup().get();
        // Clears start-up calls such as init and onResume, so the list below holds only these
        // calls.
        ShadowLog.clear();
        // Code 1 is an event with a label, and 2 an event with no label. Code 3 is an event whose
        // map is {arg2=arg3}, and 4 is a pay with money and coin as doubles, e.g. ("2","200","1")
        // → pay 2.0 200.0 1. Code 5 with "1", "2" or "3" starts, finishes or fails level_ plus the
        // second argument. Codes 6 and 7 are buy and use.
        game.sendCollection(1, "buy_ok", "U1", "0");
        game.sendCollection(2, "page", "", "");
        game.sendCollection(3, "shop", "item", "ball");
        game.sendCollection(4, "2", "200", "1");
        game.sendCollection(5, "1", "3", "");
        game.sendCollection(5, "2", "3", "");
        game.sendCollection(5, "3", "3", "");
        game.sendCollection(6, "ball", "2", "1.5");
        game.sendCollection(7, "ball", "2", "1.5");
        assertEquals(List.of("onEvent buy_ok U1", "onEvent page", "onEvent shop {item=ball}", "pay 2.0 200.0 1",
                "startLevel level_3", "finishLevel level_3", "failLevel level_3", "buy ball 2 1.5", "use ball 2 1.5"),
                umengCalls());
    }
}
