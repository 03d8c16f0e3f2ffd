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
public class PregnantMotherVisitVerificationDiskRepository implements Repository<VisitEntity>, Serializable {

    // Instancia única
    private static volatile PregnantMotherVisitVerificationDiskRepository sSoleInstance;

    // Lista que será la tabla en el modelo de persistencia tipo Disk (JSON)
    private List<VisitEntity> tables_visits;

    /**
     * Set once by init and read by save_disk. init must run before any save or delete so the
     * preferences can be reached.
     */
    private Context _contex;

    /**
     * Constructor privado para singleton
     */
    private PregnantMotherVisitVerificationDiskRepository() {
        // Rejects a second construction, for example through reflection, once the single instance
        // exists.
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
        // Only the first context is kept. Later calls neither replace it nor reload the list from
        // disk.
        if(_contex != null){
            return;
        }
        _contex = context;
        String json = PreferenceManager.getDefaultSharedPreferences(_contex).getString("tables_pregnant_mothers_visits_verification", null);
        // When nothing is stored under the key yet, the empty list from the constructor stays in
        // use.
        if(json != null){
            tables_visits = new Gson().fromJson(json, new TypeToken<List<VisitEntity>>() {}.getType());
        }
    }

    /**
     * Obtener la instancia única del singleton
     *
     * @return Returns the singleton instance of this class.
     */
    public static PregnantMotherVisitVerificationDiskRepository getInstance() {
        // Double-checked locking. The volatile field makes the fully built instance visible to
        // other threads.
        if (sSoleInstance == null) {
            synchronized (PregnantMotherVisitVerificationDiskRepository.class) {
                if (sSoleInstance == null) {
                    sSoleInstance = new PregnantMotherVisitVerificationDiskRepository();
                }
            }
        }
        return sSoleInstance;
    }

    /**
     * readResolve method to preserve singleton property
     */
    protected PregnantMotherVisitVerificationDiskRepository readResolve() {
        // Return the singleton instance.
        return getInstance();
    }

    /**
     * Método que guarda y sincroniza los datos en el Disco (JSON)
     */
    private void save_disk() {
        SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(_contex).edit();
        prefEditor.putString("tables_pregnant_mothers_visits_verification", new Gson().toJson(tables_visits));
        // apply updates the in-memory preferences at once and writes to disk in the background.
        // The whole list is serialized again on every change.
        prefEditor.apply();
    }

    /**
     * Guardar registro
     * @param entity Entidad VisitEntity a guardar
     */
    @Override
    public void save(VisitEntity entity){
        // Upsert by id: a new id is appended, and a known id replaces the stored record in its
        // existing position.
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
        // If the batch holds the same id twice, the later entity replaces the one just added. The
        // disk write happens once after the loop, even for an empty batch.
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
        // Precondition: a record with this id is stored. Otherwise get(0) throws
        // IndexOutOfBoundsException before anything is removed or written.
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
        // Throws ClassCastException for any specification that is not a DiskSpecification. The
        // same holds for get and read.
        DiskSpecification t = (DiskSpecification)specification;
        // Matches are collected into their own list first, so the loop below does not iterate the
        // list it removes from.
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
        // Returns the live list, not a copy. Caller changes show in every later query and reach
        // disk on the next save.
        return tables_visits;
    }

}
