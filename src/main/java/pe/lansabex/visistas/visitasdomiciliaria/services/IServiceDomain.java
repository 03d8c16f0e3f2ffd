/*
 * Declares the remote service contract. The three account operations at the top return nothing and
 * answer through an OnCallServiceEventListener, while every other method returns its result
 * directly to the caller. Most reads take the coordinator's UserEntity as the request context, and
 * uploads return a Response.
 */
package pe.lansabex.visistas.visitasdomiciliaria.services;

import de.timroes.axmlrpc.XMLRPCClient;

import java.util.ArrayList;
import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.AlertOption;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.DownloadMonitoringEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.FechaCierre;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.GroupEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.InterventionCount;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MessageAlertOption;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonthEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Motivo;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Period;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PeriodCallTime;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PersonDataEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherVisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Questionary;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.QuestionaryGroup;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.QuestionaryOption;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.RelationQuestionary;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.TechnicalAssistanceEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Ubigeo;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.struct.StructRecordServerVisit;
import pe.lansabex.visistas.visitasdomiciliaria.services.events.OnCallServiceEventListener;
import pe.lansabex.visistas.visitasdomiciliaria.services.response.Response;

public interface IServiceDomain {

    // BACKGROUND ACTIONS
    void login(String username, String password, OnCallServiceEventListener listener);

    /**
     * No return value, so the caller learns the outcome only through the listener's onResponse,
     * onError or onServerError.
     */
    void updateperiodcurrent(UserEntity userEntity, OnCallServiceEventListener listener);

    /**
     * Takes the current password and the new one twice, and reports back through the listener like
     * the other background actions.
     */
    void changepassword(UserEntity userEntity,
                        String passOld,
                        String passNew,
                        String passRep,
                        OnCallServiceEventListener listener);

    // SYNC ACTIONS
    List<AlertOption> getAlertOptions(UserEntity coordinador);

    List<InterventionCount> getInterventionCountReport(UserEntity coordinador);

    Period getPeriodCurrent(UserEntity coordinador);

    /**
     * Scoped by a period string as well as the coordinator, as is getPeriodCallTime.
     */
    List<MonthEntity> getMonthAndWeekConfiguration(UserEntity coordinador, String period);

    Ubigeo getUbigeo(UserEntity coordinador);

    PeriodCallTime getPeriodCallTime(UserEntity coordinador, String period);

    PeriodCallTime getPeriodForPregnantMothers(UserEntity coordinador);

    List<FechaCierre> getFechaCierreList(UserEntity coordinador);

    List<Motivo> getMotivos(UserEntity coordinador);

    List<QuestionaryGroup> getQuestionaryGroups(UserEntity coordinador);

    List<Questionary> getQuestionarys(UserEntity coordinador);

    /**
     * Narrowed to one questionary by its Integer id.
     */
    List<RelationQuestionary> getRelationQuestionary(UserEntity coordinador, Integer questionaryId);

    List<QuestionaryOption> getQuestionaryOptions(UserEntity coordinador);

    /**
     * This method and getAllPatientsForActor return the concrete ArrayList type, not List.
     */
    ArrayList<PatientEntity> getPatients(UserEntity coordinador);

    ArrayList<PregnantMotherEntity> getAllPatientsForActor(UserEntity coordinador);

    List<MessageAlertOption> getMessageAlertOptions(UserEntity coordinador);

    FechaCierre getFechaCierre(UserEntity coordinador);

    /**
     * Filters by person id, a start and end date and a status, all passed as strings, and returns
     * a single DownloadMonitoringEntity.
     */
    DownloadMonitoringEntity getPatientMonitoring(UserEntity coordinador, String idpersona, String fechaini, String fechafin, String estado);

    /**
     * Keyed by the patient rather than the coordinator.
     */
    List<VisitEntity> getVisits(PatientEntity patient);

    List<TechnicalAssistanceEntity> getTechnicalAssistanceList(UserEntity coordinador);

    /**
     * Looks a person up by document type and number plus birthday and gender, all as strings.
     */
    PersonDataEntity getPersonData(
            UserEntity coordinador,
            String documentType,
            String documentNumber,
            String patientBirthday,
            String genero
    );

    /**
     * Builds an axmlrpc XMLRPCClient for the given URL and timeout.
     */
    XMLRPCClient getXMLRPCClient(String url, int timeout);

    /**
     * Uploads report through a Response object instead of a listener.
     */
    Response sendMonitoring(VisitEntity monitoring, UserEntity coordinador,PatientEntity patient);

    /**
     * Batch upload: the whole list goes in one call and a single Response comes back.
     */
    Response
    sendTechnicalAssistances(List<TechnicalAssistanceEntity> assistances);

    Response
    sendPregnantMotherVisits(List<PregnantMotherVisitEntity> pregnantMotherVisits);

    /**
     * Takes visits as StructRecordServerVisit records together with their patient.
     */
    Response sendVisits(List<StructRecordServerVisit> visits, PatientEntity patient);

    Response sendPatients(List<PatientEntity> patients);

    /**
     * Saves a patient together with one VisitEntity.
     */
    Response savePatient(PatientEntity patient, VisitEntity visitEntity);

    /**
     * getCoordinador, getPromsaMinsa and getSocialActor share the same username and password
     * signature, and each returns a UserEntity.
     */
    UserEntity getCoordinador(String username, String password);

    UserEntity getPromsaMinsa(String username, String password);

    UserEntity getSocialActor(String username, String password);

    /**
     * Takes a document number, type, date and gender as strings and returns a UserEntity.
     */
    UserEntity valida_fecha_nacimiento(String numero, String tipo, String fecha, String genero);

    /**
     * Looks up a GroupEntity by number and type.
     */
    GroupEntity getGroup(String number, String type);
}
