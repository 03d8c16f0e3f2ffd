/*
 * Holds TipoRegistroVD records in a singleton's list that is persisted as JSON under the
 * SharedPreferences key "tables_tipo_registro_vd". A caller first calls getInstance, then init
 * with a Context, which decodes any stored list. After that, save, deleteAll and
 * delete-by-specification each change the list and then re-serialize all of it. get, read and
 * readAll work only on the in-memory list. No write is attempted before init, because save_disk
 * needs the Context.
 */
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

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.TipoRegistroVD;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Repository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Specification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.DiskSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.TipoRegistroVDByIdSpecification;

public class TipoRegistroVDDiskRepository implements Repository<TipoRegistroVD>, Serializable {
    /**
     * Starts empty and is replaced wholesale by the decoded list when init finds a stored value.
     */
    private List<TipoRegistroVD> tables_tipo_registro_vd;
    private Context _contex;

    private TipoRegistroVDDiskRepository() {
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        } else {
            tables_tipo_registro_vd =new ArrayList<>();
        }
    }

    public void init(Context context){
        // Because _contex is set here and never cleared, calling init again from another screen
        // neither reloads nor switches Context.
        if(_contex == null) {
            _contex = context;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String arrayTipoRegistroVD = prefs.getString("tables_tipo_registro_vd", null);
            // With no stored key the empty list from the constructor stays in place.
            if (arrayTipoRegistroVD != null) {
                Gson gson =  new Gson();
                List<TipoRegistroVD> list = gson.fromJson(arrayTipoRegistroVD, new TypeToken<List<TipoRegistroVD>>(){}.getType());
                tables_tipo_registro_vd =list;
            }

        }
    }

    public static TipoRegistroVDDiskRepository getInstance() {
        if (sSoleInstance == null) { //if there is no instance available... create new one
            synchronized (TipoRegistroVDDiskRepository.class) {
                // The second null test inside the lock matters: a thread that waited on the lock
                // must not build a second instance after another thread already did.
                if (sSoleInstance == null) sSoleInstance = new TipoRegistroVDDiskRepository();
            }
        }
        return sSoleInstance;
    }

    //Make singleton from serialize and deserialize operation.
    protected TipoRegistroVDDiskRepository readResolve() {
        // Deserialization yields the existing singleton instead of the decoded object, so the
        // process keeps a single list, and the fields read from the stream are discarded.
        return getInstance();
    }

    private static volatile TipoRegistroVDDiskRepository sSoleInstance;

    /**
     * Each write serializes the full list, so the cost grows with the list size rather than with
     * the size of the change.
     */
    private  void save_disk(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_contex);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json_tipo_registro_vd = gson.toJson(tables_tipo_registro_vd);
        editor.putString("tables_tipo_registro_vd", json_tipo_registro_vd);
        editor.apply();
    }

    @Override
    public void save(TipoRegistroVD item) {
        // Replacement uses the position of the first id match, found with lastIndexOf on that same
        // object, so set overwrites it without moving other entries.
        if(Linq.stream(tables_tipo_registro_vd).where(new TipoRegistroVDByIdSpecification(item.id).toLambdaQuery()).toList().size()==0) {
            tables_tipo_registro_vd.add(item);
        }
        else {
            TipoRegistroVD _item = Linq.stream(tables_tipo_registro_vd).where(new TipoRegistroVDByIdSpecification(item.id).toLambdaQuery()).toList().get(0);
            int index = tables_tipo_registro_vd.lastIndexOf(_item);
            tables_tipo_registro_vd.set(index,item);
        }
        save_disk();
    }

    @Override
    public void save(Iterable<TipoRegistroVD> items) {

        // The whole batch is merged in memory and written once. A later item with the same id as
        // an earlier one in the batch overwrites it, because the earlier one is already in the
        // list when it is looked up.
        for (TipoRegistroVD item: items) {
                if(Linq.stream(tables_tipo_registro_vd).where(new TipoRegistroVDByIdSpecification(item.id).toLambdaQuery()).toList().size()==0) {
                    tables_tipo_registro_vd.add(item);
                }
                else {
                    TipoRegistroVD _item = Linq.stream(tables_tipo_registro_vd).where(new TipoRegistroVDByIdSpecification(item.id).toLambdaQuery()).toList().get(0);
                    int index = tables_tipo_registro_vd.lastIndexOf(_item);
                    tables_tipo_registro_vd.set(index,item);
                }
        }
        save_disk();
    }

    @Override
    public void delete(TipoRegistroVD item) {
        throw new RuntimeException("Not Implement Method");
    }
    public void deleteAll() {
        // Persists an empty JSON array rather than removing the key, so the next init decodes an
        // empty list.
        tables_tipo_registro_vd.clear();
        save_disk();
    }

    @Override
    public void delete(Specification specification) {
        // The specification must be a DiskSpecification, or the cast throws ClassCastException.
        // Matches are collected before removal so the loop does not iterate over the list it is
        // shrinking.
        List<TipoRegistroVD> items = Linq.stream(tables_tipo_registro_vd).where(((DiskSpecification)specification).toLambdaQuery()).toList();
        for (TipoRegistroVD item : items) {
            tables_tipo_registro_vd.remove(item);
        }
        save_disk();
    }

    @SuppressWarnings("unchecked")
    @Override
    public TipoRegistroVD get(Specification specification) {
        List<TipoRegistroVD> items = Linq.stream(tables_tipo_registro_vd).where(((DiskSpecification)specification).toLambdaQuery()).toList();
        // Returns the first match in list order, or null when nothing matches.
        return items.size()>0 ? items.get(0) : null;
    }

    @Override
    public List<TipoRegistroVD> read(Specification specification) {
        return Linq.stream(tables_tipo_registro_vd).where(((DiskSpecification)specification).toLambdaQuery()).toList();
    }

    @Override
    public List<TipoRegistroVD> readAll() {
        return tables_tipo_registro_vd;
    }
}
