/*
 * Keeps the MotivoVerificacion records in an in-memory list. The list is loaded once from the
 * app's default SharedPreferences and written back there as JSON after every change. The single
 * instance comes from getInstance(). init(Context) must run before any save or delete, because
 * save_disk reaches preferences through the context that init stores. Queries run a
 * DiskSpecification predicate over the list with Linq, and saves insert or replace records by id
 * using MotivoVerificacionByIdSpecification.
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

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MotivoVerificacion;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Repository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Specification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.DiskSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.MotivoVerificacionByIdSpecification;

public class MotivoVerificacionDiskRepository implements Repository<MotivoVerificacion>, Serializable {
    /**
     * Marked volatile so that a thread reading it outside the lock in getInstance sees a fully
     * built instance.
     */
    private static volatile MotivoVerificacionDiskRepository sSoleInstance;

    /**
     * The working copy of all records. It starts empty and is replaced by the parsed JSON in init
     * when the preference key exists.
     */
    private List<MotivoVerificacion> tables_motivos_verificacion;
    private Context _contex;

    private MotivoVerificacionDiskRepository(){
        // Refuses a second construction once the singleton exists, for example through reflection,
        // since the private constructor is otherwise reached only from getInstance.
        if (sSoleInstance != null){
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        else {
            tables_motivos_verificacion = new ArrayList<>();
        }
    }

    public void init(Context contex){
        // Only the first call loads data. Later calls, even with a different Context, keep the
        // first context and do not reload the list.
        if(_contex == null){
            this._contex = contex;
            String json = PreferenceManager.getDefaultSharedPreferences(_contex).getString("tables_motivos_verificacion", null);
            if(json != null){
                // The TypeToken passes the generic List<MotivoVerificacion> type to Gson, which a
                // plain List.class cannot express because of erasure.
                tables_motivos_verificacion = new Gson().fromJson(json, new TypeToken<List<MotivoVerificacion>>() {}.getType());
            }
        }
    }

    public static MotivoVerificacionDiskRepository getInstance(){
        // Double-checked locking: the unlocked test skips synchronization once the instance
        // exists, and the second test inside the lock stops two threads that both saw null from
        // each creating one.
        if (sSoleInstance == null) { //if there is no instance available... create new one
            synchronized (MotivoVerificacionDiskRepository.class) {
                if (sSoleInstance == null) sSoleInstance = new MotivoVerificacionDiskRepository();
            }
        }

        return sSoleInstance;
    }

    private void save_disk(){
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(_contex).edit();
        // The whole list is serialized each time, so the stored JSON mirrors the full in-memory
        // state. apply() updates the in-memory preferences at once and writes to storage in the
        // background.
        edit.putString("tables_motivos_verificacion", new Gson().toJson(tables_motivos_verificacion));
        edit.apply();
    }

    //Make singleton from serialize and deserialize operation.
    protected MotivoVerificacionDiskRepository readResolve() {
        return getInstance();
    }

    @Override
    public void save(MotivoVerificacion item) {
        // Insert or replace by id: when no stored record has item.id the item is appended,
        // otherwise the match is overwritten at its position. For example, [A(id 1), B(id 2)]
        // saved with B'(id 2) becomes [A, B'] and keeps its order.
        if(Linq.stream(tables_motivos_verificacion).where(new MotivoVerificacionByIdSpecification(item.id).toLambdaQuery()).toList().size() == 0){
            tables_motivos_verificacion.add(item);
        }else{
            MotivoVerificacion old_item = Linq.stream(tables_motivos_verificacion).where(new MotivoVerificacionByIdSpecification(item.id).toLambdaQuery()).toList().get(0);
            int index = tables_motivos_verificacion.lastIndexOf(old_item);
            tables_motivos_verificacion.set(index, item);
        }
        save_disk();
    }

    @Override
    public void save(Iterable<MotivoVerificacion> items) {
        // Each item is checked against the list as already changed by earlier items, so two items
        // with the same id in one batch leave only the later one. Storage is written once, after
        // the loop.
        for(MotivoVerificacion item:items ){
            if(Linq.stream(tables_motivos_verificacion).where(new MotivoVerificacionByIdSpecification(item.id).toLambdaQuery()).toList().size() == 0){
                tables_motivos_verificacion.add(item);
            }else{
                MotivoVerificacion old_item = Linq.stream(tables_motivos_verificacion).where(new MotivoVerificacionByIdSpecification(item.id).toLambdaQuery()).toList().get(0);
                int index = tables_motivos_verificacion.lastIndexOf(old_item);
                tables_motivos_verificacion.set(index, item);
            }
        }
        save_disk();
    }

    @Override
    public void delete(MotivoVerificacion item) {
        throw new RuntimeException("Not Implement Method");
    }

    @Override
    public void delete(Specification specification) {
        // Callers must pass a DiskSpecification; any other Specification makes this cast throw
        // ClassCastException.
        DiskSpecification<MotivoVerificacion> diskSpecification = (DiskSpecification<MotivoVerificacion>) specification;
        for(MotivoVerificacion item:Linq.stream(tables_motivos_verificacion).where(diskSpecification.toLambdaQuery()).toList()){
            tables_motivos_verificacion.remove(item);
        }
        // Storage is rewritten even when nothing matched.
        save_disk();
    }

    @Override
    public MotivoVerificacion get(Specification specification) {
        DiskSpecification diskSpecification = (DiskSpecification) specification;
        // Returns the first match, or null when nothing matches, so callers need a null check.
        List<MotivoVerificacion> items = Linq.stream(tables_motivos_verificacion).where(diskSpecification.toLambdaQuery()).toList();
        if(items.size()> 0){
            return items.get(0);
        }
        return null;
    }

    @Override
    public List<MotivoVerificacion> read(Specification specification) {
        DiskSpecification diskSpecification = (DiskSpecification) specification;
        // Unlike get, this yields every record the predicate accepts rather than only the first.
        return Linq.stream(tables_motivos_verificacion).where(diskSpecification.toLambdaQuery()).toList();
    }

    @Override
    public List<MotivoVerificacion> readAll() {
        // Hands out the repository's own list, not a copy, so changes made through it are seen by
        // later queries but reach storage only on the next save or delete.
        return tables_motivos_verificacion;
    }
}
