package com.syrinia.keji.scretary;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.syrinia.keji.scretary.activity.R;
import com.syrinia.keji.scretary.activity.WelcomActivity;
import com.syrinia.keji.scretary.apiserver.ApiStandIn;

/**
 * The app's start in its host, Robolectric (README "Start"): starts the API stand-in, launches the
 * manifest's launcher activity past its splash to the login screen, prints what the screen shows
 * and writes a PNG of it to target/start.png. Not part of the test suite (surefire runs *Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

	@Test
	public void start() throws Exception {
		// Started first so Config.ApiServer points at it before the activity makes any call.
		ApiStandIn server = AppTestSupport.startServer();
		try {
			WelcomActivity welcome = Robolectric.buildActivity(WelcomActivity.class).setup().get();
			// Drives the looper's delayed messages until the splash has moved on to the login
			// layout.
			AppTestSupport.await(() -> welcome.findViewById(R.id.lo_login) != null);
			View screen = welcome.getWindow().getDecorView();
			System.out.println("== " + welcome.getClass().getSimpleName() + " (API stand-in on port "
					+ server.getPort() + ") ==");
			System.out.print(AppTestSupport.texts(screen));
			// The decor view must already be laid out; its size sets the image size.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			File png = new File("target/start.png");
			FileOutputStream out = new FileOutputStream(png);
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("== screenshot: " + png.getAbsolutePath() + " ==");
		} finally {
			// Stops the server even when waiting or drawing throws.
			server.stop();
		}
	}
}
