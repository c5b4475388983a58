/*
 * Groups seven lists fetched from the server, one for each kind of care package content: FAQs,
 * info, contacts, medications, symptoms, tasks and provider categories. Each list is a GenericList
 * page that carries its own next field.
 */
package com.solnotix.infra.network.model;

import com.solnotix.model.AftercareFAQ;
import com.solnotix.model.AftercareInfo;
import com.solnotix.model.Contact;
import com.solnotix.model.ProviderCategory;
import com.solnotix.model.Symptom;
import com.solnotix.model.Task;
import com.solnotix.model.user.Medication;

@SuppressWarnings("serial")
public class CarePackageSpecificData {

    /**
     * The fields are public and start null. The constructor assigns every one of them, so a null
     * field means the caller passed null.
     */
    public GenericList<AftercareFAQ> aftercareFaqList = null;

    public GenericList<AftercareInfo> aftercareInfoList = null;

    public GenericList<Contact> contactList = null;

    public GenericList<Medication> medicationList = null;

    public GenericList<Symptom> symptomList = null;

    public GenericList<Task> taskList = null;

    public GenericList<ProviderCategory> providerCategoryList = null;

    /**
     * Stores each given list reference as it is, with no copy or check. The arguments come in the
     * same order as the fields.
     */
    public CarePackageSpecificData(GenericList<AftercareFAQ> aftercareFaqList, GenericList<AftercareInfo> aftercareInfoList, GenericList<Contact> contactList, GenericList<Medication> medicationList, GenericList<Symptom> symptomList, GenericList<Task> taskList, GenericList<ProviderCategory> providerCategoryList) {

        this.aftercareFaqList = aftercareFaqList;
        this.aftercareInfoList = aftercareInfoList;
        this.contactList = contactList;
        this.medicationList = medicationList;
        this.symptomList = symptomList;
        this.taskList = taskList;
        this.providerCategoryList = providerCategoryList;
    }
}
