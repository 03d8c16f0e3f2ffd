/*
 * Holds UserEntity records in a singleton list persisted as JSON under "tables_users" in the
 * default SharedPreferences. init loads the stored list once, and save and delete of a single item
 * update it and re-serialize everything. get does extra work: when a specification matches two or
 * more users, it removes all but the last match. For each removed user it deletes that user's
 * patients through PatientDiskRepository and their visits and visit history through
 * VisitDiskRepository. So get can write to three stores, and those repositories must already be
 * initialized.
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

import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Repository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.base.Specification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.DiskSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.HistorialVisitByPatientSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PatientByUserSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.VisitByPatientSpecification;

public class UserDiskRepository implements Repository<UserEntity>, Serializable {
    private Context _contex;
    private List<UserEntity> tables_users;

    private UserDiskRepository() {
        // Blocks a second construction, so the single list cannot be duplicated through
        // reflection.
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        } else {
            tables_users =new ArrayList<>();
        }
    }
    public void init(Context context){
        // Only the first Context is kept, and the list is decoded from preferences at most once.
        if(_contex == null) {
            _contex = context;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String arrayUsers = prefs.getString("tables_users", null);
            if (arrayUsers != null) {
                Gson gson =  new Gson();
                List<UserEntity> list = gson.fromJson(arrayUsers, new TypeToken<List<UserEntity>>(){}.getType());
                tables_users =list;
            }

        }
    }

    public static UserDiskRepository getInstance() {
        // Creates the instance lazily under a lock, re-checking inside it so concurrent first
        // calls get the same object.
        if (sSoleInstance == null) { //if there is no instance available... create new one
            synchronized (PatientDiskRepository.class) {
                if (sSoleInstance == null) sSoleInstance = new UserDiskRepository();
            }
        }

        return sSoleInstance;
    }

    //Make singleton from serialize and deserialize operation.
    protected UserDiskRepository readResolve() {
        return getInstance();
    }

    private static volatile UserDiskRepository sSoleInstance;

    /**
     * Serializes the full user list, and apply hands the disk write to the background.
     */
    private  void save_disk(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_contex);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json_users = gson.toJson(tables_users);
        editor.putString("tables_users", json_users);
        editor.apply();
    }

    @Override
    public void save(UserEntity item) {
        // Upsert by id: a user whose id is absent is appended, otherwise the first user with that
        // id is overwritten in place.
        if(Linq.stream(tables_users).where(new UserByIdSpecification(item.id).toLambdaQuery()).toList().size()==0) {
            tables_users.add(item);
        }
        else {
            UserEntity _item = Linq.stream(tables_users).where(new UserByIdSpecification(item.id).toLambdaQuery()).toList().get(0);
            int index = tables_users.lastIndexOf(_item);
            tables_users.set(index,item);
        }
        save_disk();
    }

    @Override
    public void save(Iterable<UserEntity> items) {
        //todo not yet implemented
        throw new RuntimeException("Not Implement Method");
    }

    @Override
    public void delete(UserEntity item) {

            // The item's id must already be present: with no match, get(0) throws
            // IndexOutOfBoundsException. Removal is by index, so only that one entry goes even
            // when other users share the id.
            UserEntity _item = Linq.stream(tables_users).where(new UserByIdSpecification(item.id).toLambdaQuery()).toList().get(0);
            int index = tables_users.lastIndexOf(_item);
            tables_users.remove(index);
       save_disk();
    }

    @Override
    public void delete(Specification specification) {
        //todo not yet implemented
        throw new RuntimeException("Not Implement Method");
    }

    @Override
    public UserEntity get(Specification specification) {
        // Casting to DiskSpecification supplies the lambda used to filter users.
        List<UserEntity> items = Linq.stream(tables_users).where(((DiskSpecification)specification).toLambdaQuery()).toList();
        // with duplicates, keep the last match and remove the others together with their patients and visits
        if(items.size()>=2) {
            // count tracks the position in the matches, so the loop returns the last match.
            // Example: matches U1, U2, U3 makes U1 and U2 get cleaned up and removed, and U3 is
            // returned.
            int count = 0 ;
        for (UserEntity item :items) {
            count++;
            if(count == items.size()) {
                return item;
            }
            // Each patient's visits and history are deleted before the patients themselves, while
            // the patient objects are still available to build the visit specifications.
            List<PatientEntity> list_patients = PatientDiskRepository.getInstance().read(new PatientByUserSpecification(item));
            for (PatientEntity itemPatient :list_patients) {
                VisitDiskRepository.getInstance().delete(new VisitByPatientSpecification(itemPatient));
                VisitDiskRepository.getInstance().delete(new HistorialVisitByPatientSpecification(itemPatient));
            }
            PatientDiskRepository.getInstance().delete(new PatientByUserSpecification(item));

            // Each call re-serializes the user list, so removing k duplicates writes k times.
            delete(item);
        }
        return items.size()>0 ? items.get(0) : null;

        }
        else { return items.size()>0 ? items.get(0) : null; }
    }

    @Override
    public List<UserEntity> read(Specification specification) {

        //todo not yet implemented
        throw new RuntimeException("Not Implement Method");
    }

    @Override
    public List<UserEntity> readAll() {
        // Hands out the backing list, so changes the caller makes skip save_disk.
        return tables_users;
    }
}
