// Stand-in for the arc loader library's SimpleArcDialog (not served here): a progress dialog, a
// spinner in the configured colour beside the configured text, built in code.
package com.leo.simplearcloader;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Only the first configured colour is used, tinting both the spinner and the text; an empty colour
 * array leaves both at their defaults.
 */
public class SimpleArcDialog extends Dialog {
    private final ProgressBar arc;
    private final TextView text;

    public SimpleArcDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        arc = new ProgressBar(context);
        arc.setIndeterminate(true);
        root.addView(arc);
        text = new TextView(context);
        text.setPadding(pad, 0, 0, 0);
        root.addView(text);
        setContentView(root);
    }

    public void setConfiguration(ArcConfiguration configuration) {
        if (configuration.colors.length > 0) {
            arc.setIndeterminateTintList(ColorStateList.valueOf(configuration.colors[0]));
            text.setTextColor(configuration.colors[0]);
        }
        text.setText(configuration.text);
    }
}
