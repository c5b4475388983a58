package com.solnotix.fragments.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.solnotix.android.R;

import com.solnotix.infra.database.RealmHelper;
import com.solnotix.main.ContactViewActivity;
import com.solnotix.model.Contact;
import com.solnotix.model.ProviderCategory;
import com.solnotix.utils.MixpanelHelper;
import com.solnotix.utils.ViewHelper;

import io.realm.Realm;
import io.realm.RealmResults;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for the contacts recyclerView which shows either the user's contacts or the provider
 * categories.
 */

public class ContactFragmentAdapter extends RecyclerView.Adapter<ContactFragmentAdapter.ContactViewHolder> {

    private Context mContext;
    private String contactType; // "my_contacts" shows contacts, anything else provider categories
    private Realm realm;
    private RealmHelper realmHelper;
    /**
     * Only read when contactType equals "my_contacts". categoryRealmResults is only read
     * otherwise, so whichever list the current mode does not use is never touched.
     */
    private RealmResults<Contact> contactRealmResults;
    private RealmResults<ProviderCategory> categoryRealmResults;


    /**
     * Constructor for the Adapter
     *
     * @param context              Context used to start activities and track events
     * @param realmHelper          Realm Helper for Mixpanel tracking
     * @param realm                Realm object for Mixpanel tracking
     * @param contactType          Which list the adapter is displaying
     * @param contactRealmResults  RealmResults object of all contacts for "my_contacts"
     * @param categoryRealmResults RealmResults object of all provider categories
     */
    public ContactFragmentAdapter(Context context, RealmHelper realmHelper, Realm realm, String
            contactType,
                                  RealmResults<Contact> contactRealmResults,
                                  RealmResults<ProviderCategory> categoryRealmResults) {

        super();
        mContext = context;
        this.contactType = contactType;
        this.realm = realm;
        this.realmHelper = realmHelper;
        this.contactRealmResults = contactRealmResults;
        this.categoryRealmResults = categoryRealmResults;
    }


    /**
     * ViewHolder for the adapter
     */

    static class ContactViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.contact_header_image)
        ImageView header_imageview;
        @Bind(R.id.contact_card_title_textview)
        TextView title_textview;
        @Bind(R.id.contact_card_name_textview)
        TextView name_textview;
        @Bind(R.id.contact_card_description_textview)
        TextView description_textview;
        @Bind(R.id.contact_card_description_layout)
        LinearLayout description_layout;
        @Bind(R.id.contact_cardview)
        CardView cardView;

        ContactViewHolder(View view) {
            super(view);
            // Fills the @Bind fields. Every id must exist in cardview_contact or binding throws.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Method to create the ViewHolder
     */
    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself. Parent is
        // still needed for layout params.
        return new ContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                .cardview_contact, parent, false));
    }


    /**
     * Method to create the Item and bind the data to the ViewHolder items. Uses check for the
     * contactType to determine which list is being bound and binds items accordingly.
     */

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, int position) {
        // Default icon. A contact whose title matches none of the cases below keeps the doctor
        // icon.
        int iconId = R.drawable.ic_contact_doctor;
        //if contacts list
        if (contactType.equals("my_contacts")) {

            Contact contactObject = contactRealmResults.get(position);

            holder.name_textview.setText(contactObject.getName());
            ViewHelper.setTextHideEmpty(holder.title_textview, holder.title_textview,
                    contactObject.getTitle());
            ViewHelper.setTextHideEmpty(holder.description_layout, holder.description_textview,
                    contactObject.getDescription());
            // The id is looked up from the holder's adapter position at click time, not from the
            // position captured at bind.
            holder.cardView.setOnClickListener(v -> {
                /* start Contact Activity */
                String contact_id = getItemStringId(holder.getAdapterPosition());
                Bundle mBundle = new Bundle();
                // Both branches put their id under "_id". is_promoted is the only flag in the
                // bundle telling a contact id (false) from a category id (true).
                mBundle.putString("_id", contact_id);
                mBundle.putBoolean("is_promoted", false);
                Intent mIntent = new Intent(mContext, ContactViewActivity.class);
                mIntent.putExtras(mBundle);
                mContext.startActivity(mIntent);
            });

            // Matches the raw title exactly and case-sensitively. A String switch needs getTitle()
            // to be non-null.
            switch (contactObject.getTitle()) {

                case "Doctor":
                    iconId = R.drawable.ic_contact_doctor;
                    break;

                case "Pharmacist":
                    iconId = R.drawable.ic_contact_pharmacist;
                    break;

                case "External Clinic":
                    iconId = R.drawable.ic_contact_externalclinics;
                    break;
            }

            holder.header_imageview.setImageResource(iconId);
        }

        //if provider categories list
        else {

            ProviderCategory categoryObject = categoryRealmResults.get(position);

            String description = categoryObject.getDescription();
            // Trims first, then turns the two-character sequences backslash-r and backslash-n into
            // real control characters. For example, "Walk-in\\nClinic" shows on two lines. The
            // description below is unescaped but not trimmed.
            String name = categoryObject.getName().trim().replace("\\r", "\r").replace("\\n", "\n");
            description = description.replace("\\r", "\r").replace("\\n", "\n");

            holder.name_textview.setText(name);

            holder.title_textview.setVisibility(View.GONE);

            ViewHelper.setTextHideEmpty(holder.description_layout, holder.description_textview,
                    description);
            holder.cardView.setOnClickListener(v -> {
                /* start Contact Activity */
                String category_id = categoryObject.get_id();
                Bundle mBundle = new Bundle();
                mBundle.putString("_id", category_id);
                mBundle.putBoolean("is_promoted", true);
                // The event is tracked before navigating. A JSON failure is only printed, and the
                // activity still starts.
                try {
                    JSONObject props = new JSONObject();
                    props.put("Provider Category", categoryObject.getName());
                    MixpanelHelper.trackEventAndProperties(mContext, realmHelper, realm, "Provider " +
                            "Category Viewed", props);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Intent mIntent = new Intent(mContext, ContactViewActivity.class);
                mIntent.putExtras(mBundle);
                mContext.startActivity(mIntent);
            });

            // Matches the original, untrimmed and unescaped name. Unlike the contact titles, the
            // pharmacist icon here needs "Pharmacies". Any unmatched name falls through to the
            // external clinic icon.
            switch (categoryObject.getName()) {

                case "Doctor":
                    iconId = R.drawable.ic_contact_doctor;
                    break;

                case "Pharmacies":
                    iconId = R.drawable.ic_contact_pharmacist;
                    break;

                case "External Clinic":
                default:
                    iconId = R.drawable.ic_contact_externalclinics;
                    break;
            }
            holder.header_imageview.setImageResource(iconId);
        }
    }


    /**
     * Method to get the count of items in the Item List
     */
    @Override
    public int getItemCount() {
        if (contactType.equals("my_contacts")) {
            return contactRealmResults.size();
        } else {
            return categoryRealmResults.size();
        }
    }


    /**
     * Method to get a Contact's id by its position in the RealmResults object
     */
    private String getItemStringId(final int position) {
        // Always reads contactRealmResults whatever contactType is. Its only caller here is the
        // my_contacts branch.
        Contact contactObject;
        contactObject = contactRealmResults.get(position);
        return contactObject.get_id();
    }


    /**
     * Returns the corresponding Realm Contact Object
     */
    public Contact getItem(final int position) {
        // Always indexes the contact results, so position must be within contactRealmResults even
        // when categories are shown.
        return contactRealmResults.get(position);
    }

}
