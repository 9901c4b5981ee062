/*
 * Opens the launcher activity through the package's own launch intent, so it starts as the home
 * screen would start it. It then draws the decor view into a bitmap of the window's size and
 * writes that bitmap as a PNG. The printed absolute path tells the caller where the screen image
 * went.
 */
package com.bratelix.critters;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (mvn test -Dtest=Launcher): launches the launcher activity as the home screen does,
 * renders its window to target/screen.png and prints that path.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.bratelix.critters");
		// visible attaches the window so the decor view is measured and laid out before it is
		// drawn.
		View window = Robolectric.buildActivity(CrawlingCrittersActivity.class, launch)
				.setup().visible().get().getWindow().getDecorView();
		// Bitmap.createBitmap throws if the window has no width or height.
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		// Relative to the working directory that the test runs in.
		File file = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 does not change the output.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(file.getAbsolutePath());
	}
}
