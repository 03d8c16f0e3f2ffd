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

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.QuestionaryGroup;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Repository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Specification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.DiskSpecification;

/**
 * Repository of QuestionaryGroup records stored as one JSON list under "tables_questionarygroup"
 * in default shared preferences. It is a singleton reached through getInstance.
 */
public class QuestionaryGroupDiskRepository implements Repository<QuestionaryGroup>, Serializable {

    // Instancia única
    private static volatile QuestionaryGroupDiskRepository sSoleInstance;

    // Lista que será la tabla en el modelo de persistencia tipo Disk (JSON)
    private List<QuestionaryGroup> tables_questionarygroup;

    /**
     * Assigned once by init. init must run before any write because save_disk uses it.
     */
    private Context _contex;

    /**
     * Constructor privado para singleton
     */
    private QuestionaryGroupDiskRepository() {
        // Refuses a second construction, for example by reflection, once the singleton exists.
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        tables_questionarygroup = new ArrayList<>();
    }

    /**
     * Inicializa el repositorio para que pueda realizar las operaciones de persistencia
     * @param context Contexto android
     */
    public void init(Context context){
        // Only the first context is used. Subsequent init calls do not reload the list.
        if(_contex != null){
            return;
        }
        _contex = context;
        String json = PreferenceManager.getDefaultSharedPreferences(_contex).getString("tables_questionarygroup", null);
        if(json != null){
            tables_questionarygroup = new Gson().fromJson(json, new TypeToken<List<QuestionaryGroup>>() {}.getType());
        }
    }

    /**
     * Obtener la instancia única del singleton
     *
     * @return Returns the singleton instance of this class.
     */
    public static QuestionaryGroupDiskRepository getInstance() {
        // Double-checked locking. volatile makes the constructed instance safely visible.
        if (sSoleInstance == null) {
            synchronized (QuestionaryGroupDiskRepository.class) {
                if (sSoleInstance == null) {
                    sSoleInstance = new QuestionaryGroupDiskRepository();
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
        prefEditor.putString("tables_questionarygroup", new Gson().toJson(tables_questionarygroup));
        // apply updates memory at once and writes in the background. The full list is serialized
        // every time.
        prefEditor.apply();
    }

    /**
     * readResolve method to preserve singleton property
     */
    protected QuestionaryGroupDiskRepository readResolve() {
        // Return the singleton instance.
        return getInstance();
    }

    /**
     * Guardar registro
     * @param entity Entidad QuestionaryGroup a guardar
     */
    @Override
    public void save(QuestionaryGroup entity){
        // Matching uses contentEquals on id. A stored record with a null id throws
        // NullPointerException here.
        if(Linq.stream(tables_questionarygroup).where(p -> p.id.contentEquals(entity.id)).toList().size() == 0){
            tables_questionarygroup.add(entity);
        }else{
            QuestionaryGroup storedItem = Linq.stream(tables_questionarygroup).where(p -> p.id.contentEquals(entity.id)).toList().get(0);
            int index= tables_questionarygroup.lastIndexOf(storedItem);
            tables_questionarygroup.set(index, entity);
        }
        save_disk();
    }

    /**
     * Guardar lista de registros
     * @param entities lista de Entidades QuestionaryGroup a guardar
     */
    @Override
    public void save(Iterable<QuestionaryGroup> entities) {
        // If the batch repeats an id, the last entity is kept. The disk write runs once, even for
        // an empty batch.
        for (QuestionaryGroup ent: entities) {
            if(Linq.stream(tables_questionarygroup).where(p -> p.id.contentEquals(ent.id)).toList().size() == 0){
                tables_questionarygroup.add(ent);
            }else{
                QuestionaryGroup storedItem = Linq.stream(tables_questionarygroup).where(p -> p.id.contentEquals(ent.id)).toList().get(0);
                int index= tables_questionarygroup.lastIndexOf(storedItem);
                tables_questionarygroup.set(index, ent);
            }
        }
        save_disk();
    }

    /**
     * Eliminar registro (no realiza ninguna operación)
     * @param entity Entidad QuestionaryGroup
     */
    @Override
    public void delete(QuestionaryGroup entity) {

    }

    /**
     * Eliminar lista de registros (no realiza ninguna operación)
     * @param specification especificación de búsqueda
     */
    @Override
    public void delete(Specification specification) {

    }

    /**
     * Eliminar todos los registros
     */
    public void deleteAll() {
        // Leaves an empty JSON list under the key, so later loads start empty. This is the only
        // removal path that changes data.
        tables_questionarygroup.clear();
        save_disk();
    }

    /**
     * Obtener registro
     * @param specification especificación de búsqueda
     * @return primera entidad QuestionaryGroup encontrada
     */
    @Override
    public QuestionaryGroup get(Specification specification) {
        DiskSpecification t = (DiskSpecification)specification;
        // Throws IndexOutOfBoundsException when nothing matches, and ClassCastException for a
        // specification that is not a DiskSpecification.
        return (QuestionaryGroup) Linq.stream(tables_questionarygroup).where(t.toLambdaQuery()).toList().get(0);
    }

    /**
     * Obtener lista de registros
     * @param specification especificación de búsqueda
     * @return listado de entidades QuestionaryGroup encontradas
     */
    @Override
    public List<QuestionaryGroup> read(Specification specification) {
        DiskSpecification t = (DiskSpecification)specification;
        return Linq.stream(tables_questionarygroup).where(t.toLambdaQuery()).toList();
    }

    /**
     * Obtener listado completo de registros
     * @return listado de entidades QuestionaryGroup encontradas
     */
    @Override
    public List<QuestionaryGroup> readAll() {
        // The live list is returned, so caller edits persist only with the next save.
        return tables_questionarygroup;
    }

}
