/*
 * Holds TokenEntity records in one list owned by a singleton and saved as JSON under the
 * SharedPreferences key "tables_token". init, run once with a Context, decodes any stored list.
 * Writes upsert by id or delete by specification, and each finishes by re-serializing the whole
 * list through save_disk. Lookups filter the in-memory list with the specification's lambda and do
 * not read storage.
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

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.TokenEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Repository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Specification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.DiskSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.TokenByIdSpecification;

public class TokenDiskRepository implements Repository<TokenEntity>, Serializable {
    /**
     * Stored by init and reused by save_disk. While it is null, init still loads and no write has
     * a source for preferences.
     */
    private  Context _contex;
    private  List<TokenEntity> tables_token;

    private TokenDiskRepository() {
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        } else {
            tables_token =new ArrayList<>();
        }
    }
    public void init(Context context){
        if(_contex == null) {
            _contex = context;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String arrayToken = prefs.getString("tables_token", null);
            // A missing key leaves the empty list created in the constructor.
            if (arrayToken != null) {
                Gson gson =  new Gson();
                // Gson needs the TypeToken to produce TokenEntity elements instead of untyped
                // maps.
                List<TokenEntity> list = gson.fromJson(arrayToken, new TypeToken<List<TokenEntity>>(){}.getType());
                tables_token =list;
            }

        }
    }

    public static TokenDiskRepository getInstance() {
        if (sSoleInstance == null) { //if there is no instance available... create new one
            // Locks only while the instance is still null, so the common path after startup is a
            // single volatile read.
            synchronized (TokenDiskRepository.class) {
                if (sSoleInstance == null) sSoleInstance = new TokenDiskRepository();
            }
        }

        return sSoleInstance;
    }

    //Make singleton from serialize and deserialize operation.
    protected TokenDiskRepository readResolve() {
        return getInstance();
    }

    private static volatile TokenDiskRepository sSoleInstance;

    /**
     * The JSON written here is the format init decodes, so both methods must keep the same key and
     * element type.
     */
    private  void save_disk(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_contex);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json_token = gson.toJson(tables_token);
        editor.putString("tables_token", json_token);
        editor.apply();
    }

    @Override
    public void save(TokenEntity item) {
        // Looks for an existing token with the same id. With none it appends, otherwise it
        // overwrites that entry at its current index. Example: [T(id 5)] and save U(id 5) gives
        // [U].
        if(Linq.stream(tables_token).where(new TokenByIdSpecification(item.id).toLambdaQuery()).toList().size()==0) {
            tables_token.add(item);
        }
        else {
            TokenEntity _item = Linq.stream(tables_token).where(new TokenByIdSpecification(item.id).toLambdaQuery()).toList().get(0);
            int index = tables_token.lastIndexOf(_item);
            tables_token.set(index,item);
        }
        save_disk();
    }

    @Override
    public void save(Iterable<TokenEntity> items) {

        // All items are merged before a single save_disk, so a batch of n tokens costs one
        // serialization, not n.
        for (TokenEntity item: items) {
                if(Linq.stream(tables_token).where(new TokenByIdSpecification(item.id).toLambdaQuery()).toList().size()==0) {
                    tables_token.add(item);
                }
                else {
                    TokenEntity _item = Linq.stream(tables_token).where(new TokenByIdSpecification(item.id).toLambdaQuery()).toList().get(0);
                    int index = tables_token.lastIndexOf(_item);
                    tables_token.set(index,item);
                }
        }
        save_disk();

    }

    @Override
    public void delete(TokenEntity item) {
        throw new RuntimeException("Not Implement Method");
    }

    @Override
    public void delete(Specification specification) {
        // Works on a copy of the matches, because removing from tables_token during the same loop
        // would throw ConcurrentModificationException. remove(Object) drops the first element
        // equal to each match.
        List<TokenEntity> items = Linq.stream(tables_token).where(((DiskSpecification)specification).toLambdaQuery()).toList();
        for (TokenEntity item : items) {
            tables_token.remove(item);
        }
        save_disk();
    }
    public void deleteAll() {
        // Writes an empty JSON array, so a later init loads no tokens instead of keeping older
        // stored ones.
        tables_token.clear();
        save_disk();
    }
    @Override
    public TokenEntity get(Specification specification) {
        List<TokenEntity> items = Linq.stream(tables_token).where(((DiskSpecification)specification).toLambdaQuery()).toList();
        // The first match in list order wins. An empty result returns null rather than throwing.
        return items.size()>0 ? items.get(0) : null;
    }

    @Override
    public List<TokenEntity> read(Specification specification) {
        return Linq.stream(tables_token).where(((DiskSpecification)specification).toLambdaQuery()).toList();
    }

    @Override
    public List<TokenEntity> readAll() {
        // Exposes the live list, so a caller's edits change repository state without being
        // written.
        return tables_token;
    }
}
