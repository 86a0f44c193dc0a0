/*
 * Binds a list of XepHang entries to a RecyclerView as ranked rows. Each row inflates
 * item_xep_hang, and onBindViewHolder fills in the rank number, the name and the money amount from
 * the entry at that position. The row count is simply the list size.
 */
package com.v2.two.ailatrieuphu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.v2.two.ailatrieuphu.R;
import com.v2.two.ailatrieuphu.model.XepHang;

import java.util.ArrayList;
import java.util.List;

public class XepHangAdapter extends RecyclerView.Adapter<XepHangAdapter.ViewHolder> {

    private List<XepHang> data = new ArrayList<>();
    private String keyHangXe;
    private Context context;

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it appear only after
     * the adapter is notified.
     */
    public XepHangAdapter(List<XepHang> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent only
        // supplies layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xep_hang, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final XepHang xepHang = data.get(position);
        // Rank is one-based: position 0 shows "1", position 9 shows "10".
        holder.tvSTT.setText("" + (position + 1));
        holder.tvName.setText(xepHang.getName());
        // A getTien() of 400 is shown as "400 $".
        holder.tvDiem.setText(xepHang.getTien() + " $");
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvDiem;
        TextView tvSTT;


        public ViewHolder(View v) {
            super(v);
            tvName = v.findViewById(R.id.tv_name);
            tvSTT = v.findViewById(R.id.tv_stt);
            tvDiem = v.findViewById(R.id.tv_diem);
        }
    }
}
