/*
 * Lets the signed-in user change their password. The check runs against the locally stored user
 * record and the session credentials, and the change itself is sent through the XML-RPC service.
 * When the stored user's status is true, the old-password field is hidden and the check compares
 * the new password with the user's usuario instead. A tap runs validate, then checks for a network
 * and calls the service. The response callback saves the new password locally, sets
 * change_password_firts true and status false, and restarts the app at SplashActivity. Every
 * failure path re-enables the button. The host activity must be a MainActivitykt.
 */
package pe.lansabex.visistas.visitasdomiciliaria.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.MainActivitykt;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.SplashActivity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.services.ServiceDomainXMLRPC;
import pe.lansabex.visistas.visitasdomiciliaria.services.events.OnCallServiceEventListener;
import pe.lansabex.visistas.visitasdomiciliaria.services.exceptions.IException;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;

public class ChangePassFragment extends Fragment {

    public static final String TAG_FRAGMENT = "changepassword_fragment";
    private MainActivitykt _context;

    @BindView(R.id.btn_changelogin)
    protected Button _changeloginButton;

    @BindView(R.id.input_confirmpassword)
    protected EditText _confirmpassword;

    @BindView(R.id.input_newpassword)
    protected EditText _newpassword;

    @BindView(R.id.input_oldpassword)
    protected EditText _oldpassword;

    @BindView(R.id.til_password_old)
    TextInputLayout til_password_old;

    private Unbinder unbinder;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is cast to MainActivitykt, so attaching to any other activity throws
        // ClassCastException.
        _context = (MainActivitykt) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_pass, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);


        _changeloginButton.setOnClickListener( v -> {
            changelogin();
        });

        // When status is true the old-password input is hidden, and validate takes its status
        // branch, so no old password is asked for.
        UserEntity response = UserDiskRepository.getInstance().get(new UserByIdSpecification(UserCredential.getInstance().id));

        if( response.status ){
            til_password_old.setVisibility(View.GONE);
        }

        return view;
    }

    public void changelogin(){
        if (!validate()) {
            onChangeLoginFailed();
            return;
        }

        // The button stays disabled until onChangeLoginSuccess or onChangeLoginFailed enables it
        // again, which blocks a second submit while a request is running.
        _changeloginButton.setEnabled(false);

        final ProgressDialog progressDialog = new ProgressDialog(_context,
                R.style.Base_AppTheme_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Ejecutando cambio de contraseña....");
        progressDialog.show();


        // This record is the one changed and saved in onResponse, so the stored user gets the new
        // password.
        UserEntity user = UserDiskRepository.getInstance().get(new UserByIdSpecification(UserCredential.getInstance().id));

        String oldpassword = _oldpassword.getText().toString();
        String newpassword = _newpassword.getText().toString();
        String confirmpassword = _confirmpassword.getText().toString();

        ConnectivityManager conMgr =  (ConnectivityManager) _context.getSystemService( Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();

        // With no active or connecting network, the request fails locally and the service is never
        // called.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {//Si cuenta con red
            ServiceDomainXMLRPC.getService().changepassword(
                    user,
                    oldpassword,
                    newpassword,
                    confirmpassword,
                    new OnCallServiceEventListener() {
                @Override
                public void onResponse(Object response) {

                    // Local state is saved in the callback on whatever thread delivers it. Only
                    // the UI work is posted through runOnUiThread. Because status becomes false,
                    // the next visit shows the old-password field and validate checks it against
                    // this saved password.
                    user.password = newpassword;
                    user.change_password_firts = true;
                    user.status = false;

                    UserDiskRepository.getInstance().save(user);

                    _context.runOnUiThread(() -> {
                        onChangeLoginSuccess();
                        progressDialog.dismiss();
                    });
                }

                @Override
                public void onError(final IException exception) {

                    // onError and onServerError do the same thing: show the exception message,
                    // enable the button again and close the dialog.
                    _context.runOnUiThread(() -> {
                        Toast.makeText(_context.getApplicationContext(), exception.getMessageException(), Toast.LENGTH_SHORT).show();
                        onChangeLoginFailed();
                        progressDialog.dismiss();
                    });
                }

                @Override
                public void onServerError(final IException exception) {

                    _context.runOnUiThread(() -> {
                        Toast.makeText(_context.getApplicationContext(), exception.getMessageException(), Toast.LENGTH_SHORT).show();
                        onChangeLoginFailed();
                        progressDialog.dismiss();
                    });
                }
            });
        }else{

            // This branch runs directly on the caller's thread, so no runOnUiThread is needed.
            Toast.makeText(_context.getApplicationContext(), "Esta acción requiere conexión a internet.", Toast.LENGTH_SHORT).show();
            onChangeLoginFailed();
            progressDialog.dismiss();
        }

    }

    public void onChangeLoginSuccess() {
        _changeloginButton.setEnabled(true);
        Toast.makeText(_context.getApplicationContext(), "La contraseña se cambio satisfactoriamente", Toast.LENGTH_SHORT).show();

        // The app restarts from SplashActivity and the host activity is finished, so it is not
        // left in the back stack.
        Intent intent = new Intent(_context.getApplicationContext(), SplashActivity.class);
        startActivity(intent);

        getActivity().finish();
    }

    public void onChangeLoginFailed() {

        _changeloginButton.setEnabled(true);
    }

    /**
     * Every check runs, even after one fails, so all field errors show at once. The method returns
     * true only if every check passes. It reads the stored user again, so the result uses the
     * record's current status and password.
     */
    public boolean validate() {
        boolean valid = true;

        UserEntity user = UserDiskRepository.getInstance().get(new UserByIdSpecification(UserCredential.getInstance().id));

        String newpassword = _newpassword.getText().toString();
        String confirmpassword = _confirmpassword.getText().toString();
        String oldpassword = _oldpassword.getText().toString();

        // The trimmed new password is compared with the session username first. The length check
        // is an else-if, so it runs only when that first comparison passes.
        String username = UserCredential.getInstance().username;

        // Valida si la clave es diferente al nombre de usuario
        if ( newpassword.trim().equals(username) ) {
            _newpassword.setError("El password no puede ser igual que el usuario");
            valid = false;
        }
        // Valida si la clave tiene entre 4 y 10 caracteres
        else if (newpassword.isEmpty() || newpassword.length() < 4 || newpassword.length() > 10) {
            // Lengths are measured without trimming. "abc" fails, "abcd" passes, an 11-character
            // value fails, and surrounding spaces count toward the length.
            _newpassword.setError("La contraseña debe contener entre 4 y 10 caracteres alfanuméricos.");
            valid = false;
        } else {
            _newpassword.setError(null);
        }

        // Valida si la clave confirmada tiene entre 4 y 10 caracteres
        if (confirmpassword.isEmpty() || confirmpassword.length() < 4 || confirmpassword.length() > 10) {
            _confirmpassword.setError("La contraseña debe contener entre 4 y 10 caracteres alfanuméricos.");
            valid = false;
        } else {
            _confirmpassword.setError(null);
        }

        // Valida si la clave confirmada es igual que la clave nueva
        if (newpassword.trim().equals(confirmpassword.trim())) {
            // The match is checked on trimmed values, so "abcd " and "abcd" count as equal.
            _confirmpassword.setError(null);
        } else {
            _confirmpassword.setError("La contraseña confirmada no es igual a la nueva.");
            valid = false;
        }

        // In the status branch, the new password's error is cleared only when valid is still true.
        // This keeps an earlier length or username message on that field from being erased.
        if(user.status){
            // Valida que la nueva clave sea diferente al usuario
            if(newpassword.trim().equals(user.usuario)){
                _newpassword.setError("La nueva clave debe ser diferente al DNI");
                valid = false;
            }
            else if(valid){
                _newpassword.setError(null);
            }
        }
        else
        {
            // Valida que la clave anterior sea correcta
            if(!oldpassword.trim().equals(user.password)){
                // The trimmed old password must equal the stored user.password exactly. This check
                // runs locally before any network call.
                _oldpassword.setError("La clave anterior que ha ingresado es incorrecto");
                valid = false;
            }
            else{
                // Valida que la nueva contraseña sea diferente a la actual
                if(newpassword.trim().equals(oldpassword.trim())){
                    // This is reached only when the old password matched. A new password equal to
                    // the current one is rejected.
                    _newpassword.setError("La nueva contraseña debe ser diferente a la contraseña actual");
                    valid = false;
                }
                else
                {
                    _oldpassword.setError(null);
                }
            }

        }
        return valid;
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, the bound view fields are null until onCreateView binds them again.
        unbinder.unbind();
    }
}
