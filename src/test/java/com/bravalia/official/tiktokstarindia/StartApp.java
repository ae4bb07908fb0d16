package com.bravalia.official.tiktokstarindia;

import android.view.View;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.Backend;

/**
 * The app as its users start it: MainActivity in its host, against the stand-in backend serving
 * -Ddata (default stubs/data) on -Dport (default any free port). Runs until the feed shows,
 * prints the visible screen and writes it to -Dpng (default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @BeforeClass
    public static void backend() throws Exception {
        Backend backend = Host.backend(Host.DATA);
        System.out.println("backend " + backend.url() + " serving " + Host.DATA.getAbsolutePath());
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = Host.start();
        View root = activity.getWindow().getDecorView();
        System.out.print(Host.screen(root));
        File png = new File(System.getProperty("png", "target/screen.png"));
        Host.png(root, png);
        System.out.println("screen written to " + png.getAbsolutePath());
    }
}
