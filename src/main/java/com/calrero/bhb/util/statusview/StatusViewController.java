/*
 * Wraps a screen's content in a FrameLayout with one status layer on top, which shows a loading,
 * empty, error or no-network state. All of these states reuse the same layer, and show() sets
 * every one of its children for the state. The retry button reports the type of the state shown to
 * the RetryListener. The loading dialog is created on first use and reused after that. hideView,
 * hideLoadingView and destroy undo these states.
 */
package com.calrero.bhb.util.statusview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrero.bhb.R;

/**
 * Lays a status layer over a screen's content: loading, empty, error and no-network views, the
 * last two with a retry button, and a loading dialog.
 */
public class StatusViewController implements IStatusView {

    /**
     * Type codes passed to RetryListener.onRetry. The loading view uses 0.
     */
    public static final int TYPE_ERROR = 1;
    public static final int TYPE_NO_NETWORK = 2;
    public static final int TYPE_EMPTY = 3;

    private final Context context;
    private final FrameLayout root;
    private final LinearLayout statusView;
    private final ProgressBar progress;
    private final ImageView image;
    private final TextView message;
    private final Button button;
    private RetryListener retryListener;
    private DialogInterface.OnKeyListener dialogKeyListener;
    private Dialog loadingDialog;
    /**
     * The type of the last state shown, read when the retry button is clicked.
     */
    private int shownType;

    public StatusViewController(Context context, View content) {
        this.context = context;
        root = new FrameLayout(context);
        // The content may be null, and then the root holds only the status layer.
        if (content != null) {
            root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        statusView = new LinearLayout(context);
        statusView.setOrientation(LinearLayout.VERTICAL);
        statusView.setGravity(Gravity.CENTER);
        // Being clickable, the layer takes the touches while it is visible, so the content under
        // it cannot be tapped.
        statusView.setClickable(true);
        progress = new ProgressBar(context);
        image = new ImageView(context);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setTextColor(context.getResources().getColor(R.color.text_666));
        button = new Button(context);
        // Reads shownType at click time, so the listener gets the current state's type.
        button.setOnClickListener(v -> {
            if (retryListener != null) {
                retryListener.onRetry(shownType);
            }
        });
        statusView.addView(progress);
        statusView.addView(image);
        statusView.addView(message);
        statusView.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        statusView.setVisibility(View.GONE);
        // Added after the content, so the layer sits above it.
        root.addView(statusView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The content with the status layer over it. */
    public View getRootView() {
        return root;
    }

    /**
     * Sets every child on each call, so nothing is left over from the state shown before. A
     * drawableId of 0 or less hides the image, and a null or empty button text hides the button.
     * With cover the background is white and hides the content; otherwise it is transparent and
     * the content shows through.
     */
    private void show(int type, boolean loading, int drawableId, String content, String buttonText, boolean cover) {
        shownType = type;
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        image.setVisibility(drawableId > 0 ? View.VISIBLE : View.GONE);
        if (drawableId > 0) {
            image.setImageResource(drawableId);
        }
        message.setText(content);
        button.setVisibility(TextUtils.isEmpty(buttonText) ? View.GONE : View.VISIBLE);
        button.setText(buttonText);
        statusView.setBackgroundColor(cover ? Color.WHITE : Color.TRANSPARENT);
        statusView.setVisibility(View.VISIBLE);
        // Brings the layer above any views that were added after it.
        statusView.bringToFront();
    }

    public void showLoadingView() {
        // Type 0 with a progress bar and no button. This is the state that hideLoadingView looks
        // for.
        show(0, true, 0, context.getString(R.string.loading), null, true);
    }

    public void showLoadingView(int strRes) {
        show(0, true, 0, context.getString(strRes), null, true);
    }

    public void showEmptyView() {
        // Passing "" as the button text hides the button.
        showEmptyView(R.drawable.icon_search_empty, context.getString(R.string.no_data), "");
    }

    public void showEmptyView(int strRes) {
        showEmptyView(R.drawable.icon_search_empty, context.getString(strRes), "");
    }

    public void showEmptyView(int drawableId, String content, String buttonText) {
        show(TYPE_EMPTY, false, drawableId, content, buttonText, true);
    }

    @Override
    public void showError(boolean isShowContent) {
        // With isShowContent true the layer is transparent, so the content stays visible but still
        // cannot be touched.
        show(TYPE_ERROR, false, R.drawable.icon_load_error, context.getString(R.string.data_load_failed), context.getString(R.string.reload), !isShowContent);
    }

    @Override
    public void showNoNetwork(boolean isShowContent) {
        show(TYPE_NO_NETWORK, false, R.drawable.icon_load_error, context.getString(R.string.common_not_network_message), context.getString(R.string.reload), !isShowContent);
    }

    @Override
    public void setOnRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    public void setOnDialogKeyBackListener(DialogInterface.OnKeyListener listener) {
        dialogKeyListener = listener;
    }

    @Override
    public void hideView() {
        // Hides whatever state is shown; the loading dialog is left as it is.
        statusView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoadingView() {
        // Hides the layer only when it is showing loading, so an error or empty view shown since
        // then stays up. Any loading dialog that is showing is dismissed either way.
        if (progress.getVisibility() == View.VISIBLE) {
            statusView.setVisibility(View.GONE);
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Moves the status layer: left, top, right and bottom margins.
     */
    @Override
    public void marginStatusView(int left, int top, int right, int bottom) {
        // The cast holds because the layer was added to the FrameLayout root with FrameLayout
        // parameters.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) statusView.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        statusView.setLayoutParams(lp);
    }

    @Override
    public void showError() {
        showError(false);
    }

    @Override
    public void showError(int drawableId, String content, String buttonText) {
        show(TYPE_ERROR, false, drawableId, content, buttonText, true);
    }

    @Override
    public void showError(int drawableId, String content, String buttonText, boolean isShowDrawable) {
        // When isShowDrawable is false, 0 is passed, so show hides the image.
        show(TYPE_ERROR, false, isShowDrawable ? drawableId : 0, content, buttonText, true);
    }

    @Override
    public void showNoNetwork() {
        showNoNetwork(false);
    }

    @Override
    public void showNoNetwork(int drawableId, String content, String buttonText) {
        show(TYPE_NO_NETWORK, false, drawableId, content, buttonText, true);
    }

    @Override
    public void showNoNetwork(int drawableId, String content, String buttonText, boolean isShowDrawable) {
        show(TYPE_NO_NETWORK, false, isShowDrawable ? drawableId : 0, content, buttonText, true);
    }

    @Override
    public void destroy() {
        // Dismisses the dialog and drops it along with the retry listener. The views stay in
        // place.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        retryListener = null;
    }

    @Override
    public Dialog showLoadingDialog() {
        return showLoadingDialog(0, context.getString(R.string.loading));
    }

    @Override
    public Dialog showLoadingDialog(int iconId, String loadingString) {
        // The dialog's defaults: centred, no bottom padding, and text of wrap-content size.
        return showLoadingDialog(iconId, loadingString, Gravity.CENTER, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public Dialog showLoadingDialog(int iconId, String loadingString, int gravity, int marginBottom, int textWidth, int textHeight) {
        // The dialog is created only once, but its content is rebuilt on every call.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(context, R.style.MyDialog);
        }
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(gravity);
        // marginBottom is applied as bottom padding inside the box.
        box.setPadding(0, 0, 0, marginBottom);
        box.setBackgroundColor(Color.WHITE);
        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(loadingString);
        text.setTextColor(context.getResources().getColor(R.color.text_333));
        // textWidth and textHeight are layout sizes, so WRAP_CONTENT and MATCH_PARENT work as well
        // as pixel values.
        box.addView(text, new LinearLayout.LayoutParams(textWidth, textHeight));
        loadingDialog.setContentView(box);
        // The key listener is read at show time, so setOnDialogKeyBackListener must be called
        // before this to take effect.
        loadingDialog.setOnKeyListener(dialogKeyListener);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * Receives the type of the state whose retry button was clicked.
     */
    public interface RetryListener {
        void onRetry(int type);
    }
}
