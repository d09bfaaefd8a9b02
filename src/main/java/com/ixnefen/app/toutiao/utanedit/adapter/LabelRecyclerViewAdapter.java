/*
 * Shows a list of text labels and highlights one as selected. The selection lives in
 * selectPosition and is painted two ways: onBindViewHolder colors each row from it, and
 * setTextColor recolors every TextView kept in tvName by its position tag. A label can be
 * preselected by text through setSelectText, applied when that label is next bound; a click
 * selects its row, then reports it to the listener.
 */
package com.ixnefen.app.toutiao.utanedit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnefen.app.toutiao.R;
import com.ixnefen.app.toutiao.utanedit.utils.OnItemClickLitener;

import java.util.ArrayList;

public class LabelRecyclerViewAdapter extends RecyclerView.Adapter<LabelRecyclerViewAdapter.ViewHolder> {

    private ArrayList<String> labels;
    /**
     * Every bound TextView, in bind order; each is tagged with the position it shows.
     */
    private ArrayList<TextView> tvName;
    /**
     * -1 means no row is selected.
     */
    private int selectPosition = -1;
    private OnItemClickLitener mOnItemClickLitener;
    private Context context;
    /**
     * Label to select when it is bound; reset to empty once matched, so it applies a single time.
     */
    private String selectText = "";


    /***
     * 构造方法
     *
     * @param context 上下文
     * @param labels 数据源
     */
    public LabelRecyclerViewAdapter(Context context, ArrayList<String> labels) {
        this.context = context;
        this.labels = labels;
        tvName = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label, null);
        return new ViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.labelName.setText(labels.get(position));
        holder.labelName.setTag(position);
        holder.labelName.setTextColor(context.getResources().getColor(position == selectPosition ? R.color.text_selected : R.color.text));
        // Every bind appends, so a recycled TextView can sit in tvName more than once; its tag is
        // rewritten at each bind, so recoloring still matches the row it now shows.
        tvName.add(holder.labelName);
        if (selectText.equals(labels.get(position))) {
            setTextColor(position);
            selectText = "";
        }

        holder.labelName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coloring happens before the listener call; the listener must be set before any
                // click.
                setTextColor(position);
                mOnItemClickLitener.onItemClick(v, position, labels.get(position));
            }
        });
    }

    public void setSelectText(String text) {

        this.selectText = text;
    }

    /**
     * Drops the saved TextViews and rebinds, so tvName is filled again only by rows bound after
     * this call.
     */
    public void clearTvName() {
        tvName.clear();
        this.notifyDataSetChanged();

    }

    public void resetItemSelect() {
        selectPosition = -1;
        for (int i = 0; i < tvName.size(); i++) {
            tvName.get(i).setTextColor(context.getResources().getColor(R.color.text));
        }
        this.notifyDataSetChanged();
    }

    /***
     * 设置点击的下的字体变色
     *
     * @param position 变色字体下标
     */
    public void setTextColor(int position) {
        // A row not bound yet takes the color when it is bound.
        selectPosition = position;
        for (int i = 0; i < tvName.size(); i++) {
            // The tag was stored as a boxed Integer at bind time, so equals compares values: a
            // TextView tagged 3 turns text_selected only when position is 3.
            tvName.get(i).setTextColor(context.getResources().getColor(Integer.valueOf(position).equals(tvName.get(i).getTag()) ? R.color.text_selected : R.color.text));
        }
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView labelName;

        public ViewHolder(View itemView) {
            super(itemView);
            labelName = itemView.findViewById(R.id.label_name);
        }
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
