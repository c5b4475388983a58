/*
 * Keeps locally stored models in step with the server by comparing each model's last-modified
 * timestamp. checkForUpdates pulls the paged metadata list and hands each page's entries to
 * updateDataIfRequired. That method refreshes every model when no local metadata exists; otherwise
 * it refreshes only models whose server timestamp is newer, or which have no local entry. Each
 * model refresh asks that model's service for deltas since the stored timestamp. On a computation
 * thread it then writes the deltas, drops records the server no longer lists, and stores the new
 * timestamp.
 */
package com.solnotix.infra.network.service.impl;

import android.content.Context;
import android.util.Log;

import com.solnotix.infra.database.RealmHelper;
import com.solnotix.infra.network.model.GenericDelta;
import com.solnotix.infra.network.model.GenericList;
import com.solnotix.infra.network.service.AftercareFaqService;
import com.solnotix.infra.network.service.AftercareInfoService;
import com.solnotix.infra.network.service.CareCentreService;
import com.solnotix.infra.network.service.CarePackageService;
import com.solnotix.infra.network.service.ContactService;
import com.solnotix.infra.network.service.DashApiServiceFactory;
import com.solnotix.infra.network.service.ModelMetadataService;
import com.solnotix.infra.network.service.ProviderCategoryService;
import com.solnotix.infra.network.service.SymptomService;
import com.solnotix.infra.network.service.TaskService;
import com.solnotix.model.ModelMetadata;
import com.solnotix.widgets.RetryWithDelay;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.http.Url;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModelMetadataServiceImpl extends BaseService implements ModelMetadataService {

  /**
   * Shared by every update path for local reads and writes; it is package-private rather than
   * private.
   */
  RealmHelper realmHelper;

  private CareCentreService careCentreService;
  private CarePackageService carePackageService;
  private AftercareInfoService aftercareInfoService;
  private AftercareFaqService aftercareFaqService;
  private ContactService contactService;
  private ProviderCategoryService providerCategoryService;
  private SymptomService symptomService;
  private TaskService taskService;

  /**
   * Builds one delta service per model, all with the same context. The assigned context field is
   * inherited from BaseService and is also passed to realmHelper.getAllContacts in
   * checkForUpdates.
   */
  public ModelMetadataServiceImpl(Context context) {
    this.context = context;
    realmHelper = new RealmHelper();
    careCentreService = new CareCentreServiceImpl(context);
    carePackageService = new CarePackageServiceImpl(context);
    aftercareInfoService = new AftercareInfoServiceImpl(context);
    aftercareFaqService = new AftercareFaqServiceImpl(context);
    contactService = new ContactServiceImpl(context);
    providerCategoryService = new ProviderCategoryServiceImpl(context);
    symptomService = new SymptomServiceImpl(context);
    taskService = new TaskServiceImpl(context);
  }

  @Override
  public Observable<GenericList<ModelMetadata>> getModelMetadata(@Url String url) {
    // Emits each page and then, only if next is non-null, concatenates a request for the next
    // page, so pages arrive in server order. For example, page A with next=B followed by page B
    // with next=null emits A, then B, then completes.
    return DashApiServiceFactory
        .createRetrofitService(ModelMetadataService.class)
        .getModelMetadata(url).concatMap(modelMetadataList -> modelMetadataList.next == null ?
            Observable.just(modelMetadataList)
            : Observable.just(modelMetadataList).concatWith(getModelMetadata(modelMetadataList.next)));
  }

  @Override
  public void checkForUpdates() {
    // This Realm instance exists only to count appointments and contacts for the debug log, and it
    // is closed before the network call starts.
    Realm realm = Realm.getDefaultInstance();
    Log.d("Django Service", "Checking for updates from server " +
        realmHelper.getAllAppointments(realm).size() + " " +
        realmHelper.getAllContacts(realm, context).size() + " " + realmHelper);
    realm.close();
    // retryWhen resubscribes the whole chain after an error, which restarts paging from the first
    // metadata page. updateDataIfRequired runs once per page, with that page's list.
    getModelMetadata(DashApiServiceFactory.META_BASE_URL)
        .observeOn(Schedulers.computation())
        .concatMap(genericList -> Observable.just(genericList.list))
        .retryWhen(new RetryWithDelay())
        .subscribe(this::updateDataIfRequired,
            e -> Log.e("Django Service", "Unable to fetch Metadata : - \n " + e.getLocalizedMessage()));
  }

  @Override
  public void updateDataIfRequired(List<ModelMetadata> modelMetadataList) {
    Realm realm = Realm.getDefaultInstance();
    List<ModelMetadata> localModelMetadataList = realmHelper.getAllModelMetadata(realm);
    // With no local metadata the server list is ignored and every model is refetched, each from
    // its own stored timestamp.
    if (localModelMetadataList == null ||
        localModelMetadataList.isEmpty()) {
      Log.d("Django Service", "Local Metadata was empty, fetching all data from server.");
      updateAllFromServer();
    } else {
      // Keyed by model name, so if a name appears twice locally, the later entry's date wins.
      Map<String, Date> localMetadataModels = new HashMap<>();
      for (ModelMetadata localModel : localModelMetadataList) {
        localMetadataModels.put(localModel.getModelName(), localModel.getLastModified());
      }
      for (ModelMetadata server : modelMetadataList) {
        if (localMetadataModels.containsKey(server.getModelName())) {
          Date localLastModified = localMetadataModels.get(server.getModelName());
          Log.d("Django Service", String.format(Locale.CANADA, "Checking for updates for %s + \n " +
              "Server timestamp : %tc \n" +
              " Local timestamp : %tc", server.getModelName(), server.getLastModified(), localLastModified));
          // Update cases: a null local date with a non-null server date updates, and so does a
          // local date strictly before the server date. When both dates are null, or the dates are
          // equal, or the local date is later, nothing happens. For example, local 10:00 and
          // server 10:05 gives isTimestampOld true, so the model refreshes.
          boolean isTimestampOld = localLastModified != null &&
              localLastModified.before(server.getLastModified());
          if ((localLastModified == null && server.getLastModified() != null) || isTimestampOld) {
            updateFromServer(server);
          }
        } else {
          // A model the device has never recorded is refreshed by name. The null date only shows
          // up in the default-branch log.
          updateFromServer(new ModelMetadata(server.getModelName(), null));
        }
      }
    }
    realm.close();
  }

  /**
   * Each call starts its own asynchronous subscription and returns at once, so the models can
   * finish in any order.
   */
  private void updateAllFromServer() {
    updateCareCentre();
    updateCarePackage();
    updateAftercareInfo();
    updateAftercareFaq();
    updateProviderCategory();
    updateSymptom();
    updateTask();
    updateContact();
  }

  @Override
  public void updateFromServer(ModelMetadata modelMetadata) {
    Log.d("Django Service", "Updating " + modelMetadata.getModelName() + " From Server");
    // The case strings must match the keys that the update methods pass to
    // getModelMetadataTimestamp and updateRealmModelData. Any other name is only logged.
    switch (modelMetadata.getModelName()) {
      case "carecentre":
        updateCareCentre();
        break;
      case "carepackages":
        updateCarePackage();
        break;
      case "aftercareinfo":
        updateAftercareInfo();
        break;
      case "aftercarefaq":
        updateAftercareFaq();
        break;
      case "providercategory":
        updateProviderCategory();
        break;
      case "symptom":
        updateSymptom();
        break;
      case "task":
        updateTask();
        break;
      case "contact":
        updateContact();
        break;
      default:
        Log.d("Django Service", modelMetadata.getModelName() +
            " was not updated from server as it is not configured for updates. Last modified time : " +
            modelMetadata.getLastModified());
        break;
    }
  }

  /**
   * The timestamp is read on the calling thread. A null timestamp makes the delta services shown
   * here (provider category, symptom, task) request the undated delta endpoint. The map then
   * writes each delta page on the computation scheduler before the success log runs.
   */
  private void updateCareCentre() {
    careCentreService.updateFromServer(realmHelper.getModelMetadataTimestamp("carecentre"))
        .observeOn(Schedulers.computation())
        .map((response) -> updateRealmModelData("carecentre", response))
        .subscribe(response -> generateDataRetrievedLog("Carecentre", response),
            e -> generateDataErrorLog("Carecentre", e));
  }

  private void updateCarePackage() {
    carePackageService.updateFromServer(realmHelper.getModelMetadataTimestamp("carepackages"))
        .observeOn(Schedulers.computation())
        .map((response) -> updateRealmModelData("carepackages", response))
        .subscribe(response -> generateDataRetrievedLog("Carepackage", response),
            e -> generateDataErrorLog("Carepackage", e));
  }

  private void updateAftercareInfo() {
    aftercareInfoService.updateFromServer(realmHelper.getModelMetadataTimestamp("aftercareinfo"))
        .observeOn(Schedulers.computation())
        .map((response) -> updateRealmModelData("aftercareinfo", response))
        .subscribe(response -> generateDataRetrievedLog("AftercareInfo", response),
            e -> generateDataErrorLog("AftercareInfo", e));
  }

  private void updateAftercareFaq() {
    // Unlike care centre and care package, this chain and the three after it switch back to the
    // main thread only for the log callbacks. The Realm writes still happen on the computation
    // thread.
    aftercareFaqService.updateFromServer(realmHelper.getModelMetadataTimestamp("aftercarefaq"))
        .observeOn(Schedulers.computation())
        .map((response) -> updateRealmModelData("aftercarefaq", response))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> generateDataRetrievedLog("AftercareFaq", response),
            e -> generateDataErrorLog("AftercareFaq", e));
  }

  private void updateProviderCategory() {
    providerCategoryService.updateFromServer(realmHelper.getModelMetadataTimestamp("providercategory"))
        .observeOn(Schedulers.computation())
        .map((response) -> updateRealmModelData("providercategory", response))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> generateDataRetrievedLog("ProviderCategory", response),
            e -> generateDataErrorLog("ProviderCategory", e));
  }

  private void updateSymptom() {
    symptomService.updateFromServer(realmHelper.getModelMetadataTimestamp("symptom"))
        .observeOn(Schedulers.computation())
        .map((response) -> updateRealmModelData("symptom", response))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> generateDataRetrievedLog("Symptom", response),
            e -> generateDataErrorLog("Symptom", e));
  }

  private void updateContact() {
    contactService.updateFromServer(realmHelper.getModelMetadataTimestamp("contact"))
        .observeOn(Schedulers.computation())
        .map((response) -> updateRealmModelData("contact", response))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> generateDataRetrievedLog("Contact", response),
            e -> generateDataErrorLog("Contact", e));
  }

  private void updateTask() {
    taskService.updateFromServer(realmHelper.getModelMetadataTimestamp("task"))
        .observeOn(Schedulers.computation())
        .map((response) -> updateRealmModelData("task", response))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> generateDataRetrievedLog("Task", response),
            e -> generateDataErrorLog("Task", e));
  }

  /**
   * %d takes deltaCount and %tc prints the timestamp in full date-time form. A null timestamp
   * prints as "null" rather than failing.
   */
  private <T extends RealmObject> void generateDataRetrievedLog(String model, GenericDelta<T> response) {
    Log.d("Django Service", String.format(Locale.CANADA, "Retrieved %d %s deltas from server. Latest timestamp : %tc",
        response.deltaCount, model, response.timestamp));
  }

  /**
   * Logs the throwable's cause and message separately. Either one may print as "null".
   */
  private void generateDataErrorLog(String model, Throwable e) {
    Log.e("Django Service", "Unable to update " + model + " : - \n " + e.getCause() + " \n" + e.getMessage());
  }

  /**
   * The order matters: deltas are stored first, then local keys absent from response.primaryKeys
   * are deleted, and the timestamp is saved last. If an earlier step throws, the error reaches
   * generateDataErrorLog and the old timestamp stays, so the next check asks for the same deltas
   * again. This runs once per delta page.
   */
  private <T extends RealmObject> GenericDelta<T> updateRealmModelData(String model, GenericDelta<T> response) {
    realmHelper.addToRealm(response.deltas);
    realmHelper.deleteMissingKeysFromRealm(model, response.primaryKeys);
    realmHelper.updateMetadataTimestamp(model, response.timestamp);
    return response;
  }

}
