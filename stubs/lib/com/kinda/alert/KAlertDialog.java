// Stand-in for the KAlertDialog library's alert dialog (not served here): a Dialog showing a
// coloured mark for its type, a title, a text and a confirm button, built in code. Its views carry
// the tags "kalert_mark", "kalert_title", "kalert_content" and "kalert_confirm".
package com.kinda.alert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds its whole view in code, so changeAlertType can repaint the round mark after construction;
 * the title and the text stay hidden until they are given a non-null string.
 */
public class KAlertDialog extends Dialog {
    public static final int SUCCESS_TYPE = 2;
    public static final int ERROR_TYPE = 1;
    public static final int WARNING_TYPE = 3;

    public interface OnSweetClickListener {
        void onClick(KAlertDialog kAlertDialog);
    }

    public static class ProgressHelper {
        /**
         * Only stores the colour; nothing in this stub draws a progress bar with it.
         */
        private int barColor;

        public int getBarColor() {
            return barColor;
        }

        public void setBarColor(int barColor) {
            this.barColor = barColor;
        }
    }

    private final ProgressHelper progressHelper = new ProgressHelper();
    private final TextView mark;
    private final TextView title;
    private final TextView content;
    private final Button confirm;
    private OnSweetClickListener confirmListener;

    public KAlertDialog(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        mark = new TextView(context);
        mark.setTag("kalert_mark");
        mark.setGravity(Gravity.CENTER);
        mark.setTextColor(Color.WHITE);
        mark.setTextSize(28);
        root.addView(mark, new LinearLayout.LayoutParams(pad * 4, pad * 4));
        title = new TextView(context);
        title.setTag("kalert_title");
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        title.setVisibility(View.GONE);
        root.addView(title);
        content = new TextView(context);
        content.setTag("kalert_content");
        content.setGravity(Gravity.CENTER);
        content.setPadding(0, pad / 2, 0, pad / 2);
        content.setVisibility(View.GONE);
        root.addView(content);
        confirm = new Button(context);
        confirm.setTag("kalert_confirm");
        confirm.setText("OK");
        confirm.setOnClickListener(v -> {
            if (confirmListener != null) confirmListener.onClick(this);
            else dismiss();
        });
        root.addView(confirm);
        setContentView(root);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        changeAlertType(alertType);
    }

    public void changeAlertType(int alertType) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        if (alertType == SUCCESS_TYPE) {
            circle.setColor(Color.parseColor("#4CAF50"));
            mark.setText("\u2713");
        } else if (alertType == ERROR_TYPE) {
            circle.setColor(Color.parseColor("#F44336"));
            mark.setText("\u2715");
        } else {
            circle.setColor(Color.parseColor("#FF9800"));
            mark.setText("!");
        }
        mark.setBackground(circle);
    }

    public ProgressHelper getProgressHelper() {
        return progressHelper;
    }

    public String getTitleText() {
        return title.getText().toString();
    }

    public void setTitleText(String text) {
        title.setText(text);
        title.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    public String getContentText() {
        return content.getText().toString();
    }

    public void setContentText(String text) {
        content.setText(text);
        content.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    public KAlertDialog setConfirmText(String text) {
        confirm.setText(text);
        return this;
    }

    public KAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }
}
