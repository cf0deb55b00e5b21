/*
 * Exercises the profile tab of MainActivity and the two edit screens it opens, feeding every
 * activity result back by hand. The tab is reached by clicking the fourth child of the navigation
 * bar. An avatar change goes through a popup, then a pick or capture intent, then a crop intent,
 * each answered with receiveResult, and ends in an upload whose toast and server profile are
 * checked. The edit screens are built from the intent the tab started, and their result code and
 * intent are passed back to MainActivity so the tab updates. Because the image loader drops a
 * later load while an earlier one is still running, the avatar checks first wait for the initial
 * load to settle.
 */
package com.lanmeto.anycontent.function.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.Screens;
import com.lanmeto.anycontent.StandIn;
import com.lanmeto.anycontent.ui.MainActivity;
import com.lanmeto.anycontent.util.SharedPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/** The profile tab (avatar, nickname, e-mail, "my company") and the checks of the two edit screens. */
@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {
	/**
	 * Each test reaches its account session and server data through this rule.
	 */
	@Rule
	public StandIn standIn = new StandIn();

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * A setting item holds its value in a child tv_setting_content, and this reads that child of
	 * the item with the given id.
	 */
	static String content(View root, int item) {
		return ((TextView) root.findViewById(item).findViewById(R.id.tv_setting_content)).getText().toString();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits until the profile's first avatar loads have ended: the image loader drops a later load for the view while an earlier one is still on its way. */
	void avatarLoaded(View tab) {
		ImageView avatar = tab.findViewById(R.id.img_user);
		// Settled means a bitmap is shown and the server has seen no request for over 300 ms; an
		// upload started before then would be dropped while the first load is still on its way.
		Screens.idleUntil("the first avatar", () -> avatar.getDrawable() instanceof BitmapDrawable && standIn.server.quietMillis() > 300);
	}

	/** Waits until the profile's avatar shows the colour (from the avatar host, after an upload). */
	static void showsAvatar(View tab, int colour) {
		ImageView avatar = tab.findViewById(R.id.img_user);
		Screens.idleUntil("the uploaded avatar", () -> {
			// Anything other than a BitmapDrawable counts as black (0), so the wait goes on until
			// a bitmap is drawn.
			int p = avatar.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(5, 5) : 0;
			// The summed RGB distance must stay under 12 to allow for compression; black against
			// 0xFF2E7D32 gives 46 + 125 + 50 = 221, far outside that.
			return Math.abs(Color.red(p) - Color.red(colour)) + Math.abs(Color.green(p) - Color.green(colour)) + Math.abs(Color.blue(p) - Color.blue(colour)) < 12;
		});
	}

	@Test
	public void adminChangesAvatarNicknameAndEmailOnTheProfileTab() {
		standIn.session("13800000001");
		// The stored name and e-mail are what the tab shows when it opens.
		SharedPreference.putString("username", "李明", context);
		SharedPreference.putString("useremail", "liming@lanhai.example", context);
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				MainActivity.newIntent(context, MainActivity.MANUAL_LOGIN)).setup().get();
		((ViewGroup) main.findViewById(R.id.ll_navigationbar)).getChildAt(3).performClick();
		View tab = main.getPersonalFragment().getView();
		assertEquals("李明", content(tab, R.id.siv_setting_name));
		// The company item only turns visible once its data arrives, so the test waits for it.
		Screens.idleUntil("my company", () -> tab.findViewById(R.id.siv_my_company).getVisibility() == View.VISIBLE);

		// avatar: gallery, crop, upload
		avatarLoaded(tab);
		tab.findViewById(R.id.img_user).performClick();
		// The avatar tap opens a popup, and its gallery entry starts an ACTION_PICK for a result.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_choicePhoto).performClick();
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked image's content URI goes back to MainActivity, which answers by starting the
		// crop.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap face = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		face.eraseColor(0xFF2E7D32);
		// The crop result carries a 300 by 300 bitmap in the "data" extra, and that bitmap is what
		// gets uploaded.
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", face));
		Screens.idleUntil("the upload", () -> "头像上传成功".equals(Screens.toastText()));
		// The profile's face field stops being 0 once the upload is stored.
		assertFalse(standIn.server.profile("13800000001").endsWith(" face=0"));
		// the profile then shows it, from the avatar host the code names (the stand-in, as the JVM's HTTP proxy)
		showsAvatar(tab, 0xFF2E7D32);

		tab.findViewById(R.id.siv_setting_name).performClick();
		Intent name = shadowOf(main).getNextStartedActivityForResult().intent;
		UpdateNicknameActivity n = Robolectric.buildActivity(UpdateNicknameActivity.class, name).setup().get();
		((EditText) n.findViewById(R.id.et_update_nickname)).setText(" 明明 ");
		// ll_right_icon is the save action in the title bar.
		n.findViewById(R.id.ll_right_icon).performClick();
		// Saving calls the server, so the screen only finishes after the server answers.
		Screens.idleUntil("the nickname saved", n::isFinishing);
		// The tab refreshes its name only when the edit screen's result code and intent are handed
		// back to MainActivity.
		shadowOf(main).receiveResult(name, shadowOf(n).getResultCode(), shadowOf(n).getResultIntent());
		// The leading and trailing spaces are trimmed before the name is saved.
		assertEquals("明明", content(tab, R.id.siv_setting_name));

		tab.findViewById(R.id.siv_setting_email).performClick();
		Intent mail = shadowOf(main).getNextStartedActivityForResult().intent;
		UpdateEmailActivity m = Robolectric.buildActivity(UpdateEmailActivity.class, mail).setup().get();
		((EditText) m.findViewById(R.id.et_update_email)).setText("ming@lanhai.example");
		m.findViewById(R.id.ll_right_icon).performClick();
		Screens.idleUntil("the e-mail saved", m::isFinishing);
		shadowOf(main).receiveResult(mail, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
		assertEquals("ming@lanhai.example", content(tab, R.id.siv_setting_email));
		// Both edits reach the server profile in its "name=... mail=..." form.
		assertTrue(standIn.server.profile("13800000001"), standIn.server.profile("13800000001").startsWith("name=明明 mail=ming@lanhai.example "));
	}

	/** The camera route: the capture gets a file output it can write (the phone's media scan answers), and the picture taken becomes the avatar. */
	@Test
	public void pictureTakenWithTheCameraBecomesTheAvatar() throws Exception {
		standIn.session("13800000003");
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				MainActivity.newIntent(context, MainActivity.MANUAL_LOGIN)).setup().get();
		((ViewGroup) main.findViewById(R.id.ll_navigationbar)).getChildAt(3).performClick();
		View tab = main.getPersonalFragment().getView();
		avatarLoaded(tab);
		tab.findViewById(R.id.img_user).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_takephoto).performClick();
		Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The capture intent must carry an EXTRA_OUTPUT, and its path is written as a plain file
		// below.
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// the camera writes its picture to the output
		Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xFF1565C0);
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The capture result carries no data, so the picture has to be read from the output the
		// code set.
		shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
		Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// the cropper reads the picture from the uri it is given
		Bitmap taken = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(crop.getData()));
		// The cropped bitmap is scaled to 300 by 300, the same size as in the gallery route.
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createScaledBitmap(taken, 300, 300, true)));
		Screens.idleUntil("the upload", () -> "头像上传成功".equals(Screens.toastText()));
		assertFalse(standIn.server.profile("13800000003").endsWith(" face=0"));
		// 0xFF1565C0 has red, green and blue values 21, 101 and 192.
		showsAvatar(tab, 0xFF1565C0);
	}

	/** Taking a photo with the SD card gone: the camera stays closed and the reason stays up as long as any other toast. */
	@Test
	public void noCameraWithoutTheSdCardAndTheToastSaysWhy() {
		standIn.session("13800000003");
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				MainActivity.newIntent(context, MainActivity.MANUAL_LOGIN)).setup().get();
		((ViewGroup) main.findViewById(R.id.ll_navigationbar)).getChildAt(3).performClick();
		// External storage is marked removed before the camera entry is tapped.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		main.getPersonalFragment().getView().findViewById(R.id.img_user).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_takephoto).performClick();
		// Without storage, no capture activity is started.
		assertEquals(null, shadowOf(main).getNextStartedActivityForResult());
		assertEquals("SD卡不可用", Screens.toastText());
		// Running the main looper lets any pending toast timeouts fire, and the toast must still
		// be up afterwards.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Screens.toastUp());
	}

	@Test
	public void nicknameMustDifferFromTheAccountBeFilledAndFitThirtyBytes() {
		standIn.session("13800000003");
		SharedPreference.putString("username", "张伟", context);
		// Built without an intent, the screen starts from the stored name, so the delete button
		// shows at once.
		UpdateNicknameActivity n = Robolectric.buildActivity(UpdateNicknameActivity.class).setup().get();
		EditText field = n.findViewById(R.id.et_update_nickname);
		assertEquals(View.VISIBLE, n.findViewById(R.id.tv_delete_word).getVisibility());
		field.setText("");
		// The delete button hides as soon as the field is empty.
		assertEquals(View.INVISIBLE, n.findViewById(R.id.tv_delete_word).getVisibility());
		field.setText("13800000003");
		// A nickname equal to the account is refused with a toast rather than the hint.
		n.findViewById(R.id.ll_right_icon).performClick();
		assertEquals("昵称不能与账号相同", Screens.toastText());
		// Whitespace alone counts as empty, so two spaces get the empty-name hint.
		field.setText("  ");
		n.findViewById(R.id.ll_right_icon).performClick();
		assertEquals("昵称不能为空", text(n, R.id.tv_hint));
		// Sixteen Chinese characters, one more than the fifteen the hint allows.
		field.setText("一二三四五六七八九十一二三四五六");
		n.findViewById(R.id.ll_right_icon).performClick();
		assertEquals("昵称太长，最多15个汉字或30个字符", text(n, R.id.tv_hint));
		// A refused nickname leaves the screen open.
		assertFalse(n.isFinishing());
		field.setText("张伟");
		n.findViewById(R.id.ll_right_icon).performClick();
		// Saving the unchanged name still finishes the screen and still writes to the server.
		assertTrue(n.isFinishing());
		// The default of true shows that isChange was set, and set to false.
		assertFalse(shadowOf(n).getResultIntent().getBooleanExtra("isChange", true));
		assertTrue(standIn.server.profile("13800000003").startsWith("name=张伟 "));
	}

	@Test
	public void emailMustBeFilledWellFormedAndFreeOnTheServer() {
		standIn.session("13800000003");
		UpdateEmailActivity m = Robolectric.buildActivity(UpdateEmailActivity.class).setup().get();
		EditText field = m.findViewById(R.id.et_update_email);
		// Saving an empty field shows the empty hint, and the delete button stays hidden until
		// there is text.
		m.findViewById(R.id.ll_right_icon).performClick();
		assertEquals("邮箱不能为空", text(m, R.id.tv_hint));
		assertEquals(View.INVISIBLE, m.findViewById(R.id.tv_delete_word).getVisibility());
		field.setText("wei.example");
		assertEquals(View.VISIBLE, m.findViewById(R.id.tv_delete_word).getVisibility());
		m.findViewById(R.id.ll_right_icon).performClick();
		assertEquals("邮箱格式不正确", text(m, R.id.tv_hint));
		// This address is already held on the server by another account.
		field.setText("liming@lanhai.example");
		m.findViewById(R.id.ll_right_icon).performClick();
		// The refusal arrives from the server, so the test waits for any hint text.
		Screens.idleUntil("the server's refusal", () -> !text(m, R.id.tv_hint).isEmpty());
		assertFalse(m.isFinishing());
		// The account's e-mail on the server is unchanged.
		assertTrue(standIn.server.profile("13800000003").contains(" mail=zhangwei@mail.example "));
		// Nothing is written to the preferences when the server refuses.
		assertEquals(null, SharedPreference.getString("useremail", null, context));
	}
}
