/*
 * Holds RangoEdad entries in a single shared in-memory list and persists it as JSON under the
 * SharedPreferences key tables_rango_edad. getInstance yields the one instance. init must then be
 * given a Context once, which loads the stored list; every mutating call relies on that Context to
 * write back. Writes are upserts keyed on the id test of RangoEdadByIdSpecification, and reads and
 * deletes by specification filter the list with the lambda a DiskSpecification provides. After
 * each change, save_disk serialises the full list again.
 */
package pe.lansabex.visistas.visitasdomiciliaria.repository.disk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import br.com.zbra.androidlinq.Linq;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.RangoEdad;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Repository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Specification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.DiskSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.RangoEdadByIdSpecification;

public class RangoEdadDiskRepository implements Repository<RangoEdad>, Serializable {
    /**
     * Volatile, so the unsynchronised first check in getInstance sees a fully constructed object.
     */
    private static volatile RangoEdadDiskRepository sSoleInstance;
    /**
     * In-memory copy of every stored entry. It starts empty and is replaced by the parsed list
     * when init finds saved JSON.
     */
    private List<RangoEdad> tables_rango_edad;
    private Context _contex;

    private RangoEdadDiskRepository() {
        // Guards against reflection creating a second instance after the singleton is set.
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }

        this.tables_rango_edad = new ArrayList<>();
    }

    public void init(Context context) {
        // _contex doubles as the loaded flag, so repeated init calls keep the current list and
        // Context.
        if (_contex == null) {
            _contex = context;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_contex);
            String json_tables_rango_edad = prefs.getString("tables_rango_edad", null);
            if (json_tables_rango_edad != null) {

                Gson gson = new Gson();
                // The TypeToken carries the ArrayList<RangoEdad> type, which Gson needs to rebuild
                // typed elements.
                Type type = new TypeToken<ArrayList<RangoEdad>>() {
                }.getType();
                this.tables_rango_edad = gson.fromJson(json_tables_rango_edad, type);

            }
        }
    }

    public static RangoEdadDiskRepository getInstance() {
        if (sSoleInstance == null) { //if there is no instance available... create new one
            synchronized (RangoEdadDiskRepository.class) {
                if (sSoleInstance == null) {
                    sSoleInstance = new RangoEdadDiskRepository();
                }
            }
        }
        return sSoleInstance;
    }




    /**
     * Writes the whole list as one JSON string. apply makes the new value visible to readers of
     * these preferences immediately and stores it asynchronously.
     */
    private void save_disk() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_contex).edit();
        Gson gson = new Gson();
        String json = gson.toJson(this.tables_rango_edad);
        editor.putString("tables_rango_edad", json);
        editor.apply();
    }


    /**
     * Keeps the singleton unique when an instance is deserialised.
     */
    protected RangoEdadDiskRepository readResolve() {
        return getInstance();
    }

    @Override
    public void save(RangoEdad rangoEdad) {
        // What counts as the same entry is whatever the id lambda of RangoEdadByIdSpecification
        // compares. With no match the entry is appended; otherwise the first match is replaced at
        // its own position.
        if (Linq.stream(this.tables_rango_edad).where(new RangoEdadByIdSpecification(rangoEdad.id).toLambdaQuery()).toList().size() == 0) {
            this.tables_rango_edad.add(rangoEdad);
        } else {
            RangoEdad temp = Linq.stream(this.tables_rango_edad).where(new RangoEdadByIdSpecification(rangoEdad.id).toLambdaQuery()).toList().get(0);
            int index = this.tables_rango_edad.lastIndexOf(temp);
            this.tables_rango_edad.set(index, rangoEdad);

        }
        save_disk();
    }

    @Override
    public void save(Iterable<RangoEdad> rangoEdads) {
        // Merges each item in turn and persists once after the loop. An empty iterable still
        // rewrites the unchanged list.
        for (RangoEdad item : rangoEdads) {
            if (Linq.stream(this.tables_rango_edad).where(new RangoEdadByIdSpecification(item.id).toLambdaQuery()).toList().size() == 0) {
                this.tables_rango_edad.add(item);
            } else {
                RangoEdad temp = Linq.stream(this.tables_rango_edad).where(new RangoEdadByIdSpecification(item.id).toLambdaQuery()).toList().get(0);
                int index = this.tables_rango_edad.lastIndexOf(temp);
                this.tables_rango_edad.set(index, item);

            }
        }

        save_disk();
    }

    @Override
    public void delete(RangoEdad rangoEdad) {
        throw new RuntimeException("Not Implement Method");
    }

    public void deleteAll() {
        // Persists an empty JSON array, so a fresh process loading through init also starts empty.
        this.tables_rango_edad.clear();
        save_disk();
    }

    @Override
    public void delete(Specification specification) {

        DiskSpecification diskSpecification = (DiskSpecification) specification;
        // Matches are collected into a separate list first, so the stored list is not modified
        // while it is being filtered. remove then drops the first equal entry for each match.
        List<RangoEdad> downs = Linq.stream(this.tables_rango_edad).where(diskSpecification.toLambdaQuery()).toList();

        for (RangoEdad down : downs) {
            this.tables_rango_edad.remove(down);
        }

        save_disk();
    }



    @Override
    public RangoEdad get(Specification specification) {
        DiskSpecification diskSpecification = (DiskSpecification) specification;
        List<RangoEdad> rangoEdads = Linq.stream(this.tables_rango_edad).where(diskSpecification.toLambdaQuery()).toList();
        // Returns the first match in stored order, or null when nothing matches.
        if (rangoEdads.size() > 0) {
            return rangoEdads.get(0);
        } else {
            return null;
        }
    }

    @Override
    public List<RangoEdad> read(Specification specification) {
        DiskSpecification diskSpecification = (DiskSpecification) specification;
        return Linq.stream(this.tables_rango_edad).where(diskSpecification.toLambdaQuery()).toList();
    }

    @Override
    public List<RangoEdad> readAll() {
        // Hands out the live list, so changes made through it are persisted only by the next write
        // through this repository.
        return this.tables_rango_edad;
    }


}
