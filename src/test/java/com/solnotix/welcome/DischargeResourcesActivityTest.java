/*
 * Follows the welcome screen's access_resource_button into DischargeResourcesActivity. It checks
 * that the waiting-room checklist writes to Realm as the user types and ticks, and reads it back
 * when the screen opens again. Before any screen opens, the test selects centre "cc-riverside" and
 * stores the discharge to-do list fetched from the stub server.
 */
package com.solnotix.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.solnotix.TestSupport;
import com.solnotix.infra.network.service.DashApiServiceFactory;
import com.solnotix.infra.network.service.impl.DischargeTodoServiceImpl;
import com.solnotix.model.DischargeTask;
import com.solnotix.model.WaitingRoomTodo;

import co.solnotix.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

/** J7 and J48: discharge resources from the welcome screen, and its waiting-room checklist. */
@RunWith(RobolectricTestRunner.class)
public class DischargeResourcesActivityTest {

    /** Opens the screen and lays its checklist out in full: important row, notes row, three tasks. */
    private static RecyclerView open(Intent intent) {
        // Every opening, including the second, is checked against the centre name shown as the
        // action-bar title.
        DischargeResourcesActivity screen = Robolectric.buildActivity(DischargeResourcesActivity.class, intent).setup().get();
        assertEquals("Riverside Health Centre", screen.getSupportActionBar().getTitle());
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.discharge_todo_recycler_view);
        // Laying the list out this tall keeps positions 3 and 5 bound, so row can find their
        // views; an unbound position gives a null holder and row would throw.
        TestSupport.layOut(list, 1000, 8000);
        return list;
    }

    private static View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void notesTypedAndItemsTickedAreStoredAndShownAgain() throws Exception {
        TestSupport.startServer();
        Context context = RuntimeEnvironment.getApplication();
        TestSupport.selectCentre(context, "cc-riverside");
        // The to-do list for the selected centre is fetched from the stub server and written to
        // Realm before the welcome screen is built.
        TestSupport.store(new DischargeTodoServiceImpl(context).getDischargeTodo(DashApiServiceFactory.DISCHARGE_TODO_BASE_URL + "/"));
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        welcome.findViewById(R.id.access_resource_button).performClick();
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(DischargeResourcesActivity.class.getName(), intent.getComponent().getClassName());
        // Position 3 holds both note fields and position 5 the checkbox of the centre's first
        // discharge task.
        RecyclerView list = open(intent);
        ((EditText) row(list, 3, R.id.discharge_symptoms_and_concerns)).setText("Dizzy when standing");
        ((EditText) row(list, 3, R.id.discharge_current_medications)).setText("Aspirin 81 mg");
        ((CompoundButton) row(list, 5, R.id.discharge_card_checkbox)).performClick();

        // No save action is taken: the text changes and the click alone must already be in Realm.
        Realm realm = Realm.getDefaultInstance();
        WaitingRoomTodo todo = realm.where(WaitingRoomTodo.class).equalTo("careCentreId", "cc-riverside").findFirst();
        assertEquals("Dizzy when standing", todo.getSymptomsAndConcerns());
        assertEquals("Aspirin 81 mg", todo.getCurrentMedication());
        String ticked = todo.getDischargeTasks().get(0).get_id();
        assertTrue(realm.where(DischargeTask.class).equalTo("_id", ticked).findFirst().isChecked());
        // The same intent builds a fresh screen, which must show the stored notes and the ticked
        // box.
        RecyclerView again = open(intent);
        assertEquals("Dizzy when standing", ((EditText) row(again, 3, R.id.discharge_symptoms_and_concerns)).getText().toString());
        assertEquals("Aspirin 81 mg", ((EditText) row(again, 3, R.id.discharge_current_medications)).getText().toString());
        assertTrue(((CompoundButton) row(again, 5, R.id.discharge_card_checkbox)).isChecked());
    }
}
