/*
 * Keeps departments in an in-memory list owned by one shared instance and stores the whole list as
 * Gson JSON in the default SharedPreferences. init loads that JSON once and keeps the Context that
 * each write needs, so it must run before the first save or delete. Saves upsert using
 * DepartmentByIdSpecification built from the item's id. Lookups filter the list through a
 * DiskSpecification lambda and give null or an empty list when nothing matches.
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

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.Department;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Repository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Specification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.DepartmentByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.DiskSpecification;

//IMPLEMENTACIÓN DEL SINGLETON √
public class DepartmentDiskRepository implements Repository<Department>, Serializable{

    /**
     * volatile lets the unlocked first check in getInstance see a completely constructed instance.
     */
    private volatile static DepartmentDiskRepository sSoleInstance;
    private Context _contex;

    private List<Department> tables_departamentos;

    //private constructor to avoid client applications to use constructor
    private DepartmentDiskRepository(){
        // Any construction after the singleton is set throws.
        if (sSoleInstance != null) {
            throw new RuntimeException(
                    "Use getInstance() method to get the single instance of this class.");
        }
        tables_departamentos = new ArrayList<Department>();
    }

    public void init(Context context){
        // Later calls are no-ops, and a missing stored value leaves the empty list from the
        // constructor in place.
        if(_contex == null){
            _contex = context;

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            String json = prefs.getString("tables_departamentos", null);
            if (json != null) {
                Gson gson = new Gson();
                tables_departamentos = gson.fromJson(json, new TypeToken<List<Department>>() {}.getType());
            }
        }
    }

    public static DepartmentDiskRepository getInstance() {
        // Locking happens only while the instance is still null; the repeated check inside the
        // lock keeps racing threads from building two.
        if (sSoleInstance == null) { //if there is no instance available... create new one
            synchronized (DepartmentDiskRepository.class) {
                if (sSoleInstance == null) {
                    sSoleInstance = new DepartmentDiskRepository();
                }
            }
        }
        return sSoleInstance;
    }

    private void save_disk(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_contex);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(tables_departamentos);
        editor.putString("tables_departamentos", json);
        // apply writes asynchronously, so the change is visible in memory at once but no disk
        // error is reported.
        editor.apply();
    }

    //Make singleton from serialize and deserialize operation.
    protected DepartmentDiskRepository readResolve() {
        // Deserialization yields the existing instance instead of a second copy.
        return getInstance();
    }

    @Override
    public void save(Department department) {
        // Example: with stored [A, B], a department whose id matches B's gives [A, new]; one with
        // an unseen id gives [A, B, new].
        if(Linq.stream(tables_departamentos).where(new DepartmentByIdSpecification(department.id).toLambdaQuery()).toList().size() == 0){
            tables_departamentos.add(department);
        }else{
            Department e = Linq.stream(tables_departamentos).where(new DepartmentByIdSpecification(department.id).toLambdaQuery()).toList().get(0);
            int index = tables_departamentos.lastIndexOf(e);
            tables_departamentos.set(index, department);
        }
        save_disk();
    }

    @Override
    public void save(Iterable<Department> items) {
        // Items are merged one by one and saved to disk once at the end; two items with the same
        // id leave only the later one.
        for (Department item: items) {
            if(Linq.stream(tables_departamentos).where(new DepartmentByIdSpecification(item.id).toLambdaQuery()).toList().size() == 0){
                tables_departamentos.add(item);
            }else{
                Department e = Linq.stream(tables_departamentos).where(new DepartmentByIdSpecification(item.id).toLambdaQuery()).toList().get(0);
                int index = tables_departamentos.lastIndexOf(e);
                tables_departamentos.set(index, item);
            }
        }
        save_disk();
    }

    @Override
    public void delete(Department item) {
        // Always throws, whatever the item; only delete(Specification) removes entries.
        throw new RuntimeException("Not Implement Method");
    }

    @Override
    public void delete(Specification specification) {
        // The loop walks the list built by toList, not tables_departamentos itself, so removing
        // from the backing list inside it is allowed.
        for (Department item: Linq.stream(tables_departamentos).where(((DiskSpecification<Department>)specification).toLambdaQuery()).toList()) {
            tables_departamentos.remove(item);
        }
        save_disk();
    }

    @Override
    public Department get(Specification specification) {
        // The cast throws ClassCastException when the specification is not a DiskSpecification.
        List<Department> departaments = Linq.stream(tables_departamentos).where(((DiskSpecification)specification).toLambdaQuery()).toList();
        // Returns the first match in list order, or null when none match.
        return departaments.size() > 0 ? departaments.get(0): null;
    }

    @Override
    public List<Department> read(Specification specification) {
        return Linq.stream(tables_departamentos).where(((DiskSpecification)specification).toLambdaQuery()).toList();
    }

    @Override
    public List<Department> readAll() {
        // Hands out the live list; edits through it reach storage only when a later save or delete
        // rewrites the JSON.
        return tables_departamentos;
    }

}
