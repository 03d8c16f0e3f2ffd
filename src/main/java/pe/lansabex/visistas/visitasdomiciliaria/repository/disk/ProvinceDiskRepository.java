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

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Province;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Repository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Specification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.DiskSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.ProvinceByIdSpecification;

/**
 * Implementación de repositorio tipo Disk (JSON), para la entidad Province
 */
public class ProvinceDiskRepository implements Repository<Province>, Serializable {

    // Instancia única
    private static volatile ProvinceDiskRepository sSoleInstance;

    // Lista que será la tabla en el modelo de persistencia tipo Disk (JSON)
    private List<Province> tables_provinces;

    /**
     * Assigned once in init. save_disk needs it, so init must precede every save or delete.
     */
    private Context _contex;

    /**
     * Constructor privado para singleton
     */
    private ProvinceDiskRepository() {
        // Blocks creating a second instance, for example via reflection, after the singleton
        // exists.
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        tables_provinces = new ArrayList<>();
    }

    /**
     * Inicializa el repositorio para que pueda realizar las operaciones de persistencia
     * @param context Contexto android
     */
    public void init(Context context){
        // Only the first init takes effect. Any later context is ignored and the list is not
        // reloaded.
        if(_contex != null){
            return;
        }
        _contex = context;
        String json = PreferenceManager.getDefaultSharedPreferences(_contex).getString("tables_provinces", null);
        // With no stored JSON, the list stays the empty ArrayList created by the constructor.
        if(json != null){
            tables_provinces = new Gson().fromJson(json, new TypeToken<List<Province>>() {}.getType());
        }
    }

    /**
     * Obtener la instancia única del singleton
     *
     * @return Returns the singleton instance of this class.
     */
    public static ProvinceDiskRepository getInstance() {
        // Double-checked locking on the class. volatile publishes the constructed instance safely.
        if (sSoleInstance == null) {
            synchronized (ProvinceDiskRepository.class) {
                if (sSoleInstance == null) {
                    sSoleInstance = new ProvinceDiskRepository();
                }
            }
        }
        return sSoleInstance;
    }

    /**
     * Método que guarda y sincroniza los datos en el Disco (JSON)
     */
    private void save_disk() {
        SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(_contex).edit();
        prefEditor.putString("tables_provinces", new Gson().toJson(tables_provinces));
        // apply changes memory at once and flushes to disk in the background. The entire province
        // list is serialized each time.
        prefEditor.apply();
    }

    /**
     * readResolve method to preserve singleton property
     */
    protected ProvinceDiskRepository readResolve() {
        // Return the singleton instance.
        return getInstance();
    }

    /**
     * Guardar registro
     * @param entity Entidad Province a guardar
     */
    @Override
    public void save(Province entity){
        // Upsert by id: new ids are appended, and existing ones are replaced at the same index.
        if(Linq.stream(tables_provinces).where(new ProvinceByIdSpecification(entity.id).toLambdaQuery()).toList().size() == 0){
            tables_provinces.add(entity);
        }else{
            Province storedItem = Linq.stream(tables_provinces).where(new ProvinceByIdSpecification(entity.id).toLambdaQuery()).toList().get(0);
            int index= tables_provinces.lastIndexOf(storedItem);
            tables_provinces.set(index, entity);
        }
        save_disk();
    }

    /**
     * Guardar lista de registros
     * @param entities lista de Entidades Province a guardar
     */
    @Override
    public void save(Iterable<Province> entities) {
        // Repeated ids in one batch end with the last entity stored. The list is written once
        // after the loop, even when the batch is empty.
        for (Province ent: entities) {
            if(Linq.stream(tables_provinces).where(new ProvinceByIdSpecification(ent.id).toLambdaQuery()).toList().size() == 0){
                tables_provinces.add(ent);
            }else{
                Province storedItem = Linq.stream(tables_provinces).where(new ProvinceByIdSpecification(ent.id).toLambdaQuery()).toList().get(0);
                int index= tables_provinces.lastIndexOf(storedItem);
                tables_provinces.set(index, ent);
            }
        }
        save_disk();
    }

    /**
     * Eliminar registro (no implementado, siempre lanza excepción)
     * @param entity Entidad Province
     */
    @Override
    public void delete(Province entity) {
        // Single-record removal is unsupported here. Removal goes through delete(Specification).
        throw new RuntimeException("Not Implement Method");
    }

    /**
     * Eliminar lista de registros
     * @param specification especificación de búsqueda
     */
    @Override
    public void delete(Specification specification) {
        // ClassCastException if the specification is not a DiskSpecification. The same applies to
        // get and read.
        DiskSpecification t = (DiskSpecification)specification;
        // The matches are materialized first, so removals below do not affect the list being
        // looped over.
        List<Province> matches = Linq.stream(tables_provinces).where(t.toLambdaQuery()).toList();
        for (Province ent: matches) {
            tables_provinces.remove(ent);
        }
        save_disk();
    }

    /**
     * Obtener registro
     * @param specification especificación de búsqueda
     * @return primera entidad Province encontrada, o null si no hay ninguna
     */
    @Override
    public Province get(Specification specification) {
        DiskSpecification t = (DiskSpecification)specification;
        List<Province> allow_querys = Linq.stream(tables_provinces).where(t.toLambdaQuery()).toList();
        if (allow_querys.size() > 0) {
            return allow_querys.get(0);
        } else {
            return null;
        }
    }

    /**
     * Obtener lista de registros
     * @param specification especificación de búsqueda
     * @return listado de entidades Province encontradas
     */
    @Override
    public List<Province> read(Specification specification) {
        DiskSpecification t = (DiskSpecification)specification;
        return Linq.stream(tables_provinces).where(t.toLambdaQuery()).toList();
    }

    /**
     * Obtener listado completo de registros
     * @return listado de entidades Province encontradas
     */
    @Override
    public List<Province> readAll() {
        // Returns the live list, not a copy. Caller edits are persisted only with the next save.
        return tables_provinces;
    }

}
