package com.jaltazo.activity.ui.base;

import android.widget.TextView;

import com.jaltazo.R;

/**
 * The plainest screen: the shared top bar with its title (the activity's label unless the screen
 * shows another), and the text the screen is handed.
 */
public class PlainView extends ViewDelegate {

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(getActivity().getTitle());
    }

    public void show(CharSequence title, CharSequence text) {
        setTitle(title);
        TextView tvContent = get(R.id.tv_content);
        tvContent.setText(text);
    }
}
