/*
 * Lists aftercare info entries in a ListView-style adapter. Each row's text comes from a Realm
 * result set, and its label is colored by a routine type fixed at construction. setRoutineInfoList
 * supplies the data and must be called before the adapter is asked for its count, because
 * getCount, getItem and getView all read that set. The list held by the ArrayAdapter superclass is
 * never filled.
 */
package com.solnotix.fragments.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.solnotix.android.R;

import com.solnotix.model.AftercareInfo;

import io.realm.RealmResults;

public class AftercareAdapter extends ArrayAdapter<AftercareInfo> {

    public static final int ROUTINE_TYPE_IMPORTANT = 0;
    public static final int ROUTINE_TYPE_GENERAL = 1;
    private final Context context;
    private RealmResults<AftercareInfo> routineInfoList;
    /**
     * Either ROUTINE_TYPE_IMPORTANT or ROUTINE_TYPE_GENERAL, applied alike to every row.
     */
    private int routineType;

    public AftercareAdapter(Context context, int routineType) {
        super(context, R.layout.row_item_aftercare_info);
        this.context = context;
        this.routineType = routineType;
    }

    public void setRoutineInfoList(RealmResults<AftercareInfo> routineInfoList) {
        this.routineInfoList = routineInfoList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InfoItemViewHolder holder = null;

        // A recycled row already carries its holder as a tag, so the view lookups run once per
        // inflated row.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            convertView = inflater.inflate(R.layout.row_item_aftercare_info, parent, false);

            holder = new InfoItemViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (InfoItemViewHolder) convertView.getTag();
        }

        // Set on every bind because rows are recycled; a routineType other than the two constants
        // leaves whatever background the row already had.
        switch (routineType) {
            case ROUTINE_TYPE_IMPORTANT:
                holder.colorLabelImageView.setBackgroundColor(Color.parseColor("#ffF44336"));
                break;
            case ROUTINE_TYPE_GENERAL:
                holder.colorLabelImageView.setBackgroundColor(Color.parseColor("#00000000"));
                break;
        }

        holder.contentItemTextView.setText(routineInfoList.get(position).getContent());

        return convertView;
    }

    @Override
    public int getCount() {
        return routineInfoList.size();
    }

    @Override
    public AftercareInfo getItem(int position) {
        return routineInfoList.get(position);
    }

    static class InfoItemViewHolder {
        @Bind(R.id.color_label)
        ImageView colorLabelImageView;

        @Bind(R.id.aftercare_info_textview)
        TextView contentItemTextView;

        public InfoItemViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
