/*
 * Each step of the start uses an AppTestBase helper that polls the looper: grant replays the
 * launcher's permission request, untilDialog returns the agreement dialog, untilWelcome waits for
 * the welcome text, and follow builds the started login page. Unlike the other tests, no
 * installConfig call comes before the launch.
 */
package com.obtavio.newanalysis;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtavio.configure.PageContainer;
import com.obtavio.configure.view.ConfigureContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric (README: mvn test -Dtest=AppStart): MyApplication, then the
 * launcher PageContainer with no extras, against the replacement API server. It grants the
 * permissions, agrees to the agreement, lets the welcome page go on, prints what each screen shows
 * and saves the last one to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        PageContainer welcome = launch();
        grant(welcome);
        Dialog agreement = untilDialog();
        print("agreement", agreement.getWindow().getDecorView());
        agreement.findViewById(R.id.update_submit).performClick();
        untilWelcome(welcome);
        print("welcome", welcome.getWindow().getDecorView());
        // 1.6 s of looper time lets the welcome page move on; follow then takes the next started
        // activity and fails unless it is a ConfigureContainer.
        idle(1600);
        Activity login = follow(welcome, ConfigureContainer.class);
        idle(100);
        print("login", login.getWindow().getDecorView());

        View screen = login.getWindow().getDecorView();
        // Under native graphics mode, draw fills the bitmap with real pixels; the bitmap takes the
        // decor view's laid-out size, and a zero width or height would make createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void print(String screen, View root) {
        System.out.println("[" + screen + "]");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // Walks the tree depth first; a shown text view with no text prints its hint in
        // parentheses, and a missing hint prints as (null).
        if (view.isShown() && view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "(" + text.getHint() + ")"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
