/*
 * Lists the aftercare FAQ questions for the care packages the user selected, and narrows them with
 * a search string. The constructor loads the FAQs once into faqs, the full set, and copies them
 * into faqObjList, the shown set. getView, getCount and getItem all read faqObjList. filter
 * rebuilds faqObjList from faqs and then calls notifyDataSetChanged.
 */
package com.solnotix.fragments.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.solnotix.android.R;

import com.solnotix.infra.database.RealmHelper;
import com.solnotix.model.AftercareFAQ;
import com.solnotix.utils.PreferenceHelper;
import com.solnotix.utils.StringUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Locale;

public class PlainFAQListAdapter extends ArrayAdapter<AftercareFAQ> {

    private final Context context;
    /**
     * The rows currently shown. filter clears and refills this list on every search.
     */
    private ArrayList<AftercareFAQ> faqObjList;
    /**
     * All loaded FAQs. Nothing changes this list after the constructor, so filter can always
     * rebuild from it.
     */
    private ArrayList<AftercareFAQ> faqs;

    public PlainFAQListAdapter(Context context, RealmHelper realmHelper, Realm realm) {
        super(context, R.layout.row_item_detail);
        this.context = context;
        faqObjList = new ArrayList<>();
        faqs = new ArrayList<>();

        // Runs one query per selected package id and appends the results in order. Nothing removes
        // duplicates, so a FAQ returned for two ids appears twice.
        for(String packagId : PreferenceHelper.getSelectedCarePackageIds(context)) {
            faqObjList.addAll(realmHelper.getAftercareFAQByCarePackageId(realm, packagId));
        }

        faqs.addAll(faqObjList);
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        FAQItemViewHolder faqViewHolder;

        // First let's verify the convertView is not null
        if(convertView == null){
            // This a new view we inflate the new layout
            LayoutInflater inflater = LayoutInflater.from(context);
            View inflatedView;
            inflatedView = inflater.inflate(R.layout.row_item_detail, parent, false);
            faqViewHolder = new FAQItemViewHolder(inflatedView);
            // The holder is stored as the view's tag so that a recycled convertView skips the view
            // lookups.
            inflatedView.setTag(faqViewHolder);

            convertView = inflatedView;

        } else {

            faqViewHolder = (FAQItemViewHolder) convertView.getTag();

        }

        // The two-character sequences backslash-n and backslash-r in the question become real line
        // breaks. For example, "Pain?\nCall us" with a literal backslash shows on two lines.
        String faqContent = faqObjList.get(position).getQuestion().trim().replace("\\n", "\n").replace("\\r", "\r");
        faqViewHolder.contentItemTextView.setText(faqContent);

        return convertView;

    }

    @Override
    public int getCount() {

        // The override is needed because super received no items, so ArrayAdapter's own list stays
        // empty. Without it the list would show nothing.
        return faqObjList.size();

    }

    @Override
    public AftercareFAQ getItem(int position) {
        return faqObjList.get(position);
    }

    static class FAQItemViewHolder {

        @Bind(R.id.content_textview)
        TextView contentItemTextView;

        FAQItemViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * charText must not be null, because it is lowercased first.
     */
    public void filter(String charText) {

        charText = charText.toLowerCase(Locale.getDefault());
        faqObjList.clear();
        // A search of zero or one characters restores every FAQ. From two characters on, a FAQ is
        // kept only if its question or answer contains the text. For example, "b" shows every FAQ,
        // while "bl" keeps only FAQs containing "bl".
        if (charText.length() > 1) {

            for (AftercareFAQ faq : faqs) {
                if (faq != null) {
                    if (StringUtils.contains(faq.getQuestion(), charText, true) || StringUtils.contains(faq.getAnswer(), charText, true)) {
                        faqObjList.add(faq);
                    }
                }
            }

        } else {

            faqObjList.addAll(faqs);

        }

        notifyDataSetChanged();

    }

}
