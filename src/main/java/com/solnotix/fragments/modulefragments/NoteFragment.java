/*
 * Shows or edits the note tied to one event, keeping the note in Realm. The mode passed to
 * newInstance picks one of two layouts and which EditText field is set. onStart loads the stored
 * note into noteObj and fills the text. onPause saves the trimmed text, or deletes the event's
 * note when that text is empty. A Realm is opened in onCreateView, closed in onDestroyView and
 * reopened in onStart if found closed.
 */
package com.solnotix.fragments.modulefragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import co.solnotix.android.R;

import com.solnotix.infra.database.RealmHelper;
import com.solnotix.model.user.Note;
import com.solnotix.utils.ViewHelper;
import com.rey.material.widget.EditText;

import io.realm.Realm;

public class NoteFragment extends Fragment {

    private static final String FRAGMENT_MODE = "fragment_mode";
    private static final String EVENT_ID = "event_id";

    /**
     * The two modes accepted by the switches in onCreateView, invalidateViews and onPause.
     */
    public static final String MODE_VIEW = "mode_view";
    public static final String MODE_EDIT = "mode_edit";

    private String fragmentMode;
    /**
     * Only the field matching the mode is assigned in onCreateView; the other stays null.
     */
    private EditText edit_edittext;
    private android.widget.EditText view_edittext;

    private Note noteObj;
    private Realm realm;
    private RealmHelper realmHelper;

    public NoteFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment NoteFragment.
     */
    public static NoteFragment newInstance(String eventId, String fragmentMode) {
        NoteFragment fragment = new NoteFragment();
        Bundle args = new Bundle();
        args.putString(EVENT_ID, eventId);
        args.putString(FRAGMENT_MODE, fragmentMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
            realmHelper = new RealmHelper();
        }
        refreshDataChange();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = null;
        realm = Realm.getDefaultInstance();
        realmHelper = new RealmHelper();
        // A switch on a null string throws, so the mode argument must be present. An unknown mode
        // leaves rootView null and the fragment without a view.
        switch (getArguments().getString(FRAGMENT_MODE)) {
            case MODE_VIEW: {
                rootView = inflater.inflate(R.layout.fragment_note_viewmode, container, false);
                view_edittext = (android.widget.EditText) rootView.findViewById(R.id.note_fragment_viewmode_edittext);
                break;
            }
            case MODE_EDIT: {
                rootView = inflater.inflate(R.layout.fragment_note_editmode, container, false);
                edit_edittext = (EditText) rootView.findViewById(R.id.note_fragment_editmode_edittext);
                break;
            }
            default: {
                break;
            }
        }
        return rootView;
    }

    private void refreshDataChange() {
        // A fresh Note is built on every onStart. When a stored note exists, its id and content
        // are copied in, so what is saved in onPause carries that stored id.
        noteObj = new Note();
        if (getArguments() != null) {
            fragmentMode = getArguments().getString(FRAGMENT_MODE);
            // Event ids used both to look up the stored note and to delete it in onPause.
            noteObj.setEventId(getArguments().getString(EVENT_ID));
        }

        Note originalNote = realmHelper.getNoteById(realm, getArguments().getString(EVENT_ID));
        if (originalNote != null) {
            noteObj.set_id(originalNote.get_id());
            noteObj.setContent(originalNote.getContent());
        }
        invalidateViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        String content = "";
        // fragmentMode is assigned in refreshDataChange during onStart, which runs before onPause.
        // With a mode outside the two cases, content stays empty and the note is removed.
        switch (fragmentMode) {
            case MODE_VIEW:
                content = view_edittext.getText().toString().trim();
                break;
            case MODE_EDIT:
                content = edit_edittext.getText().toString().trim();
                break;
            default:
                break;
        }

        noteObj.setContent(content);
        // Worked example: text "  hi  " trims to "hi" and is saved. Text "   " trims to "", so the
        // event's stored note is removed instead of an empty one being kept.
        if (!TextUtils.isEmpty(content)) {
            realmHelper.createNoteOrUpdate(realm, noteObj);
        } else {
            realmHelper.removeNoteById(realm, noteObj.getEventId());
        }
    }

    private void invalidateViews() {
        switch (fragmentMode) {
            case MODE_VIEW: {
                view_edittext.setText(noteObj.getContent());
                // Shows the soft keyboard when the field gains focus and hides it when focus
                // leaves. The edit-mode branch attaches the same behaviour to its own field.
                view_edittext.setOnFocusChangeListener((v, hasFocus) -> {
                    if (hasFocus) {
                        FragmentActivity activity = getActivity();
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(FragmentActivity.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(view_edittext, InputMethodManager.SHOW_IMPLICIT);
                    } else {
                        ViewHelper.hideKeyboard(view_edittext, getActivity());
                    }
                });
                break;
            }
            case MODE_EDIT: {
                edit_edittext.setText(noteObj.getContent());
                edit_edittext.setOnFocusChangeListener((v, hasFocus) -> {
                    if (hasFocus) {
                        FragmentActivity activity = getActivity();
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(FragmentActivity.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(edit_edittext, InputMethodManager.SHOW_IMPLICIT);
                    } else {
                        ViewHelper.hideKeyboard(edit_edittext, getActivity());
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the Realm opened in onCreateView. onStart reopens it if the fragment is shown
        // again.
        realm.close();
    }
}
