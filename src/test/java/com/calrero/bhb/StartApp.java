/*
 * Runs the app under Robolectric as a manual start rather than a test. It launches `MainActivity`,
 * follows up to five started screens, and signs in once on the login screen if a login is given.
 * It then prints what the init did at the backend, the screen reached and its texts, and draws
 * that screen into a PNG. `collectTexts` walks the visible view tree to gather the texts.
 */
package com.calrero.bhb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrero.bhb.activity.LoginActivity;
import com.calrero.bhb.activity.MainActivity;
import com.calrero.bhb.util.SpUtils;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start here (not a test; the normal test run leaves it out): Robolectric hosts the app
 * against the stand-in backend. It launches MainActivity, follows the screens it opens, signs in
 * when -Dlogin and -Dpassword are given, prints the screen it reaches with its texts, and saves a
 * screenshot to target/screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity screen = launch(MainActivity.class, new Intent());
        idleFor(2000);
        // An empty `login` property counts as none, so sign-in is skipped.
        String login = System.getProperty("login", "").isEmpty() ? null : System.getProperty("login");
        // At most five passes, so screens that keep opening each other cannot loop forever. A
        // sign-in uses up one pass too.
        for (int hop = 0; hop < 5; hop++) {
            Intent next = shadowOf(screen).peekNextStartedActivity();
            // Signs in only when the login screen has started nothing yet. `login` is then set to
            // null, so the next pass follows the screen that sign-in opened.
            if (next == null && screen instanceof LoginActivity && login != null) {
                submitLogin((LoginActivity) screen, login, System.getProperty("password", ""));
                final Activity from = screen;
                waitFor("the sign-in", () -> shadowOf(from).peekNextStartedActivity() != null);
                login = null;
                continue;
            }
            if (next == null) {
                break;
            }
            // Takes the class from the started intent's component name.
            screen = follow(screen, (Class<? extends Activity>) Class.forName(next.getComponent().getClassName()));
            idleFor(1000);
        }
        // A real sleep and a final idle let late replies land before anything is printed.
        Thread.sleep(500);
        idle();
        System.out.println("Init at the backend " + server.getBaseUrl() + ": start reports " + server.appStarts.size()
                + ", uuids issued " + server.issuedUuids + ", dictionaries held " + !SpUtils.getKeyString("data" + Global.getUserKind(), "").isEmpty());
        System.out.println("Reached: " + screen.getClass().getSimpleName());
        StringBuilder texts = new StringBuilder();
        collectTexts(screen.getWindow().getDecorView(), texts);
        System.out.println("Texts on screen:" + texts);
        View root = screen.getWindow().getDecorView();
        // `Bitmap.createBitmap` rejects a width or height of 0, so a root that was never laid out
        // still gets a 1 by 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working folder.
        File out = new File("target/screenshot.png");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not `VISIBLE` is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts are added, each on its own line indented by two spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
