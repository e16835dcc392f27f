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
import java.util.concurrent.ThreadPoolExecutor;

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
     * NotesService, and the binder served is the one the service itself returns. Loads an
     * earlier test left running are dropped first.
     */
    public static void beforeStart(Context context) throws Exception {
        dropLoadsOfEarlierTests((Application) context.getApplicationContext());
        if (Settings.canDrawOverlays(context)) {
            Intent bind = NotesService.createStartFromAppIntent(context);
            shadowOf((Application) context.getApplicationContext()).setComponentNameAndServiceForBindService(
                    new ComponentName(context, NotesService.class),
                    Robolectric.buildService(NotesService.class, bind).create().get().onBind(bind));
        }
    }

    private static Application lastStarted;

    /**
     * The tests run one after another in one sandbox: a note list an earlier test left loading
     * would deliver its result into this test's main looper (in the app, one process has one
     * list). At a test's first start that load is let end and its result dropped.
     */
    private static void dropLoadsOfEarlierTests(Application app) throws Exception {
        if (app == lastStarted) {
            return;
        }
        lastStarted = app;
        ThreadPoolExecutor loads = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 500 && (loads.getActiveCount() > 0 || !loads.getQueue().isEmpty()); i++) {
            Thread.sleep(10);
        }
        Handler results = ReflectionHelpers.getStaticField(
                Class.forName("androidx.loader.content.ModernAsyncTask"), "sHandler");
        if (results != null) {
            results.removeCallbacksAndMessages(null);
        }
    }

    /** Starts the launcher activity the way the launcher does and returns it, resumed and idle. */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws Exception {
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
