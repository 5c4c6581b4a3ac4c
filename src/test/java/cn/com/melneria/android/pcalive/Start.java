/*
 * A test that launches MainActivity, waits for the tab layout to be in the view tree, and then
 * prints the screen. The print walks down from the decor view, listing each visible TextView with
 * its class and text and each visible ImageView. Every nesting level adds two spaces of indent.
 */
package cn.com.melneria.android.pcalive;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melneria.android.pcalive.module.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The README's start command: the app's launcher under Robolectric, printing what the screen shows. */
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server at " + server.getBaseUrl());
        // setup drives the activity through create, start and resume, so its fragments are
        // attached before the wait.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.tabLayout) != null);
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A hidden view stops the walk, so none of its children are printed either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews, so they print under their own class names with
        // their text.
        if (view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ImageView) {
            System.out.println(indent + "ImageView");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
