/*
 * Upgrades an older Realm schema in steps. Any version below 7 first gains the CareCentre link
 * fields, is then treated as version 7, and receives the version 8 changes, so a single migrate
 * call chains both steps.
 */
package com.solnotix.model.migration;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Date;

public class SolnoTixMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        if (oldVersion < 7) {
            // add fields to CareCentre
            RealmObjectSchema careCentreSchema = schema.get("CareCentre");

            // Only adsEnabled is guarded by hasField. The three link fields that follow are added
            // without that check.
            if (!careCentreSchema.hasField("adsEnabled")) {
                careCentreSchema.addField("adsEnabled", Boolean.class);
            }
            careCentreSchema.addField("waitTimeLink", String.class)
                    .addField("donateLink", String.class)
                    .addField("surveyLink", String.class);

            // update the old version system value so that the following if statement is true
            oldVersion = 7;
        }

        // For example, a version 5 file runs the block above, sets oldVersion to 7, and then runs
        // this one. A version 7 file runs only this block, and version 8 or higher runs neither.
        if (oldVersion == 7) {
            schema.get("Task").removeField("sponsorIdentifier").addField("categoryId", String.class);

            // add new schema
            schema.create("ProviderCategory")
                    .addField("_id", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("lastModifiedTime", Date.class)
                    .addField("name", String.class)
                    .addField("description", String.class);

            // add ordering
            schema.get("AftercareInfo").addField("order", Double.class);
            schema.get("AftercareFAQ").addField("order", Double.class);
            schema.get("DischargeFaq").addField("order", Double.class);
            schema.get("Task").addField("order", Double.class);
            schema.get("Symptom").addField("order", Double.class);

            // update the old version system value
            oldVersion = 8;
        }
    }

}
