/*
 * Lists symptoms from the default Realm in a ListView that has a search-bar header and a "don't
 * see my symptom" footer. Each keystroke lowercases the search text and passes it to the adapter's
 * filter. Tapping a row opens SymptomDetailActivity with that symptom's id. onCreateView opens the
 * Realm and wires every listener, onStart reopens the Realm if it was closed and redraws the list,
 * and onDestroyView closes it. The keyboard is hidden when the header scrolls out of view and when
 * the fragment pauses.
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
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.solnotix.android.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solnotix.fragments.adapter.SymptomFragmentAdapter;
import com.solnotix.infra.database.RealmHelper;
import com.solnotix.main.SymptomDetailActivity;
import com.solnotix.utils.ViewHelper;
import com.mikepenz.iconics.view.IconicsImageView;
import com.rey.material.widget.Button;

import io.realm.Realm;

import java.util.Locale;

public class SymptomFragment extends Fragment {

    @Bind(R.id.symptoms_listview) ListView symptomListView;

    /**
     * These widgets live in separately inflated header and footer rows, so they are looked up by
     * hand in onCreateView rather than bound with the list.
     */
    EditText searchBar;
    IconicsImageView clearButton;
    Button dontseebutton;

    View headerView;
    View footerView;

    private SymptomFragmentAdapter mAdapter;

    private Realm realm;
    private RealmHelper realmHelper;

    public static SymptomFragment newInstance() {
        return new SymptomFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reopens the Realm that onDestroyView closed when the same instance starts again.
        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
            realmHelper = new RealmHelper();
        }

        // Redraws the rows from the adapter's current data. Nothing is requeried here.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_symptom, container, false);

        realm = Realm.getDefaultInstance();
        realmHelper = new RealmHelper();

        ButterKnife.bind(this, rootView);
        mAdapter = new SymptomFragmentAdapter(getActivity(), realmHelper, realm);

        // The list is passed as parent so the rows get matching layout params, but with false they
        // are not attached. addHeaderView and addFooterView attach them.
        headerView = inflater.inflate(R.layout.row_header_searchbar, symptomListView, false);
        footerView = inflater.inflate(R.layout.row_footer_symptom, symptomListView, false);
        searchBar = (EditText) headerView.findViewById(R.id.search_edit_text);
        clearButton = (IconicsImageView) headerView.findViewById(R.id.clear_search);
        dontseebutton = (Button) footerView.findViewById(R.id.dont_see_symptom_button);

        // Header and footer are added before setAdapter, because older platform versions reject
        // addHeaderView after an adapter is set. Neither row is a symptom, so neither takes a tap.
        symptomListView.addHeaderView(headerView, null, false);
        symptomListView.addFooterView(footerView, null, false);
        symptomListView.setAdapter(mAdapter);

        // Header and footer were added as not selectable, so only symptom rows reach here. For
        // example, with one header, list position 3 maps to adapter item 2.
        symptomListView.setOnItemClickListener((adapter, view, position, id) -> {
            // The list position counts the search header, the adapter's does not.
            String symptomId = mAdapter.getItem(position - symptomListView.getHeaderViewsCount()).get_id();
            Bundle mBundle = new Bundle();
            mBundle.putString("_id", symptomId);
            Intent mIntent = new Intent(getActivity(), SymptomDetailActivity.class);
            mIntent.putExtras(mBundle);
            startActivity(mIntent);

            // Called right after startActivity so the slide animation applies to that transition.
            getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        });

        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Lowercased with the default locale, so "Fever" filters as "fever". The whole
                // current text is passed on every change, not just the changed part.
                String text = searchBar.getText().toString().toLowerCase(Locale.getDefault());
                mAdapter.filter(text);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        clearButton.setOnClickListener(view -> {
            // setText fires onTextChanged, so clearing the field also reruns the filter with an
            // empty string.
            searchBar.setText("");
            searchBar.requestFocus();
        });

        // The dialog only shows a warning with a single OK button.
        dontseebutton.setOnClickListener(view -> new MaterialDialog.Builder(getActivity())
                .title(R.string.warning)
                .content(R.string.symptom_warning)
                .positiveText(R.string.button_ok)
                .show());

        symptomListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs on every scroll callback. Once the header row is off screen, isShown is
                // false, so the keyboard is dropped while the user browses the list.
                if (!headerView.isShown()) {
                    ViewHelper.hideKeyboard(searchBar, getActivity());
                    searchBar.clearFocus();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the keyboard from staying open over whatever screen comes next.
        ViewHelper.hideKeyboard(searchBar, getActivity());
        searchBar.clearFocus();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the open in onCreateView.
        realm.close();
    }
}
