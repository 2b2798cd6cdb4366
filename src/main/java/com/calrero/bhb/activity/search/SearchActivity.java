/*
 * Drives the search input through SearchPresenter. The presenter watches the text, and through
 * ISearchView it sets the suggestion adapter and toggles the delete button. Pressing the
 * keyboard's search action with a non-blank trimmed keyword calls doSearch. The delete button
 * clears the input, and cancel closes the screen.
 */
package com.calrero.bhb.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.R;
import com.calrero.bhb.event.KeyWordEvent;

/**
 * The search input: the history while it is empty, the backend's suggestions while typing; a
 * keyword or a suggestion searches.
 */
public class SearchActivity extends BaseActivity implements ISearchView {

    private static final String EXTRA_KEY_WORD = "key_word";

    private EditText input;
    private View deleteView;
    private RecyclerView tipsView;
    private SearchPresenter presenter;

    public static void showSearch(BaseActivity activity, String keyWord) {
        activity.startActivity(new Intent(activity, SearchActivity.class).putExtra(EXTRA_KEY_WORD, keyWord));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        getSupportActionBar().hide();
        input = (EditText) findViewById(R.id.search_input);
        deleteView = findViewById(R.id.search_delete);
        tipsView = (RecyclerView) findViewById(R.id.search_tips);
        tipsView.setLayoutManager(new LinearLayoutManager(this));
        presenter = new SearchPresenter(this);
        presenter.onCreate();
        // The watcher is attached before the keyword passed in is placed at 420, so the presenter
        // also reacts to that initial text.
        input.addTextChangedListener(presenter);
        input.setOnEditorActionListener(this::onEditorAction);
        deleteView.setOnClickListener(v -> input.setText(""));
        findViewById(R.id.search_cancel).setOnClickListener(v -> finish());
        String keyWord = getIntent().getStringExtra(EXTRA_KEY_WORD);
        if (!TextUtils.isEmpty(keyWord)) {
            input.setText(keyWord);
            // Puts the cursor after the passed keyword.
            input.setSelection(keyWord.length());
        }
    }

    private boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
        // Returns true only when the search action was handled; any other action, or blank input,
        // is left to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(getCurrentKeyWord())) {
            presenter.doSearch(new KeyWordEvent(getCurrentKeyWord()), true);
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity itself is torn down.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void setTipsAdapter(RecyclerView.Adapter adapter) {
        // The list is replaced only when a different adapter arrives, so passing the same one
        // again does not reset it.
        if (tipsView.getAdapter() != adapter) {
            tipsView.setAdapter(adapter);
        }
    }

    @Override
    public String getCurrentKeyWord() {
        // Trimmed, so "  java " searches "java", and whitespace-only input counts as empty.
        return input.getText().toString().trim();
    }

    @Override
    public void setInputDeleteShow(boolean isShow) {
        deleteView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
