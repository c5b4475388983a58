/*
 * Shows care packages as titled rows in a ListView-style adapter. The rows are backed by a Realm
 * result set rather than the ArrayAdapter's own list. getCount, getItem and getView read that set.
 * notifyDataSetChanged replaces it with a new getSelectedCarePackages query before redrawing, so
 * the set given to the constructor is used only until the first notify.
 */
package com.solnotix.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import co.solnotix.android.R;

import com.solnotix.infra.database.RealmHelper;
import com.solnotix.model.CarePackage;

import io.realm.Realm;
import io.realm.RealmResults;

public class CarePackageFragmentAdapter extends ArrayAdapter<CarePackage> {

    private Context context;
    private RealmHelper realmHelper;
    private Realm realm;
    private RealmResults<CarePackage> carePackageList;

    public CarePackageFragmentAdapter(Context context, RealmHelper realmHelper, Realm realm, int resource, RealmResults<CarePackage> carePackageList) {
        super(context, resource);

        this.context = context;
        this.realmHelper = realmHelper;
        this.realm = realm;
        this.carePackageList = carePackageList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;

        // The holder is stored as the row's tag, so findViewById runs once per inflated row and
        // recycled rows reuse it.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            row = inflater.inflate(R.layout.cardview_carepackage, parent, false);

            holder.carepackage_title = (TextView) row.findViewById(R.id.carepackage_title);
            holder.carepackage_subtitle = (TextView) row.findViewById(R.id.carepackage_subtitle);
            row.setTag(holder);

        } else {
            holder = (ViewHolder) row.getTag();
        }

        holder.carepackage_title.setText(carePackageList.get(position).getName());
        return row;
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
        // Row ids are plain positions and shift whenever the set changes; getItemStringId gives
        // the database id.
        return position;
    }

    public String getItemStringId(int position) {
        return carePackageList.get(position).get_id();
    }

    @Override
    public void notifyDataSetChanged() {
        // Requerying before calling the superclass makes the redraw it triggers read the new set.
        carePackageList = realmHelper.getSelectedCarePackages(realm, context);
        super.notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView carepackage_title;
        TextView carepackage_subtitle;
    }

}
