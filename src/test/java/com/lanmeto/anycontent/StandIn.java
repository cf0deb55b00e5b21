/*
 * JUnit rule that gives each test a fresh StandInServer on a free port and points the app's domain
 * settings and the JVM's HTTP proxy at it. before() also resets state that static fields carry
 * from one test to the next: the preferences, EventBus's default bus, ButterKnife's click gate and
 * CustomToast's handler. after() drains replies still in flight, stops the server, restores the
 * proxy properties and closes the test's windows, in that order. session, requestToJoin and
 * weChatSession put an account into the states that the tests route on.
 */
package com.lanmeto.anycontent;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.WindowManagerGlobal;

import com.lanmeto.anycontent.client.CloudPost.CertyfyApplyClient;
import com.lanmeto.anycontent.bean.AuthInfoNew;
import com.lanmeto.anycontent.client.EACPClient;
import com.lanmeto.anycontent.client.base.BaseClient;
import com.lanmeto.anycontent.common.Config;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.util.SharedPreference;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import standin.media.MediaScanProvider;
import standin.server.StandInServer;

/**
 * JUnit rule: the stand-in server on a free port for each test, with the app's settings pointing at it.
 * Seed accounts (password 123456): 13800000001 admin of a company, 13800000002 its member, 13800000003 no company.
 */
public class StandIn extends ExternalResource {
	public StandInServer server;
	private String[] proxy;

	@Override
	protected void before() throws Throwable {
		// SharedPreference keeps its first instance in a static field, which outlives each test's application
		SharedPreference.getInstance(RuntimeEnvironment.getApplication()).edit().clear().commit();
		// the app keeps its files and databases on the SD card, mounted as on a phone
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the phone's media provider, which scans a camera's file:// output before the camera starts
		Robolectric.setupContentProvider(MediaScanProvider.class, MediaStore.AUTHORITY);
		// EventBus's default bus is static too: screens of earlier tests, never destroyed, would still get events
		java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		// With defaultInstance set to null, EventBus.getDefault() builds a fresh bus on its next
		// call.
		bus.set(null, null);
		// ButterKnife's click listeners take one tap until a post re-enables them; a test that ends first leaves them off
		java.lang.reflect.Field taps = DebouncingOnClickListener.class.getDeclaredField("enabled");
		taps.setAccessible(true);
		// enabled is static and shared by every debounced listener, so it is forced back on before
		// the test's first click.
		taps.set(null, true);
		Screens.watchToasts();
		// Port 0 lets the server take any free port, which port() then reports for the domain
		// settings.
		server = StandInServer.start(0);
		Config.mDomainIp = "127.0.0.1:" + server.port();
		Config.mDomain = server.baseUrl();
		// BaseClient.mDomain is set alongside the Config fields so that both point at the server's
		// host and port.
		BaseClient.mDomain = Config.mDomainIp;
		// The returned pairs are kept so after() can undo exactly these properties.
		proxy = proxy(server);
	}

	@Override
	protected void after() {
		// replies still on their way belong to this test: they arrive here, not in the next test
		long end = System.currentTimeMillis() + 2000;
		// The loop keeps going until the server has had 300 ms without a request or 2 s have
		// passed; the do-while runs the looper at least once, even when the server is already
		// quiet.
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		} while (server.quietMillis() < 300 && System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
		// Restores the proxy properties to their values from before the test, clearing any that
		// were unset.
		properties(proxy);
		// the test's screens close with it: an image that a loader hands over later then lays out no window while
		// the next test's environment is being set up
		WindowManagerGlobal.getInstance().closeAll(null, null, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Makes the stand-in the JVM's HTTP proxy, for the avatar host the code names (127.* stays direct); returns what undoes it. */
	public static String[] proxy(StandInServer server) {
		// Requests to localhost and 127.*, including the app's calls to the server, go direct; any
		// other host reached over plain HTTP is sent through the server as a proxy.
		return properties("http.proxyHost", "127.0.0.1", "http.proxyPort", String.valueOf(server.port()), "http.nonProxyHosts", "localhost|127.*");
	}

	/** Sets system properties from key, value pairs (a null value clears one); returns the pairs that undo it. */
	public static String[] properties(String... kv) {
		String[] old = kv.clone();
		for (int i = 0; i < kv.length; i += 2) {
			// setProperty and clearProperty both return the previous value, so old ends up with
			// each key followed by what it held before, or null when it was unset. Example:
			// properties("a", "x") with a unset returns {"a", null}, and passing that back clears
			// a again. An odd number of entries fails on the last key.
			old[i + 1] = kv[i + 1] == null ? System.clearProperty(kv[i]) : System.setProperty(kv[i], kv[i + 1]);
		}
		return old;
	}

	/** Stores a session for the account as the log-in screen stores it, with a token the server issued. */
	public void session(String account) {
		Context context = RuntimeEnvironment.getApplication();
		SharedPreference.setTokenId(context, server.newToken(account));
		SharedPreference.setUserId(context, server.userId(account));
		SharedPreference.putString("account", account, context);
		SharedPreference.putString("phone", account, context);
		// The flags follow the server's seed data: the admin gets isCompanyAdmin, a member of a
		// company gets isCompanyMember, and an account with no company gets isUser and an empty
		// companyId.
		boolean admin = server.isCompanyAdmin(account);
		String company = server.companyOf(account);
		SharedPreference.putBoolean("isCompanyAdmin", admin, context);
		SharedPreference.putBoolean("isCompanyMember", !admin && company != null, context);
		SharedPreference.putBoolean("isUser", company == null, context);
		SharedPreference.putString("companyId", company == null ? "" : company, context);
	}

	/** The account asks to join the company (by name) as the join screen asks; the account stays logged in. */
	public void requestToJoin(String account, String company) {
		// The request is sent with the account logged in, so its session is stored first with a
		// freshly issued token.
		session(account);
		final boolean[] sent = {false};
		new CertyfyApplyClient(RuntimeEnvironment.getApplication()).applyJoinCompany(server.companyId(company), company, "",
				new CertyfyApplyClient.OnApplyJoinCCallback() {
					@Override
					public void onSuccess() {
						sent[0] = true;
					}

					@Override
					public void onFailure(ErrorInfo error) {
						// The AssertionError carries the server's error code, so a refused join
						// shows why.
						throw new AssertionError("join request failed: " + error.errorCode);
					}
				});
		Screens.idleUntil("the join request", () -> sent[0]);
	}

	/** Logs in with a WeChat identity through user/appotherloginv2 and stores the session as the log-in screen does. */
	public void weChatSession(String unionid, String nickname) {
		Context context = RuntimeEnvironment.getApplication();
		AtomicReference<AuthInfoNew> auth = new AtomicReference<>();
		new EACPClient(context).LoginFromThirdParty(unionid, nickname, "weixin", new EACPClient.OnLoginFromThirdPartyListener() {
			public void OnLoginFromThirdPartySuccess(AuthInfoNew info) {
				auth.set(info);
			}

			public void OnLoginFromThirdPartyFailure(ErrorInfo errorInfo) {
				throw new AssertionError("WeChat log-in failed: " + errorInfo.errorCode);
			}
		});
		// auth stays null until the callback runs, so the token and user id below can only be read
		// after this wait.
		Screens.idleUntil("WeChat log-in", () -> auth.get() != null);
		SharedPreference.setTokenId(context, auth.get().mTokenid);
		SharedPreference.setUserId(context, auth.get().mUserid);
		SharedPreference.putString("account", "", context);
		SharedPreference.putString("username", nickname, context);
		SharedPreference.putString("login_mode", "weixin", context);
	}

	/** An HTTP call as a web page or the app makes it: GET the url, or POST the form to it; the reply body. */
	public static String http(String url, String form) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (form != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		}
		// Replies of 400 and above are read from the error stream, so their body is returned
		// instead of getInputStream throwing an IOException. setDoOutput above makes
		// HttpURLConnection send a POST.
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
