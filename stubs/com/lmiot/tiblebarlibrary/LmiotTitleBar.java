// Stand-in for the maker's title-bar library: back, title and menu in a row, built in code; the title is taken
// from android:text and its colour from android:textColor when the layout gives them.
package com.lmiot.tiblebarlibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LmiotTitleBar extends LinearLayout {
    private final TextView mBack;
    private final TextView mTitle;
    private final TextView mMenu;

    public interface onItemClickListener {
        void onBackClick(View v);

        void onMenuClick(View v);

        void onTitleClick(View v);
    }

    public LmiotTitleBar(Context context) {
        this(context, null);
    }

    public LmiotTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int side = (int) (48 * getResources().getDisplayMetrics().density);
        setMinimumHeight(side);
        mBack = add("\u2190", 22, new LayoutParams(side, side));
        mTitle = add("", 18, new LayoutParams(0, side, 1));
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mMenu = add("", 16, new LayoutParams(side, side));
        // Attribute ids must be in ascending order: textColor < text.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor, android.R.attr.text});
        if (a.hasValue(0)) {
            int color = a.getColor(0, 0);
            mBack.setTextColor(color);
            mTitle.setTextColor(color);
            mMenu.setTextColor(color);
        }
        CharSequence title = a.getText(1);
        if (title != null) mTitle.setText(title);
        a.recycle();
    }

    private TextView add(String text, int sp, LayoutParams params) {
        TextView v = new TextView(getContext());
        v.setText(text);
        v.setTextSize(sp);
        v.setGravity(Gravity.CENTER);
        v.setSingleLine(true);
        addView(v, params);
        return v;
    }

    public void setOnItemClickListener(final onItemClickListener listener) {
        mBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBackClick(v);
            }
        });
        mTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTitleClick(v);
            }
        });
        mMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMenuClick(v);
            }
        });
    }
}
