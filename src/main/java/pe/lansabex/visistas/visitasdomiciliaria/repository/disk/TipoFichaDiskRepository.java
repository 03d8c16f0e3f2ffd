/*
 * Keeps all TipoFicha records in one in-memory list, shared through a lazily created singleton and
 * mirrored as a JSON string in the default SharedPreferences under "tables_tipo_ficha". init loads
 * that string once and keeps the Context. Each write changes the list and then calls save_disk,
 * which serializes the whole list again. Reads filter the list with a DiskSpecification lambda and
 * never touch storage. init must run before the first write, because save_disk gets its
 * preferences from the stored Context.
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

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.TipoFicha;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Repository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Specification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.DiskSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.TipoFichaByIdSpecification;

public class TipoFichaDiskRepository implements Repository<TipoFicha>, Serializable {
    private List<TipoFicha> tables_tipo_ficha;
    private Context _contex;

    private TipoFichaDiskRepository() {
        // Guards against a second construction, for example by reflection after getInstance has
        // run, which would otherwise create a second independent list.
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        } else {
            tables_tipo_ficha =new ArrayList<>();
        }
    }

    public void init(Context context){
        // Only the first call has any effect, so the list is loaded from storage at most once and
        // a later Context is ignored.
        if(_contex == null) {
            _contex = context;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String arrayTipoFicha = prefs.getString("tables_tipo_ficha", null);
            if (arrayTipoFicha != null) {
                Gson gson =  new Gson();
                // The TypeToken keeps the element type, so Gson builds TipoFicha objects rather
                // than generic maps.
                List<TipoFicha> list = gson.fromJson(arrayTipoFicha, new TypeToken<List<TipoFicha>>(){}.getType());
                tables_tipo_ficha =list;
            }

        }
    }


    public static TipoFichaDiskRepository getInstance() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two racing threads from both constructing it. The volatile field makes
        // the published instance fully visible to other threads.
        if (sSoleInstance == null) { //if there is no instance available... create new one
            synchronized (TipoFichaDiskRepository.class) {
                if (sSoleInstance == null) sSoleInstance = new TipoFichaDiskRepository();
            }
        }

        return sSoleInstance;
    }

    //Make singleton from serialize and deserialize operation.
    protected TipoFichaDiskRepository readResolve() {
        return getInstance();
    }
    private static volatile TipoFichaDiskRepository sSoleInstance;

    /**
     * Rewrites the entire list as one JSON string. apply updates the in-memory preferences at once
     * and writes to disk in the background, so the caller does not wait.
     */
    private  void save_disk(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_contex);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json_tipo_ficha = gson.toJson(tables_tipo_ficha);
        editor.putString("tables_tipo_ficha", json_tipo_ficha);
        editor.apply();
    }

    @Override
    public void save(TipoFicha item) {
        // Upsert by id: with no match the item is appended, otherwise it replaces the first match
        // in place and list order is kept. Example: [A(id 1)], then save B(id 1) gives [B], then
        // save C(id 2) gives [B, C].
        if(Linq.stream(tables_tipo_ficha).where(new TipoFichaByIdSpecification(item.id).toLambdaQuery()).toList().size()==0) {
            tables_tipo_ficha.add(item);
        }
        else {
            TipoFicha _item = Linq.stream(tables_tipo_ficha).where(new TipoFichaByIdSpecification(item.id).toLambdaQuery()).toList().get(0);
            int index = tables_tipo_ficha.lastIndexOf(_item);
            tables_tipo_ficha.set(index,item);
        }
        save_disk();
    }

    @Override
    public void save(Iterable<TipoFicha> items) {

        for (TipoFicha item: items) {
                if(Linq.stream(tables_tipo_ficha).where(new TipoFichaByIdSpecification(item.id).toLambdaQuery()).toList().size()==0) {
                    tables_tipo_ficha.add(item);
                }
                else {
                    TipoFicha _item = Linq.stream(tables_tipo_ficha).where(new TipoFichaByIdSpecification(item.id).toLambdaQuery()).toList().get(0);
                    int index = tables_tipo_ficha.lastIndexOf(_item);
                    tables_tipo_ficha.set(index,item);
                }

        }
        save_disk();

    }

    @Override
    public void delete(TipoFicha item) {
        throw new RuntimeException("Not Implement Method");
    }

    public void deleteAll() {
        tables_tipo_ficha.clear();
        save_disk();
    }
    @Override
    public void delete(Specification specification) {
        // Matches are copied into their own list first, because removing from tables_tipo_ficha
        // while looping over it would throw ConcurrentModificationException.
        List<TipoFicha> items = Linq.stream(tables_tipo_ficha).where(((DiskSpecification)specification).toLambdaQuery()).toList();
        for (TipoFicha item : items) {
            tables_tipo_ficha.remove(item);
        }
        save_disk();
    }

    @SuppressWarnings("unchecked")
    @Override
    public TipoFicha get(Specification specification) {
        List<TipoFicha> items = Linq.stream(tables_tipo_ficha).where(((DiskSpecification)specification).toLambdaQuery()).toList();
        return items.size()>0 ? items.get(0) : null;
    }

    @Override
    public List<TipoFicha> read(Specification specification) {
        return Linq.stream(tables_tipo_ficha).where(((DiskSpecification)specification).toLambdaQuery()).toList();
    }

    @Override
    public List<TipoFicha> readAll() {
        // Returns the backing list itself, so callers see later writes, and changes they make to
        // it are not persisted until some other write calls save_disk.
        return tables_tipo_ficha;
    }
}
