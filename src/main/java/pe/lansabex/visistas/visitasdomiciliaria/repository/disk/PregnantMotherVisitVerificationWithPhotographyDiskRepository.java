package pe.lansabex.visistas.visitasdomiciliaria.repository.disk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import br.com.zbra.androidlinq.Linq;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.VisitEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Repository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Specification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.DiskSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByIdSpecification;

/**
 * Implementación de repositorio tipo Disk (JSON), para la entidad VisitEntity
 */
public class PregnantMotherVisitVerificationWithPhotographyDiskRepository implements Repository<VisitEntity>, Serializable {

    // Instancia única
    private static volatile PregnantMotherVisitVerificationWithPhotographyDiskRepository sSoleInstance;

    // Lista que será la tabla en el modelo de persistencia tipo Disk (JSON)
    private List<VisitEntity> tables_visits;

    /**
     * Set once by init and used by save_disk. init has to run before any save or delete.
     */
    private Context _contex;

    /**
     * Constructor privado para singleton
     */
    private PregnantMotherVisitVerificationWithPhotographyDiskRepository() {
        // Once the single instance exists, any further construction, for example through
        // reflection, fails here.
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        tables_visits = new ArrayList<>();
    }

    /**
     * Inicializa el repositorio para que pueda realizar las operaciones de persistencia
     * @param context Contexto android
     */
    public void init(Context context){
        // The first context wins. Later calls return without reloading, so data written elsewhere
        // under the key is not picked up.
        if(_contex != null){
            return;
        }
        _contex = context;
        // This key is separate from the plain verification repository, so the two keep independent
        // lists of VisitEntity.
        String json = PreferenceManager.getDefaultSharedPreferences(_contex).getString("tables_pregnant_mothers_visits_verification_with_photography", null);
        if(json != null){
            tables_visits = new Gson().fromJson(json, new TypeToken<List<VisitEntity>>() {}.getType());
        }
    }

    /**
     * Obtener la instancia única del singleton
     *
     * @return Returns the singleton instance of this class.
     */
    public static PregnantMotherVisitVerificationWithPhotographyDiskRepository getInstance() {
        // Double-checked locking. volatile lets other threads see the instance only once it is
        // fully built.
        if (sSoleInstance == null) {
            synchronized (PregnantMotherVisitVerificationWithPhotographyDiskRepository.class) {
                if (sSoleInstance == null) {
                    sSoleInstance = new PregnantMotherVisitVerificationWithPhotographyDiskRepository();
                }
            }
        }
        return sSoleInstance;
    }

    /**
     * readResolve method to preserve singleton property
     */
    protected PregnantMotherVisitVerificationWithPhotographyDiskRepository readResolve() {
        // Return the singleton instance.
        return getInstance();
    }

    /**
     * Método que guarda y sincroniza los datos en el Disco (JSON)
     */
    private void save_disk() {
        SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(_contex).edit();
        prefEditor.putString("tables_pregnant_mothers_visits_verification_with_photography", new Gson().toJson(tables_visits));
        // apply commits in memory immediately and persists asynchronously. Each call rewrites the
        // full JSON list.
        prefEditor.apply();
    }

    /**
     * Guardar registro
     * @param entity Entidad VisitEntity a guardar
     */
    @Override
    public void save(VisitEntity entity){
        // Upsert keyed on id: an unknown id is appended, and an existing one is overwritten in
        // place, so list order is kept.
        if(Linq.stream(tables_visits).where(new VisitByIdSpecification(entity.id).toLambdaQuery()).toList().size() == 0){
            tables_visits.add(entity);
        }else{
            VisitEntity storedItem = Linq.stream(tables_visits).where(new VisitByIdSpecification(entity.id).toLambdaQuery()).toList().get(0);
            int index= tables_visits.lastIndexOf(storedItem);
            tables_visits.set(index, entity);
        }
        save_disk();
    }

    /**
     * Guardar lista de registros
     * @param entities lista de Entidades VisitEntity a guardar
     */
    @Override
    public void save(Iterable<VisitEntity> entities) {
        // Entities sharing an id within the batch collapse to the last one. A single disk write
        // follows the loop, including for an empty batch.
        for (VisitEntity ent: entities) {
            if(Linq.stream(tables_visits).where(new VisitByIdSpecification(ent.id).toLambdaQuery()).toList().size() == 0){
                tables_visits.add(ent);
            }else{
                VisitEntity storedItem = Linq.stream(tables_visits).where(new VisitByIdSpecification(ent.id).toLambdaQuery()).toList().get(0);
                int index= tables_visits.lastIndexOf(storedItem);
                tables_visits.set(index, ent);
            }
        }
        save_disk();
    }

    /**
     * Eliminar registro
     * @param entity Entidad VisitEntity a eliminar
     */
    @Override
    public void delete(VisitEntity entity) {
        // A record with this id must exist. With no match, get(0) throws IndexOutOfBoundsException
        // and nothing is saved.
        VisitEntity storedItem = Linq.stream(tables_visits).where(new VisitByIdSpecification(entity.id).toLambdaQuery()).toList().get(0);
        int index= tables_visits.lastIndexOf(storedItem);
        tables_visits.remove(index);
        save_disk();
    }

    /**
     * Eliminar lista de registros
     * @param specification especificación de búsqueda
     */
    @Override
    public void delete(Specification specification) {
        DiskSpecification t = (DiskSpecification)specification;
        // The query result is a separate list, so removing from tables_visits inside the loop does
        // not disturb the iteration.
        List<VisitEntity> matches = Linq.stream(tables_visits).where(t.toLambdaQuery()).toList();
        for (VisitEntity visit: matches) {
            tables_visits.remove(visit);
        }
        save_disk();
    }

    /**
     * Obtener registro
     * @param specification especificación de búsqueda
     * @return primera entidad VisitEntity encontrada, o null si no hay ninguna
     */
    @Override
    public VisitEntity get(Specification specification) {
        // A specification that is not a DiskSpecification fails with ClassCastException, here and
        // in read and delete.
        DiskSpecification t = (DiskSpecification)specification;
        List<VisitEntity> allow_querys = Linq.stream(tables_visits).where(t.toLambdaQuery()).toList();
        if (allow_querys.size() > 0) {
            return allow_querys.get(0);
        } else {
            return null;
        }
    }

    /**
     * Obtener lista de registros
     * @param specification especificación de búsqueda
     * @return listado de entidades VisitEntity encontradas
     */
    @Override
    public List<VisitEntity> read(Specification specification) {
        DiskSpecification t = (DiskSpecification)specification;
        return Linq.stream(tables_visits).where(t.toLambdaQuery()).toList();
    }

    /**
     * Obtener listado completo de registros
     * @return listado de entidades VisitEntity encontradas
     */
    @Override
    public List<VisitEntity> readAll() {
        // Hands out the live list. Edits made through it bypass save_disk until the next write.
        return tables_visits;
    }

}
