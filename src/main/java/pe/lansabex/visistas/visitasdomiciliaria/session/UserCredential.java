package pe.lansabex.visistas.visitasdomiciliaria.session;

import java.io.Serializable;

public class UserCredential implements Serializable{

    /**
     * A private Constructor prevents any other class from instantiating.
     */

    private  UserCredential(){

        // Blocks a second construction, such as by reflection; the first call passes because the
        // field is still null.
        if(sSoleInstance!=null){
            throw new RuntimeException(
                    "Use getInstance() method to get the single instance of this class."
            );
        }

    }

    public String id;
    public String username;
    public String fullname;

    /**
     * Volatile so the double-checked lock in getInstance never exposes a half-built instance.
     */
    private static volatile UserCredential sSoleInstance;

    public static UserCredential getInstance() {

        if (sSoleInstance == null) { //if there is no instance available... create new one

            synchronized (UserCredential.class) {
                if (sSoleInstance == null) sSoleInstance = new UserCredential();
            }

        }

        return sSoleInstance;
    }

    //This is to prevent from creating of a new instance of the Singleton class during De-serialization
    //if you want to de-serialize your singleton class you need to add this method.

    protected UserCredential readResolve() {
        // Field values read from the stream are dropped in favour of the shared instance.
        return getInstance();
    }


}
