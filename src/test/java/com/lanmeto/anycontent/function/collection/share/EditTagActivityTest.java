/*
 * Tests the tag editor's limits on a favorite already saved on the standIn server. A tag named
 * like the all tab is refused as existing, and an eleventh tag, typed or picked from the common
 * list, is refused with a warning. While the field is over the limit, commit neither closes the
 * screen nor changes the server. The test reads tags through CloudEditText.getAllReturnStringList
 * and uses commit to click save and let the main looper run.
 */
package com.lanmeto.anycontent.function.collection.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Editable;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.Screens;
import com.lanmeto.anycontent.StandIn;
import com.lanmeto.anycontent.appwidght.CloudEditText;
import com.lanmeto.anycontent.bean.Favorite;
import com.lanmeto.anycontent.function.collection.CollectionTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditTagActivityTest {
	/**
	 * This URL is saved for the account beforehand with the tag "新闻", the first tag in the final
	 * list.
	 */
	private static final String URL = "https://www.example.org/news/today";
	@Rule
	public StandIn standIn = new StandIn();

	/** At most 10 tags, none named like the "全部" tab: the screen refuses more and saves nothing until they fit. */
	private static void commit(EditTagActivity tags) {
		tags.findViewById(R.id.ll_right).performClick();
		// ButterKnife takes one click per frame
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tagsAreLimitedBeforeTheyAreSaved() {
		standIn.session(CollectionTab.ACCOUNT);
		Favorite fav = new Favorite();
		// The editor only needs the server id of the saved URL; newIntent carries it in.
		fav.id = standIn.server.savedId(CollectionTab.ACCOUNT, URL);
		EditTagActivity tags = Robolectric.buildActivity(EditTagActivity.class,
				EditTagActivity.newIntent(RuntimeEnvironment.getApplication(), fav)).setup().get();
		CloudEditText field = (CloudEditText) tags.findViewById(R.id.et_addtab);
		TextView warning = (TextView) tags.findViewById(R.id.tv_error_hint);
		// Waits until the page's one saved tag has loaded into the field.
		Screens.idleUntil("the page's tags", () -> field.getAllReturnStringList().size() == 1);

		field.append("全部");
		commit(tags);
		assertEquals("该标签已存在", warning.getText().toString());
		Editable text = field.getText();
		// Removes the two characters of "全部" so the field holds only the loaded tag again.
		text.delete(text.length() - 2, text.length());
		// Nine typed tags plus the loaded one make ten; each trailing space closes a tag.
		for (int i = 1; i <= 9; i++)
			field.append("标签" + i + " ");
		assertEquals(10, field.getAllReturnStringList().size());
		((ListView) tags.findViewById(R.id.lv_common_tab)).performItemClick(null, 0, 0);
		// A common tag picked at ten is not added; the count stays ten and the limit warning
		// shows.
		assertEquals(10, field.getAllReturnStringList().size());
		assertEquals("最多只能添加10个标签", warning.getText().toString());
		field.append("多余");
		commit(tags);
		assertFalse(tags.isFinishing());
		// The refused commit leaves the server with only the original tag.
		assertEquals("新闻", standIn.server.saved(CollectionTab.ACCOUNT).get(URL));

		// Deleting the two characters of "多余" brings the field back to ten, so this commit
		// succeeds and stores the tags in field order.
		text.delete(text.length() - 2, text.length());
		commit(tags);
		Screens.idleUntil("the tags saved", tags::isFinishing);
		assertEquals("新闻,标签1,标签2,标签3,标签4,标签5,标签6,标签7,标签8,标签9", standIn.server.saved(CollectionTab.ACCOUNT).get(URL));
	}
}
