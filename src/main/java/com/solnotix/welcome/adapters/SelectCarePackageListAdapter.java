/*
 * Lists care packages from RealmResults as rows with a title and a radio button, keeping one
 * selected position for the whole list. Clicking a button stores its position, redraws every row
 * so only that one shows checked, and asks the hosting SelectCarePackageActivity to update its
 * confirm button, so the context passed in must be that activity. Count, items and ids are read
 * from carePackageList rather than from ArrayAdapter's own storage.
 */
package com.solnotix.welcome.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import co.solnotix.android.R;

import com.solnotix.model.CarePackage;
import com.solnotix.welcome.SelectCarePackageActivity;
import com.rey.material.widget.RadioButton;

import io.realm.RealmResults;

public class SelectCarePackageListAdapter extends ArrayAdapter<CarePackage> {
    /**
     * A value of -1 means nothing is selected; callers can read or set it through the accessors.
     */
    private int selectedPosition = -1;

    private RealmResults<CarePackage> carePackageList;
    private Context context;

    public SelectCarePackageListAdapter(Context context, int id, RealmResults<CarePackage> carePackageList) {
        super(context, id);

        this.context = context;
        this.carePackageList = carePackageList;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;

        // A recycled row already holds its ViewHolder in its tag, so lookups by id run only when a
        // row is first inflated.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.row_select_carepackage, parent, false);
            holder.isSelectedRadioButton = (RadioButton) convertView.findViewById(R.id.carepackage_radiobutton);
            holder.carepackageTitle = (TextView) convertView.findViewById(R.id.carepackage_title);
            convertView.setTag(holder);
        }

        else
            holder = (ViewHolder) convertView.getTag();

        // Line breaks are stripped so each name shows on a single line.
        holder.carepackageTitle.setText(carePackageList.get(position).getName().replace("\n", "").replace("\r", ""));
        holder.isSelectedRadioButton.setChecked(position == selectedPosition);
        // The position is kept in the button's tag because the listener reads it back from the
        // view on click.
        holder.isSelectedRadioButton.setTag(position);
        holder.isSelectedRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = (Integer)v.getTag();
                notifyDataSetChanged();

                ((SelectCarePackageActivity)context).toggleConfirmButton();
            }
        });

        return convertView;
    }

    @Override
    public int getCount() {
        return carePackageList.size();
    }

    @Override
    public CarePackage getItem(int position) {
        return carePackageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself; getItemStringId gives the package's stored id.
        return position;
    }

    public String getItemStringId(int position) {
        return carePackageList.get(position).get_id();
    }

    public class ViewHolder {
        TextView carepackageTitle;
        RadioButton isSelectedRadioButton;
    }
}
