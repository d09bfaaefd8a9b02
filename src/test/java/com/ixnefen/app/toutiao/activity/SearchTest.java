/*
 * Exercises the search screen opened from the home: hot words, suggestions while typing, paged
 * results, the history kept in the search_history preferences, and opening a result. The local
 * texts helper lays a list out and collects the text of every row that holds the given view id.
 * await polls it until a list matches what the server answers.
 */
package com.ixnefen.app.toutiao.activity;

import static com.ixnefen.app.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnefen.app.Served;
import com.ixnefen.app.toutiao.MainFragmentTest;
import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.womantoutiao.StartupActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Search from the home: hot words, suggestions, results and their pages, the history, a result.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Rule
    public final Served served = new Served();

    /** The texts of a list's laid-out items, in views of that id. */
    private static List<String> texts(RecyclerView list, int id) {
        // The list is laid out first, so its children reflect the adapter's latest data when they
        // are read.
        MainFragmentTest.layOutAll(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            // Rows without a view of that id are skipped, so only matching rows are collected.
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** The search screen, opened from the home. */
    private static SearchActivity fromHome() {
        StartupActivity home = Robolectric.buildActivity(StartupActivity.class).setup().get();
        home.findViewById(R.id.main_search).performClick();
        // The intent the home started is read from the application's shadow and built into the
        // search screen by hand.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(SearchActivity.class, open).setup().get();
    }

    /**
     * Returns the stored history, or an empty string when none is stored. Each entry is followed
     * by a comma.
     */
    private static String history() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("search_history", Context.MODE_PRIVATE)
                .getString("history", "");
    }

    @Test
    public void aSearchPagesKeepsItsWordAndOpensAResult() {
        // ten earlier searches, oldest first, as the screen stores them
        RuntimeEnvironment.getApplication().getSharedPreferences("search_history", Context.MODE_PRIVATE).edit()
                .putString("history", "w1,w2,w3,w4,w5,w6,w7,w8,w9,w10,").commit();
        SearchActivity search = fromHome();
        RecyclerView hot = search.findViewById(R.id.rv_search_hot);
        assertTrue(await(() -> texts(hot, R.id.tv_search_hot).equals(List.of("科技", "微视频", "体育"))));

        EditText input = search.findViewById(R.id.et_search_content);
        input.setText("新闻 1");
        RecyclerView suggestions = search.findViewById(R.id.rv_search_word);
        assertTrue(await(() -> texts(suggestions, R.id.tv_search_hot).contains("科技新闻 13")));
        // The suggestions for 新闻 1 are every title containing it, in the order the server answers.
        assertEquals(List.of("科技新闻 13", "娱乐新闻 12", "体育新闻 11", "科技新闻 10", "科技新闻 1"),
                texts(suggestions, R.id.tv_search_hot));

        input.setText("新闻");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.rv_search_result);
        // The first page holds 10 results, and onLoadMore fetches page 2 with the remaining 3, 13
        // in all.
        assertTrue(await(() -> texts(results, R.id.text).size() == 10));
        assertTrue(texts(results, R.id.text).stream().allMatch(title -> title.contains("新闻")));
        search.onLoadMore();
        assertTrue(await(() -> texts(results, R.id.text).size() == 13));
        assertEquals("2", served.server.requests.stream().filter(call -> "todayHeadline.getSearchResult".equals(call.requestMethod))
                .reduce((a, b) -> b).get().param("page"));
        // the word is newest in the history, which keeps ten
        assertEquals("w2,w3,w4,w5,w6,w7,w8,w9,w10,新闻,", history());

        MainFragmentTest.layOutAll(results);
        // Row 1's click opens the detail, whose intent must carry from_search and the key a1013.
        results.getChildAt(1).findViewById(R.id.llPlainText).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("from_search", detail.getStringExtra("from"));
        assertEquals("a1013", detail.getStringExtra("uniquekey"));
    }

    @Test
    public void aStoredWordSearchedAgainMovesOnlyItsOwnEntry() {
        RuntimeEnvironment.getApplication().getSharedPreferences("search_history", Context.MODE_PRIVATE).edit()
                .putString("history", "科技新闻,科技,体育,").commit();
        SearchActivity search = fromHome();
        EditText input = search.findViewById(R.id.et_search_content);
        input.setText("科技");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching 科技 again moves only its own entry to the end, leaving 科技新闻, which starts with
        // it, in place.
        assertEquals("科技新闻,体育,科技,", history());
    }

    @Test
    public void aPickedSuggestionIsSearchedAndAnEmptyWordIsNot() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = search.findViewById(R.id.et_search_content);
        // Searching with an empty input sends no search request.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(served.server.requests.stream().anyMatch(call -> "todayHeadline.getSearchResult".equals(call.requestMethod)));

        input.setText("体育");
        RecyclerView suggestions = search.findViewById(R.id.rv_search_word);
        assertTrue(await(() -> texts(suggestions, R.id.tv_search_hot).contains("体育新闻 8")));
        MainFragmentTest.layOutAll(suggestions);
        // Clicking suggestion row 1 searches its word, which gives the single result 体育新闻 8.
        suggestions.getChildAt(1).performClick();
        RecyclerView results = search.findViewById(R.id.rv_search_result);
        assertTrue(await(() -> texts(results, R.id.text).equals(List.of("体育新闻 8"))));
    }
}
