// Stand-in for the state progress bar library's StateProgressBar (not served here): four numbered
// circles joined by a line, the current state and those before it filled, each state's
// description under its circle.
package com.kofigyan.stateprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * Fixed at four states, so descriptions past the fourth are never drawn; onMeasure sizes the
 * height for the circle plus the most lines any description has.
 */
public class StateProgressBar extends View {

    public enum StateNumber { ONE, TWO, THREE, FOUR }

    private static final int MAX_STATES = 4;
    private static final int DONE = Color.parseColor("#0097A7");
    private static final int TODO = Color.parseColor("#BDBDBD");
    private StateNumber currentStateNumber = StateNumber.ONE;
    private String[] descriptions = new String[0];
    private final Paint shape = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint number = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint description = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public StateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 14 * density;
        shape.setStrokeWidth(3 * density);
        number.setTextSize(14 * density);
        number.setTextAlign(Paint.Align.CENTER);
        description.setTextSize(12 * density);
        description.setTextAlign(Paint.Align.CENTER);
        description.setColor(Color.DKGRAY);
    }

    public StateNumber getCurrentStateNumber() {
        return currentStateNumber;
    }

    public void setCurrentStateNumber(StateNumber stateNumber) {
        currentStateNumber = stateNumber;
        invalidate();
    }

    public void setStateDescriptionData(String[] data) {
        descriptions = data;
        requestLayout();
        invalidate();
    }

    public void setStateDescriptionTypeface(String assetPath) {
        description.setTypeface(Typeface.createFromAsset(getContext().getAssets(), assetPath));
        invalidate();
    }

    public void setStateNumberTypeface(String assetPath) {
        number.setTypeface(Typeface.createFromAsset(getContext().getAssets(), assetPath));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, with no padding, a 14dp radius and a longest description of two lines, the
        // height is 28dp plus three font spacings: one gap above the text and two text lines.
        float height = getPaddingTop() + 2 * radius + description.getFontSpacing() * (maxLines() + 1) + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) Math.ceil(height), heightMeasureSpec));
    }

    private int maxLines() {
        int lines = 1;
        for (String d : descriptions) lines = Math.max(lines, d.split("\n").length);
        return lines;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) MAX_STATES;
        float cy = getPaddingTop() + radius;
        int current = currentStateNumber.ordinal() + 1;
        for (int i = 0; i < MAX_STATES; i++) {
            float cx = getPaddingLeft() + cell * (i + 0.5f);
            if (i > 0) {
                shape.setStyle(Paint.Style.STROKE);
                shape.setColor(i < current ? DONE : TODO);
                canvas.drawLine(cx - cell + radius, cy, cx - radius, cy, shape);
            }
            boolean filled = i < current;
            shape.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
            shape.setColor(filled ? DONE : TODO);
            canvas.drawCircle(cx, cy, radius, shape);
            number.setColor(filled ? Color.WHITE : TODO);
            canvas.drawText(String.valueOf(i + 1), cx, cy - (number.descent() + number.ascent()) / 2, number);
            if (i < descriptions.length) {
                float y = cy + radius + description.getFontSpacing();
                for (String line : descriptions[i].split("\n")) {
                    canvas.drawText(line, cx, y, description);
                    y += description.getFontSpacing();
                }
            }
        }
    }
}
