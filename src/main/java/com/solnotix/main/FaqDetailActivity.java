/*
 * Fills two TextViews from the launching intent's extras and turns literal escape sequences into
 * line breaks. Linkify then makes the answer's contacts and addresses clickable. The up button and
 * Back both finish with a reverse slide.
 */
package com.solnotix.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.util.Linkify;
import android.view.MenuItem;
import android.widget.TextView;

import co.solnotix.android.R;

/**
 * Read-only screen for one FAQ entry, given as the "question" and "answer" extras by the discharge
 * and aftercare FAQ lists. Leaves with a back-to-left slide animation.
 */
public class FaqDetailActivity extends AppCompatActivity {

    TextView question_textview;
    TextView answer_textview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_detail);
        question_textview = (TextView) findViewById(R.id.faq_question_textview);
        answer_textview = (TextView) findViewById(R.id.faq_answer_textview);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.faq);

        Bundle extras = getIntent().getExtras();
        // Without extras the TextViews keep whatever their layout sets.
        if (extras != null) {
            // The "" default also covers an extra stored as null, so withLineBreaks never receives
            // null here.
            question_textview.setText(withLineBreaks(extras.getString("question", "")));
            answer_textview.setText(withLineBreaks(extras.getString("answer", "")));
        }
        // Web addresses, email addresses, phone numbers and map addresses in the answer become
        // clickable.
        Linkify.addLinks(answer_textview, Linkify.ALL);
    }

    /**
     * Stored texts may hold literal backslash-n or backslash-r sequences; they become real line
     * breaks, as in the FAQ lists.
     */
    private static String withLineBreaks(String text) {
        // Trims outer whitespace, then replaces escapes. Example: " Call\nus " with a literal
        // backslash-n becomes "Call", a newline, "us". An escape at either end is not whitespace,
        // so it survives the trim and still becomes a real break.
        return text.trim().replace("\\n", "\n").replace("\\r", "\r");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow goes through onBackPressed so it gets the same exit animation as the
            // Back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
        // Must follow finish(); this pairing mirrors the enter_from_right/exit_to_left used when
        // the screen was opened.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }
}
