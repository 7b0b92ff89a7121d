// Stand-in for the XBanner carousel (com.stx.xhb.xbanner.XBanner): one ImageView page per model,
// each handed to the XBannerAdapter to load; a tap calls the OnItemClickListener with the page's
// model and position; auto play shows the next page every 3 s.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import java.util.List;

public class XBanner extends ViewFlipper {
    private XBannerAdapter adapter;
    private OnItemClickListener listener;

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    /**
     * The adapter is used only while setBannerData builds the pages, so it must be set first; the
     * library asks it each time a page is shown.
     */
    public void loadImage(XBannerAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setBannerData(List<?> models) {
        removeAllViews();
        for (int i = 0; i < models.size(); i++) {
            final Object model = models.get(i);
            final int position = i;
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onItemClick(this, model, view, position);
                }
            });
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (adapter != null) {
                adapter.loadBanner(this, model, page, position);
            }
        }
    }

    public void startAutoPlay() {
        startFlipping();
    }

    public void stopAutoPlay() {
        stopFlipping();
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }
}
