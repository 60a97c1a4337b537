/*
 * Robolectric tests of the search flow: the search tab in MainActivity and SearchActivity with its
 * hot and history tabs. Each search leaves the screen as an intent to GoodsItemListActivity, which
 * searched() reads back to get the keyword that was sent. Suggestions, hot keywords and tab
 * contents load asynchronously and are awaited with TestShop.waitUntil. History is checked both on
 * screen and in ShoppingDao, and one test recreates the screen to check that both tabs come back.
 */
package com.zenvizo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenvizo.GoodsScreens;
import com.zenvizo.R;
import com.zenvizo.TestShop;
import com.zenvizo.activity.GoodsItemListActivity;
import com.zenvizo.activity.MainActivity;
import com.zenvizo.activity.SearchActivity;

import app.db.ShoppingDao;

/** Search: suggestions, the search button, hot keywords, recent searches (saved, cleared), the empty keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends GoodsScreens {

	/**
	 * Every search opens GoodsItemListActivity with id "-1000" and the keyword in kwd; this checks
	 * the id and returns the keyword.
	 */
	private static String searched(Activity screen) throws Exception {
		Intent list = next(screen, GoodsItemListActivity.class);
		assertEquals("-1000", list.getStringExtra("id"));
		return list.getStringExtra("kwd");
	}

	@Test
	public void searchTabShowsTheHotKeywords() throws Exception {
		final MainActivity main = main();
		main.findViewById(R.id.linearlayout_search).performClick();
		// The grid exists only once the tab's content is built, so the wait tests for null before
		// counting the three hot keywords.
		TestShop.waitUntil(() -> main.findViewById(R.id.gridview_hot_search) != null
				&& ((GridView) main.findViewById(R.id.gridview_hot_search)).getAdapter().getCount() == 3);
	}

	@Test
	public void suggestionsSearchButtonHotAndRecentSearches() throws Exception {
		MainActivity main = main();
		main.findViewById(R.id.m_search_input).performClick();
		final SearchActivity search = start(SearchActivity.class, next(main, SearchActivity.class));
		TestShop.waitUntil(() -> search.findViewById(R.id.gridview_hot_search) != null
				&& ((GridView) search.findViewById(R.id.gridview_hot_search)).getAdapter().getCount() == 3);
		GridView hot = (GridView) search.findViewById(R.id.gridview_hot_search);
		// Hot keyword 1 is "case"; a click searches it at once, and that search also goes into the
		// history checked below.
		hot.performItemClick(null, 1, 1);
		assertEquals("case", searched(search));

		EditText keyword = (EditText) search.findViewById(R.id.edittext_search_content);
		keyword.setText("case");
		final ListView suggestions = (ListView) search.findViewById(R.id.listview_search_list);
		// The suggestion list shows as soon as text is typed, while its rows arrive later, hence
		// the wait for two.
		assertEquals(View.VISIBLE, suggestions.getVisibility());
		TestShop.waitUntil(() -> suggestions.getAdapter().getCount() == 2);
		assertEquals("1 items", text(suggestions.getAdapter().getView(1, null, suggestions), R.id.textview_search_result_num));
		// A tapped suggestion searches its own name, "Leather case", not the typed "case".
		tap(suggestions, 1);
		assertEquals("Leather case", searched(search));

		search.findViewById(R.id.imageview_clear_text).performClick();
		assertEquals(View.GONE, suggestions.getVisibility());
		search.findViewById(R.id.btn_fragment_search).performClick();
		// An empty keyword only raises a toast and must start no search.
		assertEquals(search.getString(R.string.no_search_content_string), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());
		keyword.setText("charger");
		search.findViewById(R.id.btn_fragment_search).performClick();
		assertEquals("charger", searched(search));

		search.findViewById(R.id.linearlayout_search_2).performClick();
		TestShop.waitUntil(() -> search.findViewById(R.id.linearlayout_history_container) != null);
		LinearLayout history = (LinearLayout) search.findViewById(R.id.linearlayout_history_container);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < history.getChildCount(); i++) {
			rows.add(text(history.getChildAt(i), R.id.textview_search_nam));
		}
		// History lists the searches oldest first: the hot keyword, the suggestion, then the typed
		// keyword.
		assertEquals(Arrays.asList("case", "Leather case", "charger"), rows);
		history.getChildAt(2).performClick();
		assertEquals("charger", searched(search));

		search.findViewById(R.id.button_clear_history).performClick();
		// Clearing takes effect only after the dialog's confirm; it empties both the list on
		// screen and the saved history, and shows the no-data text.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
		assertEquals(0, history.getChildCount());
		assertEquals(View.VISIBLE, search.findViewById(R.id.textview_no_data).getVisibility());
		assertTrue(new ShoppingDao(search).getSearchHistory().isEmpty());

		search.findViewById(R.id.imageview_search_close).performClick();
		assertTrue(search.isFinishing());
	}

	@Test
	public void suggestionsFollowAKeywordWithAnAmpersandAndAnEmptyAnswer() throws Exception {
		// A name containing "&" checks that the whole keyword reaches the suggestion search, not
		// only the part before "&"; this goods is then the one match.
		addGoods("600", "Case & cover", "121", "20.00");
		SearchActivity search = start(SearchActivity.class, null);
		EditText keyword = (EditText) search.findViewById(R.id.edittext_search_content);
		final ListView suggestions = (ListView) search.findViewById(R.id.listview_search_list);
		keyword.setText("Case & cover");
		TestShop.waitUntil(() -> suggestions.getAdapter().getCount() == 1);
		// Lets the list lay out its rows, so getChildAt(0) is not null.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		assertEquals("Case & cover", text(suggestions.getChildAt(0), R.id.textview_search_nam));
		// A keyword with no match must still replace the old rows, leaving the list empty.
		keyword.setText("zzz");
		TestShop.waitUntil(() -> suggestions.getAdapter().getCount() == 0);
		assertEquals(0, suggestions.getCount()); // the list knows its rows are gone
	}

	@Test
	public void theSearchScreenComesBackAfterRecreation() throws Exception {
		ActivityController<SearchActivity> screen = open(SearchActivity.class, null);
		TestShop.waitUntil(() -> screen.get().findViewById(R.id.gridview_hot_search) != null
				&& ((GridView) screen.get().findViewById(R.id.gridview_hot_search)).getAdapter().getCount() == 3);
		// Both tabs are opened before recreate, so each one has content to rebuild.
		screen.get().findViewById(R.id.linearlayout_search_2).performClick();
		TestShop.waitUntil(() -> screen.get().findViewById(R.id.linearlayout_history_container) != null);
		screen.recreate(); // e.g. turned: both tabs come back once
		screen.get().findViewById(R.id.linearlayout_search_1).performClick();
		// isShown confirms the recreated tab is really on screen, not just present in the layout.
		TestShop.waitUntil(() -> screen.get().findViewById(R.id.gridview_hot_search).isShown()
				&& ((GridView) screen.get().findViewById(R.id.gridview_hot_search)).getAdapter().getCount() == 3);
		screen.get().findViewById(R.id.linearlayout_search_2).performClick();
		TestShop.waitUntil(() -> screen.get().findViewById(R.id.linearlayout_history_container).isShown());
	}
}
