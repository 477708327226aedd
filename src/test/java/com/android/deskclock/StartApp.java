/*
 * Builds a launch intent from system properties, lets Robolectric create, start and resume the
 * activity, then draws its decor view into a bitmap and writes it out as a PNG. The same decor
 * view is then walked depth-first by printTexts, which prints each non-empty text it reaches
 * through visible parents.
 */
package com.android.deskclock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The program's start under Robolectric: the application, then the launcher activity (or the
 * activity named by -Dactivity), on the tab named by -Dtab. Saves target/screen.png and prints the
 * screen's visible texts. Run: mvn test -Dtest=StartApp [-Dtab=1] [-Dactivity=class.Name]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Class.forName throws if the property names no class. The cast below is unchecked, so a
        // class that is not an Activity is not caught here.
        String name = System.getProperty("activity", AlarmsMainActivity.class.getName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activityClass);
        // Integer.getInteger gives 0 when the tab property is unset or not a number.
        intent.putExtra("deskclock.select.tab", Integer.getInteger("tab", 0));
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // The size comes from the decor view as laid out after setup(). createBitmap throws if
        // either side is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create the target directory, so it must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + name + " saved to target/screen.png; visible texts:");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // An INVISIBLE or GONE view ends the walk for its whole subtree, so children of a hidden
        // group are skipped even when they are visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses print too, and empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
