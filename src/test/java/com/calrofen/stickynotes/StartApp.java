package com.calrofen.stickynotes;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.calrofen.stickynotes.presentation.floatingnotes.NotesService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start here: opens the manifest's launcher activity (with the manifest's Application),
 * lets the main looper run and saves the screen to target/screenshots/start.png.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * What the system provides at the app's start: with the overlay permission the app binds
     * NotesService, and the binder served is the one the service itself returns. The note list
     * loads through AsyncTask's pool: here the pool runs on the main looper, so a test's loads end
     * inside its own idle() and none is left for the next test (the tests share one sandbox).
     */
    public static void beforeStart(Context context) {
        ReflectionHelpers.setStaticField(AsyncTask.class, "THREAD_POOL_EXECUTOR",
                new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>()) {
                    @Override
                    public void execute(Runnable command) {
                        new Handler(Looper.getMainLooper()).post(command);
                    }
                });
        if (Settings.canDrawOverlays(context)) {
            Intent bind = NotesService.createStartFromAppIntent(context);
            shadowOf((Application) context.getApplicationContext()).setComponentNameAndServiceForBindService(
                    new ComponentName(context, NotesService.class),
                    Robolectric.buildService(NotesService.class, bind).create().get().onBind(bind));
        }
    }

    /** Starts the launcher activity the way the launcher does and returns it, resumed and idle. */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws ClassNotFoundException {
        Context context = ApplicationProvider.getApplicationContext();
        beforeStart(context);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher activity in the manifest", intent);
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void start() throws Exception {
        System.out.println("Screenshot: " + screenshot(launch(), "start").getAbsolutePath());
    }
}
