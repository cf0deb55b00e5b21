/*
 * Runs the app from its launcher activity against a fresh StandInServer and follows each screen it
 * opens, then prints the last screen's visible texts and saves a PNG of its window. It sets the
 * domains and proxy as the StandIn rule does, but none of the rule's resets, so preferences and
 * other static state start as Robolectric provides them. The server is stopped and the proxy
 * properties are restored in finally, even when a screen fails to open.
 */
package com.lanmeto.anycontent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmeto.anycontent.client.base.BaseClient;
import com.lanmeto.anycontent.common.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.media.MediaScanProvider;
import standin.server.StandInServer;

/**
 * Starts the app under Robolectric (README: "Start the app"): the stand-in server on a free port, then the
 * manifest's launcher activity and each screen it opens in turn; prints the screen it reaches with its visible
 * texts and saves a screenshot to target/screenshot.png. Not named like a test, so `mvn test` skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		StandInServer server = StandInServer.start(0);
		Config.mDomainIp = "127.0.0.1:" + server.port();
		Config.mDomain = server.baseUrl();
		BaseClient.mDomain = Config.mDomainIp;
		String[] proxy = StandIn.proxy(server);
		Robolectric.setupContentProvider(MediaScanProvider.class, MediaStore.AUTHORITY);
		try {
			Context app = RuntimeEnvironment.getApplication();
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity screen = open(intent);
			// The chain stops when a screen opens nothing within 5 seconds; that screen is the one
			// reported.
			for (Intent next; (next = Screens.nextStarted(screen, 5000)) != null; )
				screen = open(next);
			System.out.println("Screen reached: " + screen.getClass().getName());
			View root = screen.getWindow().getDecorView();
			printTexts(root);
			// NATIVE graphics mode makes the decor view draw actual pixels. The bitmap takes the
			// size the window was laid out at.
			Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(shot));
			// The path is relative, so the file lands in the target folder under the working
			// directory, which must already exist.
			File png = new File("target/screenshot.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screenshot: " + png.getAbsolutePath());
		} finally {
			server.stop();
			StandIn.properties(proxy);
		}
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) throws ClassNotFoundException {
		// The Intent must name its component. The activity is built with that Intent so its extras
		// reach the screen.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		System.out.println("Opening " + type.getSimpleName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void printTexts(View view) {
		// A view that is not shown is skipped along with all its children. The walk is depth
		// first, so texts print in layout order.
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
