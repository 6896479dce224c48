package com.norvira.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.seltazo.NorviraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The app's start (not a test): Robolectric plays Android. The manifest's application is created
 * by the host, the launcher activity is started, the system answers a permission request, the
 * consent dialog is agreed to as a user would, and each screen that opens and each message the
 * game (Unity) receives is printed, until the game screen has entered the game. Run it with the
 * README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        next.setClassName(app, app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        Activity screen = null;
        PermissionsRequest answered = null;
        AlertDialog agreed = null;
        int printed = 0;
        boolean entered = false;
        for (int tick = 0; tick < 60 && !entered; tick++) {
            if (next != null) {
                System.out.println("[screen] " + next.getComponent().getClassName());
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && agreed == null && dialog.isShowing()) {
                System.out.println("[dialog] " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
                System.out.println("[user] taps " + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                agreed = dialog;
            }
            PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
            if (request != null && request != answered) {
                System.out.println("[system] grants " + Arrays.toString(request.requestedPermissions));
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                answered = request;
            }
            do { // the system's own permission screen has no component of the app's
                next = shadowOf(screen).getNextStartedActivity();
            } while (next != null && next.getComponent() == null);
            List<ShadowLog.LogItem> messages = ShadowLog.getLogsForTag("UnityPlayer");
            for (; printed < messages.size(); printed++) {
                System.out.println("[game] " + messages.get(printed).msg);
                entered |= screen instanceof NorviraActivity && messages.get(printed).msg.contains("enterGame");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        System.out.println(entered ? "[done] the game screen runs" : "[done] the game was not entered");
    }
}
