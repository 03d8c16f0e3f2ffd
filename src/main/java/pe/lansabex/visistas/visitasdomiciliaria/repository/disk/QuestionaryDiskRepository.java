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

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Questionary;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Repository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Specification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.DiskSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.QuestionaryByIdSpecification;

/**
 * Repository of Questionary records kept as one JSON list in default shared preferences under
 * "tables_questionary". The single instance is reached through getInstance.
 */
public class QuestionaryDiskRepository implements Repository<Questionary>, Serializable {

    // Instancia única
    private static volatile QuestionaryDiskRepository sSoleInstance;

    // Lista que será la tabla en el modelo de persistencia tipo Disk (JSON)
    private List<Questionary> tables_questionary;

    /**
     * Assigned once in init. save_disk depends on it, so init must come before any write.
     */
    private Context _contex;

    /**
     * Constructor privado para singleton
     */
    private QuestionaryDiskRepository() {
        // A second construction, for example via reflection, is refused once the instance exists.
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        tables_questionary = new ArrayList<>();
    }

    /**
     * Inicializa el repositorio para que pueda realizar las operaciones de persistencia
     * @param context Contexto android
     */
    public void init(Context context){
        // Later calls keep the first context and do not reload the stored list.
        if(_contex != null){
            return;
        }
        _contex = context;
        String json = PreferenceManager.getDefaultSharedPreferences(_contex).getString("tables_questionary", null);
        if(json != null){
            tables_questionary = new Gson().fromJson(json, new TypeToken<List<Questionary>>() {}.getType());
        }
    }

    /**
     * Obtener la instancia única del singleton
     *
     * @return Returns the singleton instance of this class.
     */
    public static QuestionaryDiskRepository getInstance() {
        // Double-checked locking. The volatile field guarantees a fully built instance is seen.
        if (sSoleInstance == null) {
            synchronized (QuestionaryDiskRepository.class) {
                if (sSoleInstance == null) {
                    sSoleInstance = new QuestionaryDiskRepository();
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
        prefEditor.putString("tables_questionary", new Gson().toJson(tables_questionary));
        // apply is asynchronous on disk but immediate in memory. Each call rewrites the whole
        // list.
        prefEditor.apply();
    }

    /**
     * readResolve method to preserve singleton property
     */
    protected QuestionaryDiskRepository readResolve() {
        // Return the singleton instance.
        return getInstance();
    }

    /**
     * Guardar registro
     * @param entity Entidad Questionary a guardar
     */
    @Override
    public void save(Questionary entity){
        // Ids match by character content via contentEquals. A stored record whose id is null makes
        // this lambda throw NullPointerException.
        if(Linq.stream(tables_questionary).where(p -> p.id.contentEquals(entity.id)).toList().size() == 0){
            tables_questionary.add(entity);
        }else{
            Questionary storedItem = Linq.stream(tables_questionary).where(p -> p.id.contentEquals(entity.id)).toList().get(0);
            int index= tables_questionary.lastIndexOf(storedItem);
            tables_questionary.set(index, entity);
        }
        save_disk();
    }

    /**
     * Guardar lista de registros
     * @param entities lista de Entidades Questionary a guardar
     */
    @Override
    public void save(Iterable<Questionary> entities) {
        // Within one batch, a repeated id replaces the earlier one. One disk write covers the
        // batch, even an empty one.
        for (Questionary ent: entities) {
            if(Linq.stream(tables_questionary).where(p -> p.id.contentEquals(ent.id)).toList().size() == 0){
                tables_questionary.add(ent);
            }else{
                Questionary storedItem = Linq.stream(tables_questionary).where(p -> p.id.contentEquals(ent.id)).toList().get(0);
                int index= tables_questionary.lastIndexOf(storedItem);
                tables_questionary.set(index, ent);
            }
        }
        save_disk();
    }

    /**
     * Eliminar registro
     * @param entity Entidad Questionary a eliminar
     */
    @Override
    public void delete(Questionary entity) {
        // The id must be present. get(0) throws IndexOutOfBoundsException when no record matches.
        Questionary storedItem = Linq.stream(tables_questionary).where(new QuestionaryByIdSpecification(entity.id).toLambdaQuery()).toList().get(0);
        int index= tables_questionary.lastIndexOf(storedItem);
        tables_questionary.remove(index);
        save_disk();
    }

    /**
     * Eliminar lista de registros
     * @param specification especificación de búsqueda
     */
    @Override
    public void delete(Specification specification) {
        DiskSpecification t = (DiskSpecification)specification;
        // Matches are copied out first, so removal does not touch the list being iterated.
        List<Questionary> matches = Linq.stream(tables_questionary).where(t.toLambdaQuery()).toList();
        for (Questionary ent: matches) {
            tables_questionary.remove(ent);
        }
        save_disk();
    }

    /**
     * Eliminar todos los registros
     */
    public void deleteAll() {
        // Stores an empty JSON list, so the next init loads an empty list rather than finding no
        // key.
        tables_questionary.clear();
        save_disk();
    }

    /**
     * Obtener registro
     * @param specification especificación de búsqueda
     * @return primera entidad Questionary encontrada
     */
    @Override
    public Questionary get(Specification specification) {
        DiskSpecification t = (DiskSpecification)specification;
        // Unlike the visit and province repositories, this throws IndexOutOfBoundsException
        // instead of returning null when nothing matches.
        return (Questionary) Linq.stream(tables_questionary).where(t.toLambdaQuery()).toList().get(0);
    }

    /**
     * Obtener lista de registros
     * @param specification especificación de búsqueda
     * @return listado de entidades Questionary encontradas
     */
    @Override
    public List<Questionary> read(Specification specification) {
        DiskSpecification t = (DiskSpecification)specification;
        return Linq.stream(tables_questionary).where(t.toLambdaQuery()).toList();
    }

    /**
     * Obtener listado completo de registros
     * @return listado de entidades Questionary encontradas
     */
    @Override
    public List<Questionary> readAll() {
        // Returns the live list. Caller changes reach disk only on the next save.
        return tables_questionary;
    }

}
