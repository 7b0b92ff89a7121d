/*
 * Builds a full-width popup holding a GridView whose cells are ArrayAdapter text rows, recolored
 * per position. Taps are forwarded to the listener stored by setOnItemClickListener, which must be
 * set before the first tap. ActivitysPopuWindow reuses it with one column and maps the tapped
 * position back to its own list.
 */
package com.jaltazo.activity.widgest;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltazo.R;

import java.util.List;

/**
 * A drop-down grid of options in the given number of columns, with the selected one in orange; a
 * tap reports the option's text and position.
 */
public class GoodsPopuWindow extends PopupWindow {
    private onItemClickListener listener;

    public GoodsPopuWindow(Activity activity, List<String> items, int columns, int selected) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Converts 12dp to pixels. For example, density 2.0 gives 24 px of padding on each side.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        int orange = activity.getResources().getColor(R.color.orange);
        GridView grid = new GridView(activity);
        grid.setNumColumns(columns);
        grid.setPadding(pad, pad, pad, pad);
        grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView text = (TextView) super.getView(position, convertView, parent);
                text.setGravity(Gravity.CENTER);
                // The color is set on every call because convertView may be a recycled row that
                // was orange before. A selected value of -1 matches no position.
                text.setTextColor(position == selected ? orange : Color.DKGRAY);
                return text;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> listener.onClick(items.get(position), position));
        setContentView(grid);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        // Being focusable, with a background, lets a touch outside or the back key dismiss the
        // popup.
        setFocusable(true);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    public interface onItemClickListener {
        void onClick(String value, int position);
    }
}
