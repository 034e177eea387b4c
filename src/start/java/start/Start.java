/*
 * main cannot pass its arguments to a JUnit test directly, so it stores them in the start.args
 * system property and runs the one test method through JUnitCore. The test reads the property back
 * and turns the status and plug words into BatteryManager codes by their position in a list. It
 * then walks the window's views and each notification's views with printTexts, and finally draws
 * the laid-out window into a bitmap.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import activities.MainLaunchActivity;

/**
 * The start: runs the app in Robolectric, its host here, as a device would. The manifest's
 * Application starts, the battery state from the command line becomes the sticky
 * ACTION_BATTERY_CHANGED, the launcher activity opens, and the main looper is idled. It prints the
 * texts of the main screen and the notifications posted, and saves a PNG of the window.
 * Arguments: level, charging|discharging|full, usb|ac|wireless|none, temperature in °C, PNG path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class Start {
    private static final String ARGS = "start.args";

    public static void main(String[] args) {
        // The arguments are joined with newlines, so an argument that itself contains a newline
        // would come back as two.
        System.setProperty(ARGS, String.join("\n", args));
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(failure -> failure.getException().printStackTrace());
        // Each failure's stack trace is printed first, and the exit code is 0 on success and 1
        // otherwise, so a calling script can check the result.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        List<String> args = Arrays.asList(System.getProperty(ARGS).split("\n"));
        // Each word's list index is its BatteryManager status code: charging is 2, discharging 3
        // and full 5, and the empty strings fill the unused codes. A word that is not in the list
        // gives indexOf -1.
        List<String> statuses = Arrays.asList("", "", "charging", "discharging", "", "full");
        // Plug codes follow the same scheme: none is 0, ac 1, usb 2 and wireless 4.
        List<String> plugs = Arrays.asList("none", "ac", "usb", "", "wireless");
        Application app = RuntimeEnvironment.getApplication();
        // Temperature is sent in tenths of a degree, as BatteryManager reports it, so 31.5 becomes
        // 315. A scale of 100 makes the level a plain percentage, and the voltage is in
        // millivolts.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, Integer.parseInt(args.get(0)))
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, statuses.indexOf(args.get(1)))
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugs.indexOf(args.get(2)))
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, (int) (Float.parseFloat(args.get(3)) * 10))
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        // The broadcast is made sticky before the activity starts, so a receiver registered while
        // the activity is being created gets this state at once.
        app.sendStickyBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();

        // setup takes the activity through create, start and resume until it is visible, and the
        // window is laid out at the configured screen size.
        MainLaunchActivity activity = Robolectric.buildActivity(MainLaunchActivity.class).setup().get();
        // The device sends the battery state again at its next change.
        app.sendStickyBroadcast(battery);
        // Idling runs the queued main-thread work, which includes delivering the broadcast to
        // receivers registered during setup.
        shadowOf(Looper.getMainLooper()).idle();

        View window = activity.getWindow().getDecorView();
        System.out.println("Main screen:");
        printTexts(window);
        // getLatestAlertDialog gives null when no dialog was ever built, and a dialog that has
        // been dismissed is skipped.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle());
        }
        System.out.println("Notifications:");
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(notificationManager).getAllNotifications()) {
            // A notification with a custom layout is inflated from its RemoteViews so its texts
            // can be printed, and any other notification prints only its title.
            if (notification.contentView != null) {
                printTexts(notification.contentView.apply(app, null));
            } else {
                System.out.println("  " + notification.extras.getCharSequence(Notification.EXTRA_TITLE));
            }
        }

        // setup has already measured the decor view, so its width and height are known here.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // try-with-resources closes the file even if compression throws.
        try (FileOutputStream out = new FileOutputStream(args.get(4))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved to " + args.get(4));
    }

    /** Prints the texts shown under the view, and ends its animations so the PNG shows it at rest. */
    private static void printTexts(View view) {
        view.clearAnimation();
        // A hidden view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view with no text, such as ArcProgress, is printed by its content description.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println("  " + view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
