/*
 * Binds a list of MineMenuVo into item_mine_menu rows showing icon, name and phone text. The list
 * is replaced through setData, which redraws every row. A tap reports the row's current adapter
 * position to the single registered listener.
 */
package com.jaltazo.activity.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltazo.R;
import com.jaltazo.activity.bean.MineMenuVo;

import java.util.List;

/**
 * The menu of the "mine" tab: icon, name and, for the service item, the phone number.
 */
public class MineMenuAdapter extends RecyclerView.Adapter<MineMenuAdapter.ViewHolder> {
    private Context context;
    /**
     * This is the caller's list itself. Changes the caller makes appear only after a notify call,
     * and it must not be null because getItemCount reads its size.
     */
    private List<MineMenuVo> data;
    private OnItemClickListener onItemClickListener;

    public MineMenuAdapter(Context context, List<MineMenuVo> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<MineMenuVo> data) {
        this.data = data;
        // Redraws all rows, since the new list may differ in size and order.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. Passing parent keeps
        // the layout params from the XML.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mine_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MineMenuVo item = data.get(position);
        holder.ivIcon.setImageResource(item.getIcon());
        holder.tvName.setText(item.getName());
        // A missing phone becomes empty text, so a recycled row never shows the previous item's
        // number.
        holder.tvPhone.setText(item.getPhone() == null ? "" : item.getPhone());
        // getAdapterPosition is read at tap time, so a row that moved since it was bound still
        // reports its current index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before setOnItemClickListener are ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvPhone;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvPhone = itemView.findViewById(R.id.tv_phone);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
