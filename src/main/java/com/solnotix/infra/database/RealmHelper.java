/*
 * Wraps Realm storage for synced care data and the user's own records. Sync helpers (addToRealm,
 * deleteMissingKeysFromRealm, the metadata methods) open the default Realm themselves and close it
 * before returning. All other methods take the caller's Realm, so any RealmResults or managed
 * object they return is live and valid only while that instance stays open. The selected care
 * centre and care packages are read from PreferenceHelper, and queries filter on those ids. Sync
 * code picks a model by its lower-case name through getRealmQueryByModelName, which is shared by
 * the stale-key delete and the timestamp lookup.
 */
package com.solnotix.infra.database;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.solnotix.model.AftercareFAQ;
import com.solnotix.model.AftercareInfo;
import com.solnotix.model.CareCentre;
import com.solnotix.model.CarePackage;
import com.solnotix.model.Contact;
import com.solnotix.model.DischargeFaq;
import com.solnotix.model.DischargeTask;
import com.solnotix.model.ModelMetadata;
import com.solnotix.model.ProviderCategory;
import com.solnotix.model.Symptom;
import com.solnotix.model.Task;
import com.solnotix.model.TermsOfService;
import com.solnotix.model.WaitingRoomTodo;
import com.solnotix.model.user.Action;
import com.solnotix.model.user.Appointment;
import com.solnotix.model.user.Medication;
import com.solnotix.model.user.Note;
import com.solnotix.model.user.Reminder;
import com.solnotix.utils.DateTimeUtils;
import com.solnotix.utils.PreferenceHelper;
import com.solnotix.utils.StringUtils;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class RealmHelper {

    /**
     * Only Task, Medication and Appointment are recognised; any other type, including null
     * (instanceof is false for null), yields the empty string rather than an id.
     */
    public static String getRealmObjectId(RealmObject realmObj) {
        if (realmObj instanceof Task) {
            return ((Task) realmObj).get_id();
        }
        if (realmObj instanceof Medication) {
            return ((Medication) realmObj).get_id();
        }
        if (realmObj instanceof Appointment) {
            return ((Appointment) realmObj).get_id();
        }
        return "";
    }

    public <T extends RealmObject> List<T> addToRealm(final List<T> realmObjectList) {
        // The size check keeps get(0) from throwing on an empty list; an empty list still opens
        // and commits an empty transaction.
        if (realmObjectList.size() != 0) {
            Log.d("RealmHelper", "Persisting " + realmObjectList.size() + " Objects of type " + realmObjectList.get(0).getClass().getCanonicalName());
        }
        Realm realm = Realm.getDefaultInstance();
        // copyToRealmOrUpdate upserts by primary key, so each model class passed here must declare
        // one; an object with an existing key replaces the stored row.
        realm.executeTransaction(realm1 -> realm1.copyToRealmOrUpdate(realmObjectList));
        realm.close();
        // Returns the caller's own list, not the managed copies, because managed objects become
        // unusable once the instance is closed on the next line.
        return realmObjectList;
    }

    public <T extends RealmObject> T addToRealm(final T realmObject) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(realm1 -> {
            realm1.copyToRealmOrUpdate(realmObject);
        });
        realm.close();
        // As with the list overload, the returned object is the unmanaged input, still usable
        // after close.
        return realmObject;
    }

    /**
     * Removes every stored object of the named model whose _id is not in keysFromServer; an empty
     * list removes them all, as in() takes no empty array. The query runs on the instance opened
     * here, so the delete runs inside its transaction. An unknown modelName throws before anything
     * is deleted.
     */
    public void deleteMissingKeysFromRealm(String modelName, List<String> keysFromServer) {
        Log.d("RealmHelper", keysFromServer.size() + " Keys received from server for model " + modelName);
        Realm realm = Realm.getDefaultInstance();
        RealmResults realmObjectToBeDeleted = keysFromServer.isEmpty() ? getRealmQueryByModelName(realm, modelName).findAll()
                : getRealmQueryByModelName(realm, modelName)
                .beginGroup()
                .not().in("_id", keysFromServer.toArray(new String[keysFromServer.size()]))
                .endGroup()
                .findAll();
        Log.d("RealmHelper", "Keys to be removed from model " + modelName + " : " + realmObjectToBeDeleted.toString());
        realm.executeTransaction(realm1 -> realmObjectToBeDeleted.deleteAllFromRealm());
        realm.close();
    }

    //ModelMetadata Related Methods

    public void updateMetadataTimestamp(String modelName, Date updatedTimestamp) {
        // A null timestamp means the caller has no server value, so the newest lastModifiedTime
        // already stored for that model is used instead; the result is upserted as a ModelMetadata
        // row through addToRealm.
        ModelMetadata modelMetadata = new ModelMetadata(modelName, updatedTimestamp == null ? getLatestTimestampFromData(modelName) : updatedTimestamp);
        addToRealm(modelMetadata);
    }

    private Date getLatestTimestampFromData(String modelName) {
        Realm realm = Realm.getDefaultInstance();
        // Sorting descending on lastModifiedTime puts the newest row first, so first() holds the
        // latest timestamp. The named model must therefore have that field and at least one stored
        // row, since first() on an empty result throws.
        RealmResults<? extends RealmObject> objectsFromRealm = getRealmQueryByModelName(realm, modelName).findAllSorted("lastModifiedTime", Sort.DESCENDING);
        // The instanceof chain covers ten model classes; a model mapped by
        // getRealmQueryByModelName but absent here, such as ModelMetadata, gives null.
        Date latestTimestamp = objectsFromRealm.first() instanceof AftercareInfo ? ((AftercareInfo) objectsFromRealm.first()).getLastModifiedTime() :
                objectsFromRealm.first() instanceof AftercareFAQ ? ((AftercareFAQ) objectsFromRealm.first()).getLastModifiedTime() :
                        objectsFromRealm.first() instanceof CarePackage ? ((CarePackage) objectsFromRealm.first()).getLastModifiedTime() :
                                objectsFromRealm.first() instanceof CareCentre ? ((CareCentre) objectsFromRealm.first()).getLastModifiedTime() :
                                        objectsFromRealm.first() instanceof Contact ? ((Contact) objectsFromRealm.first()).getLastModifiedTime() :
                                                objectsFromRealm.first() instanceof DischargeTask ? ((DischargeTask) objectsFromRealm.first()).getLastModifiedTime() :
                                                        objectsFromRealm.first() instanceof Medication ? ((Medication) objectsFromRealm.first()).getLastModifiedTime() :
                                                                objectsFromRealm.first() instanceof Task ? ((Task) objectsFromRealm.first()).getLastModifiedTime() :
                                                                        objectsFromRealm.first() instanceof Symptom ? ((Symptom) objectsFromRealm.first()).getLastModifiedTime() :
                                                                                objectsFromRealm.first() instanceof ProviderCategory ? ((ProviderCategory) objectsFromRealm.first()).getLastModifiedTime() :
                                                                                        null;
        // The Date was read out before closing, so it stays valid as a plain value after the
        // instance is gone.
        realm.close();
        return latestTimestamp;
    }

    public Date getModelMetadataTimestamp(String modelName) {
        Realm realm = Realm.getDefaultInstance();
        ModelMetadata modelMeta = realm.where(ModelMetadata.class).equalTo("modelName", modelName).findFirst();
        // No metadata row for the name gives null.
        Date lastModified = modelMeta == null ? null : modelMeta.getLastModified();
        realm.close();
        return lastModified;
    }


    // Data Fetch Methods.

    public CareCentre getSelectedCareCentre(Realm realm, Context mContext) {
        // Matches the care centre id stored in preferences; returns null if no stored centre has
        // that id.
        return realm.where(CareCentre.class).equalTo("_id", PreferenceHelper.getCareCentreId(mContext)).findFirst();
    }

    public RealmResults<CareCentre> getCareCentres(Realm realm) {
        return realm.where(CareCentre.class).findAll();
    }

    public RealmResults<CarePackage> getAllCarePackages(Realm realm) {
        // findAllSorted with only a field name sorts ascending, as do the other single-field sorts
        // below that pass no Sort.
        return realm.where(CarePackage.class).findAllSorted("name");
    }

    public RealmResults<ModelMetadata> getAllModelMetadata(Realm realm) {
        return realm.where(ModelMetadata.class).findAll();
    }

    public CarePackage getSelectedCarePackage(Realm realm, Context mContext) {
        RealmResults<CarePackage> selectedCarePackages = getSelectedCarePackages(realm, mContext);
        // Takes the first row in the query's natural order, which is unsorted, so with several
        // selected packages the choice is not tied to any field.
        return selectedCarePackages == null || selectedCarePackages.size() == 0 ? null : selectedCarePackages.get(0);
    }

    /**
     * The first id starts the query with equalTo and every later id is joined with or(). For ids
     * {a, b, c} it builds _id == a OR _id == b OR _id == c.
     */
    public RealmResults<CarePackage> getSelectedCarePackages(Realm realm, Context mContext) {
        RealmQuery<CarePackage> realmQuery = realm.where(CarePackage.class);
        boolean isFirst = true;
        Set<String> selectedPackages = PreferenceHelper.getSelectedCarePackageIds(mContext);
        if (selectedPackages.size() != 0) {
            for (String tempId : selectedPackages) {
                if (isFirst) {
                    realmQuery.equalTo("_id", tempId);
                    isFirst = false;
                    continue;
                }

                realmQuery.or().equalTo("_id", tempId);
            }
        } else {
            // No package selected: match nothing.
            realmQuery.equalTo("_id", "--");
        }
        return realmQuery.findAll();
    }

    public RealmResults<AftercareInfo> getImportantRoutineInfoByCarePackageId(Realm realm, String packageId) {
        // Important and daily routine entries share one class and differ only by type, so each
        // query needs both the type and the package filter.
        return realm.where(AftercareInfo.class)
                .equalTo("type", AftercareInfo.TYPE_ROUTINE_IMPORTANT)
                .equalTo("packageId", packageId)
                .findAllSorted("order");
    }

    public RealmResults<AftercareInfo> getGeneralRoutineInfoByCarePackageId(Realm realm, String packageId) {
        return realm.where(AftercareInfo.class)
                .equalTo("type", AftercareInfo.TYPE_ROUTINE_DAILY)
                .equalTo("packageId", packageId)
                .findAllSorted("order");
    }

    public RealmResults<AftercareFAQ> getAftercareFAQByCarePackageId(Realm realm, String package_id) {
        return realm.where(AftercareFAQ.class).equalTo("packageId", package_id).findAllSorted("order");
    }

    public RealmResults<Symptom> getSymptomsByPackageId(Realm realm, String package_id) {
        return realm.where(Symptom.class).equalTo("packageId", package_id).findAllSorted("name");
    }

    public RealmResults<Task> getTasksByPackageId(Realm realm, String package_id) {
        // Sorts by type first, so tasks group by type and are ordered by order within each group.
        return realm.where(Task.class)
                .equalTo("packageId", package_id)
                .findAllSorted(new String[]{"type", "order"}, new Sort[]{Sort.ASCENDING, Sort.ASCENDING});
    }

    public RealmResults<Contact> getContactsByPackageId(Realm realm, String package_id) {
        return realm.where(Contact.class).equalTo("packageId", package_id).findAll();
    }

    //Carepackage

    public CarePackage getCarepackageById(Realm realm, String _id) {
        return realm.where(CarePackage.class).equalTo("_id", _id).findFirst();
    }

    // Task Related Methods.

    public Task getTaskById(Realm realm, String _id) {
        return realm.where(Task.class).equalTo("_id", _id).findFirst();
    }

    // UserData Related Methods

    public Appointment getAppointmentById(Realm realm, String _id) {
        return realm.where(Appointment.class).equalTo("_id", _id).findFirst();
    }

    public Symptom getSymptomById(Realm realm, String _id) {
        return realm.where(Symptom.class).equalTo("_id", _id).findFirst();
    }

    public Medication getMedicationById(Realm realm, String _id) {
        return realm.where(Medication.class).equalTo("_id", _id).findFirst();
    }

    public Contact getContactById(Realm realm, String _id) {
        return realm.where(Contact.class).equalTo("_id", _id).findFirst();
    }

    /**
     * A null or empty id returns null without running a query; otherwise the first matching row,
     * if any, is returned.
     */
    public ProviderCategory getProviderCategoryById(Realm realm, String _id) {

        ProviderCategory providerCategory = null;
        if (!TextUtils.isEmpty(_id)) {
            RealmResults<ProviderCategory> providerCategoryList = realm.where(ProviderCategory.class).equalTo("_id", _id).findAll();
            if (providerCategoryList.size() > 0) {
                providerCategory = providerCategoryList.get(0);
            }
        }
        return providerCategory;
    }

    /**
     * Same lookup as getProviderCategoryById but returns only the name; null covers an empty id or
     * no match.
     */
    public String getProviderCategoryNameById(Realm realm, String _id) {

        String providerCategory = null;
        if (!TextUtils.isEmpty(_id)) {
            RealmResults<ProviderCategory> providerCategoryList = realm.where(ProviderCategory.class).equalTo("_id", _id).findAll();
            if (providerCategoryList.size() > 0) {
                providerCategory = providerCategoryList.get(0).getName();
            }
        }
        return providerCategory;
    }

    /**
     * Notes are looked up by the event they belong to, not by their own _id.
     */
    public Note getNoteById(Realm realm, String eventId) {
        return realm.where(Note.class).equalTo("eventId", eventId).findFirst();
    }

    /**
     * careCentre must be non-null; only its _id is used.
     */
    public TermsOfService getToSById(Realm realm, CareCentre careCentre) {
        return realm.where(TermsOfService.class)
                .equalTo("carecentreId", careCentre.get_id())
                .findFirst();
    }


    /**
     * Looks up by eventId, unlike getReminderByReminderId below, which matches the reminder's own
     * _id.
     */
    public Reminder getReminderById(Realm realm, String eventId) {
        return realm.where(Reminder.class).equalTo("eventId", eventId).findFirst();
    }

    public Reminder getReminderByReminderId(Realm realm, String reminderId) {
        return realm.where(Reminder.class).equalTo("_id", reminderId).findFirst();
    }

    public List<DischargeFaq> getDischargeFaq(Realm realm, String carecenterId) {
        RealmResults<DischargeFaq> dischargeFaqRealmResult = realm.where(DischargeFaq.class)
                .equalTo("carecentreId", carecenterId)
                .findAllSorted("order");
        // copyFromRealm returns detached copies, which stay usable after the Realm closes; edits
        // to them are not stored unless written back.
        return realm.copyFromRealm(dischargeFaqRealmResult);
    }

    /**
     * Builds the same OR chain as getSelectedCarePackages, but on packageId, so it returns tasks
     * from every selected package, sorted by order across all of them.
     */
    public RealmResults<Task> getAllTasks(Realm realm, Context mContext) {

        RealmQuery<Task> taskRealmQuery = realm.where(Task.class);
        boolean isFirst = true;
        Set<String> packageIds = PreferenceHelper.getSelectedCarePackageIds(mContext);
        if (packageIds.size() != 0) {
            for (String tempId : packageIds) {
                if (isFirst) {
                    taskRealmQuery.equalTo("packageId", tempId);
                    isFirst = false;
                    continue;
                }

                taskRealmQuery.or().equalTo("packageId", tempId);
            }
        } else {
            // No package selected: match nothing.
            taskRealmQuery.equalTo("packageId", "--");
        }
        return taskRealmQuery.findAllSorted("order");
    }

    public RealmResults<Contact> getAllContacts(Realm realm, Context mContext) {
        // Requires a selected care centre that exists in Realm; a null from getSelectedCareCentre
        // makes get_id() throw.
        String carecentreId = getSelectedCareCentre(realm, mContext).get_id();
        return realm.where(Contact.class)
                .equalTo("carecentreId", carecentreId)
                .findAllSorted("name", Sort.ASCENDING);
    }


    public RealmResults<Appointment> getAllAppointments(Realm realm) {
        return realm.where(Appointment.class).findAllSorted("dateTime", Sort.ASCENDING);
    }

    public RealmResults<Medication> getAllMedication(Realm realm) {
        return realm.where(Medication.class).findAllSorted("name", Sort.ASCENDING);
    }

    public RealmResults<Reminder> getAllReminders(Realm realm) {
        return realm.where(Reminder.class).findAll();
    }

    public RealmResults<Reminder> getAllActiveReminders(Realm realm) {
        return realm.where(Reminder.class)
                .equalTo("isActive", true)
                .findAll();
    }

    public WaitingRoomTodo getWaitingRoomTodo(Realm realm, String careCentreId) {
        return realm.where(WaitingRoomTodo.class)
                .equalTo("careCentreId", careCentreId)
                .findFirst();
    }

    public List<DischargeTask> getDischargeTasks(Realm realm, String carecenterId) {
        RealmResults<DischargeTask> dischargeTaskRealmResult = realm.where(DischargeTask.class)
                .equalTo("carecentreId", carecenterId)
                .findAll();
        // Returns detached copies like getDischargeFaq, but with no sort applied.
        return realm.copyFromRealm(dischargeTaskRealmResult);
    }

    public RealmResults<ProviderCategory> getProviderCategories(Realm realm) {
        return realm.where(ProviderCategory.class)
                .notEqualTo("name", "External Clinic")
                .findAllSorted("name", Sort.ASCENDING);
    }

    // ActionData Related Methods

    public RealmResults<Action> getAllCompletedActions(Realm realm) {
        return realm.where(Action.class).equalTo("action", Action.ACTION_COMPLETE).findAllSorted("timeStamp", Sort.DESCENDING);
    }

    // Returns 2 if completed today, 1 if yesterday, 3 if tomorrow, otherwise -1.
    public int isEventComplete(Realm realm, String eventId) {
        // Checks only the first completed Action the query returns; setEventComplete can store
        // several per event, so older rows may be the ones examined.
        Action actionResults = realm.where(Action.class).equalTo("eventId", eventId).equalTo("action", Action.ACTION_COMPLETE).findFirst();
        if (actionResults != null) {
            // Today is tested before yesterday and tomorrow, so an action from today returns 2
            // even if later checks would also match.
            if (DateUtils.isToday(actionResults.getTimeStamp())) {
                return 2;
            } else if (DateTimeUtils.isYesterday(actionResults.getTimeStamp())) {
                return 1;
            } else if (DateTimeUtils.isTomorrow(actionResults.getTimeStamp())) {
                return 3;
            }
        }
        return -1;
    }

    public boolean isEventCompleteToday(Realm realm, String eventId) {
        // Unlike isEventComplete, scans every completed Action for the event, so any one stamped
        // today yields true.
        RealmResults<Action> actionResults = realm.where(Action.class).equalTo("eventId", eventId).equalTo("action", Action.ACTION_COMPLETE).findAll();
        for (Action actionRealmObj : actionResults) {
            if (DateUtils.isToday(actionRealmObj.getTimeStamp())) {
                return true;
            }
        }
        return false;
    }

    // Create / Update Queries

    public void createCustomContactOrUpdate(Realm realm, Contact newContact) {
        // A missing or empty id gets a random UUID, turning the upsert into an insert; an existing
        // id updates that row. The same pattern is repeated in each create method below.
        if (TextUtils.isEmpty(newContact.get_id())) {
            newContact.set_id(StringUtils.getRandomUUID());
        }

        // executeTransaction commits on success and cancels if the lambda throws; the caller's
        // instance must not already be inside a transaction.
        realm.executeTransaction((realm1) -> {
            realm1.copyToRealmOrUpdate(newContact);
        });
    }

    public void createCustomTaskOrUpdate(Realm realm, Task task) {
        if (TextUtils.isEmpty(task.get_id())) {
            task.set_id(StringUtils.getRandomUUID());
        }

        realm.executeTransaction((realm1) -> {
            realm1.copyToRealmOrUpdate(task);
        });
    }

    public void createAppointmentOrUpdate(Realm realm, Appointment newAppointment) {
        if (TextUtils.isEmpty(newAppointment.get_id())) {
            newAppointment.set_id(StringUtils.getRandomUUID());
        }

        realm.executeTransaction((realm1) -> {
            realm1.copyToRealmOrUpdate(newAppointment);
        });
    }

    public void createMedicationOrUpdate(Realm realm, Medication newMedication) {
        if (TextUtils.isEmpty(newMedication.get_id())) {
            newMedication.set_id(StringUtils.getRandomUUID());
        }

        realm.executeTransaction((realm1) -> {
            realm1.copyToRealmOrUpdate(newMedication);
        });
    }

    public void createNoteOrUpdate(Realm realm, Note newNote) {
        if (TextUtils.isEmpty(newNote.get_id())) {
            newNote.set_id(StringUtils.getRandomUUID());
        }

        realm.executeTransaction((realm1) -> {
            realm1.copyToRealmOrUpdate(newNote);
        });
    }

    public void createReminderOrUpdate(Realm realm, Reminder newReminder) {
        if (TextUtils.isEmpty(newReminder.get_id())) {
            newReminder.set_id(StringUtils.getRandomUUID());
        }

        realm.executeTransaction((realm1) -> {
            realm1.copyToRealmOrUpdate(newReminder);
        });
    }

    /**
     * No id is assigned here, so newTodo must already carry its primary key.
     */
    public void createOrUpdateWaitingRoomTodo(Realm realm, WaitingRoomTodo newTodo) {
        realm.executeTransaction((realm1) -> {
            realm1.copyToRealmOrUpdate(newTodo);
        });
    }

    public void createDischargeTasks(Realm realm, ArrayList<DischargeTask> dischargeTasks) {
        realm.executeTransaction((realm1) -> {
            realm1.copyToRealmOrUpdate(dischargeTasks);
        });

    }

    // Delete Queries

    public void removeCustomContact(Realm realm, Contact contact) {
        realm.executeTransaction((realm1) -> {
            // The type filter keeps this from deleting contacts that are not of the custom type,
            // even when their _id matches.
            RealmResults<Contact> contacts =
                    realm1.where(Contact.class)
                            .equalTo("_id", contact.get_id())
                            .equalTo("type", Contact.TYPE_CUSTOM)
                            .findAll();
            contacts.deleteAllFromRealm();
        });
    }

    public void removeTask(Realm realm, Task task) {
        realm.executeTransaction((realm1) -> {
            RealmResults<Task> tasks =
                    realm1.where(Task.class)
                            .equalTo("_id", task.get_id())
                            .findAll();
            tasks.deleteAllFromRealm();
        });
    }

    public void removeAppointment(Realm realm, Appointment appointment) {
        realm.executeTransaction((realm1) -> {
            RealmResults<Appointment> appointments =
                    realm1.where(Appointment.class)
                            .equalTo("_id", appointment.get_id())
                            .findAll();
            appointments.deleteAllFromRealm();
        });
    }

    public void removeMedication(Realm realm, Medication medication) {
        realm.executeTransaction((realm1) -> {
            RealmResults<Medication> medicationResults =
                    realm1.where(Medication.class)
                            .equalTo("_id", medication.get_id())
                            .findAll();
            medicationResults.deleteAllFromRealm();
        });
    }

    public void removeNoteById(Realm realm, String eventId) {
        realm.executeTransaction((realm1) -> {
            // Deletes every note attached to the event, not a single note by its own id.
            RealmResults<Note> notes =
                    realm1.where(Note.class)
                            .equalTo("eventId", eventId)
                            .findAll();
            notes.deleteAllFromRealm();
        });
    }

    public void removeReminderById(Realm realm, String eventId) {
        realm.executeTransaction((realm1) -> {
            RealmResults<Reminder> reminders =
                    realm1.where(Reminder.class)
                            .equalTo("eventId", eventId)
                            .findAll();
            reminders.deleteAllFromRealm();
        });
    }

    public void removeUserAction(Realm realm, String eventId, int eventType, int action) {
        realm.executeTransaction((realm1) -> {
            // A row is deleted only when event id, event type and action all match, so other
            // action kinds for the same event remain.
            RealmResults<Action> actions =
                    realm1.where(Action.class)
                            .equalTo("eventId", eventId)
                            .equalTo("eventType", eventType)
                            .equalTo("action", action)
                            .findAll();
            actions.deleteAllFromRealm();
        });
    }

    public void removeAllCarePackages(Realm realm) {
        realm.executeTransaction((realm1) -> {
            RealmResults<CarePackage> carePackages = realm1.where(CarePackage.class).findAll();
            carePackages.deleteAllFromRealm();
        });
    }

    public void removeWaitingRoomTodo(Realm realm) {
        realm.executeTransaction((realm1) -> {
            RealmResults<WaitingRoomTodo> waitingRoomTodos = realm1.where(WaitingRoomTodo.class).findAll();
            waitingRoomTodos.deleteAllFromRealm();
        });
    }


    public void clearRealmDB(Realm realm) {
        // deleteAll empties every model class, including ModelMetadata, so the next sync starts
        // with no stored timestamps.
        realm.executeTransaction((realm1) -> realm1.deleteAll());
    }

    public void deleteModelMetadata(Realm realm) {
        realm.executeTransaction((realm1) -> {
            RealmResults<ModelMetadata> modelMetadata =
                    realm1.where(ModelMetadata.class)
                            .findAll();
            modelMetadata.deleteAllFromRealm();
        });
    }

    // Update Methods

    public void setEventComplete(Realm realm, String eventId, int eventType) {
        // Each call stores a new Action with a fresh UUID, so repeated completions add rows
        // instead of replacing one. ACTION_COMPLETE is what the completion queries above filter on.
        Action actionObj = new Action();
        actionObj.set_id(StringUtils.getRandomUUID());
        actionObj.setEventId(eventId);
        actionObj.setEventType(eventType);
        // The fully qualified Joda DateTimeUtils avoids a clash with the imported com.solnotix
        // DateTimeUtils; Joda's clock can be fixed or offset, which changes the stored timestamp.
        actionObj.setTimeStamp(org.joda.time.DateTimeUtils.currentTimeMillis());
        actionObj.setAction(Action.ACTION_COMPLETE);
        realm.executeTransaction((realm1) -> {
            realm1.copyToRealmOrUpdate(actionObj);
        });
    }

    public void setReminderInactive(Realm realm, Reminder reminder) {
        // The transaction opens before the setter because a managed reminder can only be changed
        // inside one; an unmanaged reminder is written by the upsert that follows.
        realm.beginTransaction();
        reminder.setActive(false);
        realm.copyToRealmOrUpdate(reminder);
        realm.commitTransaction();
    }

    public void incrementEventFinished(Realm realm, Reminder reminder) {
        realm.beginTransaction();
        // Reads and writes inside the same transaction, so a count of 2 becomes 3 without another
        // writer changing it in between.
        reminder.setEventsFinished(reminder.getEventsFinished() + 1);
        realm.copyToRealmOrUpdate(reminder);
        realm.commitTransaction();
    }

    /**
     * Stores the given type string as is; no check is made against known types.
     */
    public void setReminderType(Realm realm, Reminder reminder, String type) {
        realm.beginTransaction();
        reminder.setType(type);
        realm.copyToRealmOrUpdate(reminder);
        realm.commitTransaction();
    }

    public void setWaitingRoomTodoSymptoms(Realm realm, WaitingRoomTodo waitingRoomTodo, String symptoms) {
        realm.beginTransaction();
        waitingRoomTodo.setSymptomsAndConcerns(symptoms);
        realm.copyToRealmOrUpdate(waitingRoomTodo);
        realm.commitTransaction();
    }

    /**
     * Replaces the stored current-medication text with the given string rather than appending to
     * it.
     */
    public void setWaitingRoomTodoCurrentMedication(Realm realm, WaitingRoomTodo waitingRoomTodo, String medication) {
        realm.beginTransaction();
        waitingRoomTodo.setCurrentMedication(medication);
        realm.copyToRealmOrUpdate(waitingRoomTodo);
        realm.commitTransaction();
    }

    /**
     * Writes the given checked state, whatever it was before, so calling twice with the same value
     * leaves it unchanged.
     */
    public void setDischargeTaskChecked(Realm realm, DischargeTask dischargeTask, boolean isChecked) {
        realm.beginTransaction();
        dischargeTask.setChecked(isChecked);
        realm.copyToRealmOrUpdate(dischargeTask);
        realm.commitTransaction();
    }

    /**
     * Maps the lower-case model names used for syncing to Realm classes; note the plural
     * "carepackages". Any other name throws NullPointerException rather than returning null. The
     * query is bound to the caller's instance, which the caller closes.
     */
    private RealmQuery getRealmQueryByModelName(Realm realm, String modelName) {
        RealmQuery realmQuery = null;
        // Names are compared with equals, which is case-sensitive, so "CareCentre" matches nothing
        // and a null modelName throws on this line.
        if (modelName.equals("carecentre")) {
            realmQuery = realm.where(CareCentre.class);
        } else if (modelName.equals("medication")) {
            realmQuery = realm.where(Medication.class);
        } else if (modelName.equals("aftercarefaq")) {
            realmQuery = realm.where(AftercareFAQ.class);
        } else if (modelName.equals("aftercareinfo")) {
            realmQuery = realm.where(AftercareInfo.class);
        } else if (modelName.equals("carepackages")) {
            realmQuery = realm.where(CarePackage.class);
        } else if (modelName.equals("contact")) {
            realmQuery = realm.where(Contact.class);
        } else if (modelName.equals("providercategory")) {
            realmQuery = realm.where(ProviderCategory.class);
        } else if (modelName.equals("symptom")) {
            realmQuery = realm.where(Symptom.class);
        } else if (modelName.equals("task")) {
            realmQuery = realm.where(Task.class);
        } else if (modelName.equals("modelmetadata")) {
            realmQuery = realm.where(ModelMetadata.class);
        }
        if (realmQuery == null) {
            throw new NullPointerException("RealmHelper - Model with name " + modelName + "Does not exist in Realm");
        }
        return realmQuery;
    }

}
