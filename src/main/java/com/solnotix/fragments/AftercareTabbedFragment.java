/*
 * Builds the aftercare tab from one ListView and three adapters. onCreateView opens a Realm and
 * inflates two header views. The FAQ adapter drives the list rows, and the search text filters it
 * on every keystroke. The two routine adapters are never attached to a list: onStart loads them
 * with the selected package's entries and copies their rows into the header layouts. The Realm
 * opened in onCreateView is closed in onDestroyView, and onStart reopens it if it finds it closed.
 */
package com.solnotix.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import co.solnotix.android.R;

import com.solnotix.fragments.adapter.AftercareAdapter;
import com.solnotix.fragments.adapter.PlainFAQListAdapter;
import com.solnotix.infra.database.RealmHelper;
import com.solnotix.main.FaqDetailActivity;
import com.solnotix.model.AftercareFAQ;
import com.solnotix.model.CarePackage;
import com.mikepenz.iconics.view.IconicsImageView;

import io.realm.Realm;

/**
 * Dashboard tab 1. One list: its header holds the selected care package's important and general
 * aftercare info and the FAQ search bar; its rows are the aftercare FAQs of the selected packages.
 */
public class AftercareTabbedFragment extends Fragment {

    /**
     * Views are looked up in onCreateView and are valid only between onCreateView and
     * onDestroyView.
     */
    ListView listView;
    LinearLayout importantLayout;
    LinearLayout generalLayout;
    EditText searchBar;
    IconicsImageView clearButton;

    /**
     * Each holds one routine type; they only produce row views, which showRoutineInfo copies into
     * the matching header layout.
     */
    private AftercareAdapter importantAdapter;
    private AftercareAdapter generalAdapter;
    private PlainFAQListAdapter faqAdapter;

    /**
     * Shared with faqAdapter. It is opened in onCreateView and closed in onDestroyView.
     */
    private Realm realm;
    private RealmHelper realmHelper;

    public static AftercareTabbedFragment newInstance() {
        return new AftercareTabbedFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        realm = Realm.getDefaultInstance();
        realmHelper = new RealmHelper();

        View rootView = inflater.inflate(R.layout.fragment_aftercare, container, false);
        listView = (ListView) rootView.findViewById(R.id.aftercare_listview);

        // The ListView is passed as parent only for layout params, with attachToRoot false,
        // because addHeaderView attaches the header itself.
        View infoHeader = inflater.inflate(R.layout.row_header_aftercare_info, listView, false);
        importantLayout = (LinearLayout) infoHeader.findViewById(R.id.aftercare_important_layout);
        generalLayout = (LinearLayout) infoHeader.findViewById(R.id.aftercare_general_layout);
        View searchHeader = inflater.inflate(R.layout.row_header_searchbar, listView, false);
        searchBar = (EditText) searchHeader.findViewById(R.id.search_edit_text);
        clearButton = (IconicsImageView) searchHeader.findViewById(R.id.clear_search);

        importantAdapter = new AftercareAdapter(getActivity(), AftercareAdapter.ROUTINE_TYPE_IMPORTANT);
        generalAdapter = new AftercareAdapter(getActivity(), AftercareAdapter.ROUTINE_TYPE_GENERAL);
        // The FAQ adapter receives this fragment's helper and Realm, so its queries run on the
        // Realm this fragment closes in onDestroyView.
        faqAdapter = new PlainFAQListAdapter(getActivity(), realmHelper, realm);

        // Headers are not selectable, so item clicks only come from FAQ rows.
        listView.addHeaderView(infoHeader, null, false);
        // Header order is the order on screen: the info block first, then the search bar right
        // above the FAQ rows. Both are added before setAdapter, which older platform versions
        // require.
        listView.addHeaderView(searchHeader, null, false);
        listView.setAdapter(faqAdapter);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            // getItemAtPosition skips the header rows, which the adapter's own positions don't
            // count.
            AftercareFAQ faq = (AftercareFAQ) parent.getItemAtPosition(position);
            Bundle mBundle = new Bundle();
            mBundle.putString("question", faq.getQuestion());
            mBundle.putString("answer", faq.getAnswer());
            Intent mIntent = new Intent(getActivity(), FaqDetailActivity.class);
            mIntent.putExtras(mBundle);
            startActivity(mIntent);
            getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        });

        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The full current text is passed each time, so deleting characters widens the
                // results again without extra handling.
                faqAdapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The clear icon sits in a header row, so it scrolls with the list.
        clearButton.setOnClickListener(view -> {
            // Setting empty text fires onTextChanged, which restores the full list.
            searchBar.setText("");
            searchBar.requestFocus();
        });

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // After onDestroyView the Realm is closed; a fresh instance and helper are created before
        // any query below uses them.
        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
            realmHelper = new RealmHelper();
        }

        // A selected package is required: the dashboard only opens with one.
        CarePackage carePackage = realmHelper.getSelectedCarePackage(realm, getActivity());
        // Both sections are reloaded on every start, so edits made while the tab was hidden show
        // up on return.
        importantAdapter.setRoutineInfoList(realmHelper.getImportantRoutineInfoByCarePackageId(realm, carePackage.get_id()));
        generalAdapter.setRoutineInfoList(realmHelper.getGeneralRoutineInfoByCarePackageId(realm, carePackage.get_id()));
        showRoutineInfo(importantLayout, importantAdapter);
        showRoutineInfo(generalLayout, generalAdapter);
    }

    /**
     * Puts one row per entry under the section title (the layout's first child), replacing the
     * rows of an earlier start. A section without entries is hidden.
     */
    private void showRoutineInfo(LinearLayout layout, AftercareAdapter adapter) {
        // Child 0 is the section title and is always kept. Example: a title plus 3 old rows gives
        // childCount 4, so removeViews(1, 3) leaves only the title. With no old rows the count is
        // 0 and nothing is removed.
        layout.removeViews(1, layout.getChildCount() - 1);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a new row for every entry, because rows
            // are not recycled inside a LinearLayout.
            layout.addView(adapter.getView(i, null, layout));
        }
        layout.setVisibility(adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the getDefaultInstance in onCreateView; onStart reopens it if the view is
        // shown again.
        realm.close();
    }
}
