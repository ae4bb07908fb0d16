package com.bravalia.official.tiktokstarindia;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import standin.Backend;

/** The app's host under Robolectric: the stand-in backend, the main looper and the screen. */
final class Host {
    static final File DATA = new File(System.getProperty("data", "../stubs/data"));

    private Host() {
    }

    private static Backend backend;
    private static File copy;

    /** A copy of stubs/data that the tests may change (uploads, config). */
    static synchronized File data() throws IOException {
        if (copy == null) {
            copy = Files.createTempDirectory("data").toFile();
            Path from = DATA.toPath();
            try (Stream<Path> paths = Files.walk(from)) {
                for (Path path : (Iterable<Path>) paths::iterator) {
                    Files.copy(path, copy.toPath().resolve(from.relativize(path).toString()), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return copy;
    }

    /** MainActivity started as its users start it, run until the feed and the tabs show. */
    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> {
            RecyclerView list = activity.findViewById(R.id.recyclerVideoList);
            return list != null && list.getChildCount() > 0 && activity.findViewById(R.id.clTabs).getVisibility() == View.VISIBLE;
        }, 30);
        return activity;
    }

    /**
     * Starts the stand-in backend on a loopback port, once, and points the app's backend setting at
     * it. Called from @BeforeClass, before the application and its clients are created.
     */
    static synchronized Backend backend(File data) throws IOException {
        if (backend == null) {
            backend = Backend.start(Integer.getInteger("port", 0), data);
            System.setProperty("backend.url", backend.url());
            // As on a device, so that Retrofit hands its callbacks to the main thread.
            System.setProperty("java.vm.name", "Dalvik");
        }
        return backend;
    }

    /** Runs the main looper, 50 ms of clock at a time, until the condition holds. */
    static boolean idleUntil(BooleanSupplier condition, long seconds) {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return true;
    }

    /** The visible views, one a line: class, id and text. */
    static String screen(View view) {
        StringBuilder out = new StringBuilder();
        screen(view, "", out);
        return out.toString();
    }

    private static void screen(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() > 0) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                screen(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }

    static void png(View view, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
