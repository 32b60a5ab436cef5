package com.taldarel.mp3_download;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Stand-in for the phone: starts the launcher activity under Robolectric, does what its arguments
 * say a user does, and prints the texts that the screen shows after each step.
 * Steps: search WORDS | download ROW | songs | play ROW | back (rows count from 1).
 */
@RunWith(RobolectricTestRunner.class)
public class Device {

    // Runs the class that device.run names (this one by default) as a user on this phone.
    public static void main(String[] args) throws ClassNotFoundException {
        // What a phone's VM reports; Retrofit then answers on the main thread, as on a phone.
        System.setProperty("java.vm.name", "Dalvik");
        // The test runs in Robolectric's own class loader: the steps reach it as a property.
        System.setProperty("device.steps", String.join("\n", args));
        List<Failure> failures = JUnitCore.runClasses(Class.forName(System.getProperty("device.run", Device.class.getName()))).getFailures();
        for (Failure failure : failures) {
            System.out.println(failure.getException());
        }
        System.exit(failures.isEmpty() ? 0 : 1);
    }

    @Test
    public void use() throws InterruptedException {
        // The phone's player accepts every file; Robolectric plays nothing aloud.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        String[] steps = System.getProperty("device.steps", "").split("\n", -1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        show("start", activity, 0);
        for (int i = 0; i < steps.length && !steps[i].isEmpty(); i++) {
            String step = steps[i];
            int toasts = ShadowToast.shownToastCount();
            switch (step) {
                case "search":
                    ((EditText) activity.findViewById(R.id.searchText)).setText(steps[++i]);
                    activity.findViewById(R.id.btSearch).performClick();
                    break;
                case "download":
                    row(activity.findViewById(R.id.searchResultRecyclerView), steps[++i]).findViewById(R.id.btDownload).performClick();
                    break;
                case "play":
                    row(activity.findViewById(R.id.songRecyclerView), steps[++i]).performClick();
                    break;
                case "songs":
                    activity.findViewById(R.id.btSongs).performClick();
                    break;
                case "back":
                    // This calls the activity's handler directly. On a phone, the back key goes to
                    // the window in front, so a showing dialog would take it instead of the
                    // activity.
                    activity.onBackPressed();
                    break;
                default:
                    throw new IllegalArgumentException("unknown step " + step);
            }
            show(step + (step.equals("search") || step.equals("download") || step.equals("play") ? " " + steps[i] : ""), activity, toasts);
        }
    }

    static View row(RecyclerView list, String number) {
        int position = Integer.parseInt(number) - 1;
        RecyclerView.ViewHolder holder = null;
        if (list != null) {
            list.scrollToPosition(position);
            // The list lays out the scrolled-to row only when the looper is idled, so the holder
            // lookup must come after this.
            shadowOf(Looper.getMainLooper()).idle();
            holder = list.findViewHolderForAdapterPosition(position);
        }
        if (holder == null) {
            throw new IllegalArgumentException("no row " + number + " on this screen");
        }
        return holder.itemView;
    }

    // Lets time pass until the screen has not changed for a second, then prints it.
    static void show(String step, MainActivity activity, int toasts) throws InterruptedException {
        List<String> screen = new ArrayList<>();
        for (int unchanged = 0, rounds = 0; unchanged < 10 && rounds < 600; rounds++) {
            // Each round moves the looper's clock 500 ms while only 100 ms of real time passes.
            // Timers on the main thread therefore run five times faster than on a phone, while
            // work on other threads runs in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
            List<String> now = new ArrayList<>();
            texts(activity.getWindow().getDecorView(), now);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                texts(dialog.getWindow().getDecorView(), now);
            }
            unchanged = now.equals(screen) ? unchanged + 1 : 0;
            screen = now;
        }
        System.out.println("== " + step);
        for (String text : screen) {
            System.out.println("  " + text);
        }
        if (ShadowToast.shownToastCount() > toasts) {
            System.out.println("  (toast) " + ShadowToast.getTextOfLatestToast());
        }
    }

    static void texts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString();
            String label = view instanceof EditText ? "[field] " : textView.isClickable() ? "[button] " : "";
            out.add(label + (text.isEmpty() && textView.getHint() != null ? "(" + textView.getHint() + ")" : text)
                    + (view.isEnabled() ? "" : " (off)"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
