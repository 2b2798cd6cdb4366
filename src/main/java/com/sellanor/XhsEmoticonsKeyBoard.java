/*
 * Builds the chat input bar in code: a row with the text box and three buttons, above a 200dp
 * panel that holds the emoticon grid and, once added, the caller's function view. The emoticon and
 * "+" buttons both go through showPanel, which shows only the chosen child and toggles the panel.
 * Tapping a grid cell inserts that cell's text at the cursor. A text watcher swaps the "+" and
 * send buttons, so only one of them shows at a time.
 */
package com.sellanor;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellanor.common.Constants;
import com.sellanor.common.data.EmojiBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's input bar: the text box, an emoticon button that opens the emoticon grid, a "+"
 * button that opens the panel added with addFuncView, and the send button shown once there is
 * text. A picked emoticon goes into the text as its character or its "[名]" name.
 */
public class XhsEmoticonsKeyBoard extends LinearLayout {

    private final EditText etChat;
    private final Button btnSend;
    private final Button btnFace;
    private final Button btnMultimedia;
    private final FrameLayout panel;
    private final GridView emoticons;
    private View funcView;

    public XhsEmoticonsKeyBoard(Context context) {
        this(context, null);
    }

    public XhsEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        etChat = new EditText(context);
        etChat.setId(R.id.et_chat);
        btnFace = button(context, R.id.btn_face, "表情");
        btnMultimedia = button(context, R.id.btn_multimedia, "+");
        btnSend = button(context, R.id.btn_send, "发送");
        btnSend.setVisibility(GONE);
        bar.addView(etChat, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(btnFace);
        bar.addView(btnMultimedia);
        bar.addView(btnSend);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        panel = new FrameLayout(context);
        panel.setVisibility(GONE);
        // 200dp tall, e.g. 600px at density 3.0, whether the grid or the function view is showing.
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (200 * getResources().getDisplayMetrics().density)));
        emoticons = new GridView(context);
        emoticons.setId(R.id.emoticon_grid);
        emoticons.setNumColumns(7);
        emoticons.setAdapter(new EmoticonAdapter());
        // The adapter's items are the texts, so the string of the clicked cell is what goes into
        // the box.
        emoticons.setOnItemClickListener((parent, view, position, id) -> insert((String) parent.getItemAtPosition(position)));
        panel.addView(emoticons);
        btnFace.setOnClickListener(v -> showPanel(emoticons));
        // Before addFuncView is called, funcView is null and showPanel ignores the tap.
        btnMultimedia.setOnClickListener(v -> showPanel(funcView));
        etChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace counts as text here, so a single space already brings up the send
                // button.
                boolean hasText = !TextUtils.isEmpty(s);
                btnSend.setVisibility(hasText ? VISIBLE : GONE);
                btnMultimedia.setVisibility(hasText ? GONE : VISIBLE);
            }
        });
    }

    private static Button button(Context context, int id, String text) {
        Button b = new Button(context);
        b.setId(id);
        b.setText(text);
        return b;
    }

    public EditText getEtChat() {
        return etChat;
    }

    public Button getBtnSend() {
        return btnSend;
    }

    /** The "+" panel's content. */
    public void addFuncView(View view) {
        funcView = view;
        // Added as a further child beside the grid and hidden until its button is tapped; if this
        // is called again, another view is added and funcView keeps only the latest one.
        panel.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setVisibility(GONE);
    }

    private void showPanel(View content) {
        if (content == null) {
            return;
        }
        // Open means the panel already shows this content, so tapping the same button again closes
        // it, while tapping the other button switches the content and keeps the panel open.
        boolean open = panel.getVisibility() == VISIBLE && content.getVisibility() == VISIBLE;
        // Every child except the chosen one is hidden, so the grid and the function view never
        // show together.
        for (int i = 0; i < panel.getChildCount(); i++) {
            panel.getChildAt(i).setVisibility(panel.getChildAt(i) == content ? VISIBLE : GONE);
        }
        panel.setVisibility(open ? GONE : VISIBLE);
    }

    /** Closes the emoticon or "+" panel. */
    public void reset() {
        panel.setVisibility(GONE);
    }

    private void insert(String text) {
        // With no cursor getSelectionStart is -1, so clamping to 0 puts the text at the front; a
        // selected range is kept and the text goes in before it.
        int start = Math.max(etChat.getSelectionStart(), 0);
        etChat.getText().insert(start, text);
    }

    /** Every emoji by its character, then every named emoticon by its "[名]". */
    private class EmoticonAdapter extends BaseAdapter {
        private final List<String> texts = new ArrayList<>();
        private final List<Integer> icons = new ArrayList<>();

        /**
         * Emoji first, then named emoticons, keeping texts and icons aligned so that one position
         * finds both.
         */
        EmoticonAdapter() {
            for (EmojiBean bean : Constants.sEmojiArray) {
                texts.add(bean.emoji);
                icons.add(bean.icon);
            }
            for (String emoticon : Constants.xhsEmoticonArray) {
                // Each entry is read as a file name followed by a display name, e.g. "a.png,[名]"
                // gives drawable a and text [名]; an entry without a comma throws.
                String[] parts = emoticon.split(",");
                texts.add(parts[1]);
                // getIdentifier returns 0 when no drawable has that name.
                icons.add(getResources().getIdentifier(parts[0].replace(".png", ""), "drawable", getContext().getPackageName()));
            }
        }

        @Override
        public int getCount() {
            return texts.size();
        }

        @Override
        public String getItem(int position) {
            return texts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused when it is an image view; otherwise a new one is made.
            ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
            int pad = (int) (6 * getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            view.setImageResource(icons.get(position));
            view.setContentDescription(texts.get(position));
            return view;
        }
    }
}
