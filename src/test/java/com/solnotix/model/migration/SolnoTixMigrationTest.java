/*
 * Writes a Realm file by hand at schema version 6 through DynamicRealm, with the classes and
 * fields it is expected to hold, and closes it. It then opens the default Realm so the app's
 * migration runs on that file. The assertions check the fields and the class the migration adds
 * and the field it drops.
 */
package com.solnotix.model.migration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmSchema;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SolnoTixMigrationTest {

    @Test
    public void opensVersion6FileAtVersion8() {
        // The file an app at schema version 6 left behind.
        DynamicRealm old = DynamicRealm.getInstance(new RealmConfiguration.Builder().schemaVersion(6).build());
        RealmSchema schema = old.getSchema();
        // CareCentre starts without adsEnabled, waitTimeLink and surveyLink, which must exist
        // after migration.
        schema.create("CareCentre").addField("_id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("name", String.class).addField("lastModifiedTime", Date.class);
        // Task starts with sponsorIdentifier and without categoryId and order; the migration must
        // swap them.
        schema.create("Task").addField("_id", String.class, FieldAttribute.PRIMARY_KEY)
                .addField("name", String.class).addField("sponsorIdentifier", String.class);
        for (String name : new String[]{"AftercareInfo", "AftercareFAQ", "DischargeFaq", "Symptom"}) {
            schema.create(name).addField("_id", String.class, FieldAttribute.PRIMARY_KEY);
        }
        // Closed before getDefaultInstance, which opens the same default file name.
        old.close();

        // AppManager set the default configuration: version 8 with SolnoTixMigration.
        Realm.getDefaultInstance().close();

        assertTrue(schema.get("CareCentre").hasField("adsEnabled"));
        assertTrue(schema.get("CareCentre").hasField("waitTimeLink"));
        assertTrue(schema.get("CareCentre").hasField("surveyLink"));
        assertFalse(schema.get("Task").hasField("sponsorIdentifier"));
        assertTrue(schema.get("Task").hasField("categoryId"));
        assertTrue(schema.get("Task").hasField("order"));
        // ProviderCategory is absent at version 6, so the migration must create it.
        assertTrue(schema.get("ProviderCategory").hasField("_id"));
        assertTrue(schema.get("Symptom").hasField("order"));
    }
}
