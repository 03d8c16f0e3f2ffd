/*
 * Keeps districts in a list held by one shared instance and persists that list as a Gson JSON
 * array in the default SharedPreferences. init reads the array once and stores the Context, and
 * every save or delete rewrites the full array through that Context, so init has to come first.
 * Saves replace an entry whose id matches through DistrictByIdSpecification or append a new one.
 * Queries run against the in-memory list only, returning null or an empty list on no match.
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

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.District;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Repository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Specification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.DiskSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.DistrictByIdSpecification;

//IMPLEMENTACIÓN DEL SINGLETON √
public class DistrictDiskRepository implements Repository<District>, Serializable{

    /**
     * volatile makes the instance published inside the lock visible to threads taking the unlocked
     * path.
     */
    private volatile static DistrictDiskRepository sSoleInstance;
    private Context _contex;

    private List<District> tables_distritos;

    //private constructor to avoid client applications to use constructor
    private DistrictDiskRepository(){
        // Construction fails once the singleton field is set.
        if (sSoleInstance != null) {
            throw new RuntimeException(
                    "Use getInstance() method to get the single instance of this class.");
        }
        tables_distritos = new ArrayList<District>();
    }

    public void init(Context context){
        // The Context is captured once; repeated calls skip loading, and an absent key keeps the
        // empty list.
        if(_contex == null){
            _contex = context;

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            String json = prefs.getString("tables_distritos", null);
            if (json != null) {
                Gson gson = new Gson();
                tables_distritos = gson.fromJson(json, new TypeToken<List<District>>() {}.getType());
            }
        }
    }

    public static DistrictDiskRepository getInstance() {
        // The lock is taken only before the first instance exists, and the second null check stops
        // two waiting threads from each creating one.
        if (sSoleInstance == null) { //if there is no instance available... create new one
            synchronized (DistrictDiskRepository.class) {
                if (sSoleInstance == null) {
                    sSoleInstance = new DistrictDiskRepository();
                }
            }
        }
        return sSoleInstance;
    }

    private void save_disk(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_contex);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(tables_distritos);
        editor.putString("tables_distritos", json);
        // apply returns without waiting for the disk write and does not report whether it
        // succeeded.
        editor.apply();
    }

    //Make singleton from serialize and deserialize operation.
    protected DistrictDiskRepository readResolve() {
        // Keeps deserialization from producing a second repository.
        return getInstance();
    }

    @Override
    public void save(District district) {
        // With stored [X, Y], saving a district with Y's id gives [X, new]; a district with a new
        // id gives [X, Y, new].
        if(Linq.stream(tables_distritos).where(new DistrictByIdSpecification(district.id).toLambdaQuery()).toList().size() == 0){
            tables_distritos.add(district);
        }else{
            District e = Linq.stream(tables_distritos).where(new DistrictByIdSpecification(district.id).toLambdaQuery()).toList().get(0);
            int index = tables_distritos.lastIndexOf(e);
            tables_distritos.set(index, district);
        }
        save_disk();
    }

    @Override
    public void save(Iterable<District> items) {
        // One JSON write covers the whole batch; within it, a repeated id keeps the last item
        // seen.
        for (District item: items) {
            if(Linq.stream(tables_distritos).where(new DistrictByIdSpecification(item.id).toLambdaQuery()).toList().size() == 0){
                tables_distritos.add(item);
            }else{
                District e = Linq.stream(tables_distritos).where(new DistrictByIdSpecification(item.id).toLambdaQuery()).toList().get(0);
                int index = tables_distritos.lastIndexOf(e);
                tables_distritos.set(index, item);
            }
        }
        save_disk();
    }

    @Override
    public void delete(District item) {
        // Always throws; removal works only through delete(Specification).
        throw new RuntimeException("Not Implement Method");
    }

    @Override
    public void delete(Specification specification) {
        // Removal happens while iterating the separate list from toList, so the backing list can
        // change inside the loop.
        for (District item: Linq.stream(tables_distritos).where(((DiskSpecification<District>)specification).toLambdaQuery()).toList()) {
            tables_distritos.remove(item);
        }
        save_disk();
    }

    @Override
    public District get(Specification specification) {
        // A specification that is not a DiskSpecification fails this cast with ClassCastException.
        List<District> districts = Linq.stream(tables_distritos).where(((DiskSpecification)specification).toLambdaQuery()).toList();
        // First match in list order, or null when the filter selects nothing.
        return districts.size() > 0 ? districts.get(0): null;
    }

    @Override
    public List<District> read(Specification specification) {
        return Linq.stream(tables_distritos).where(((DiskSpecification)specification).toLambdaQuery()).toList();
    }

    @Override
    public List<District> readAll() {
        // The live list is returned, so changes made through it are stored only by the next write.
        return tables_distritos;
    }

}
