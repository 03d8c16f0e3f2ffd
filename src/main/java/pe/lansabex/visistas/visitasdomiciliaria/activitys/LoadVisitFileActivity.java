/*
 * Lets a user attach one photo to a patient's home visit by camera capture or gallery pick,
 * preview it, store its path and date on the patient record, and upload it. onCreate binds the
 * views, builds the progress dialog, reads the patient from the launching intent and wires three
 * buttons. selectImage and capturarFoto start the camera or picker, and onActivityResult sets
 * path_image and date_visit_file and refreshes the preview through TransformarImagen. The save and
 * upload buttons copy those two fields into the patient and persist it; upload then runs
 * BackgroundTask, whose result returns through onPostExecute. Once has_visit_file is true, the
 * file, save and upload controls are hidden.
 */
package pe.lansabex.visistas.visitasdomiciliaria.activitys;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.fragments.ZoomFragment;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PatientEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PatientMonitoringDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.services.ServiceDomainXMLRPC;
import pe.lansabex.visistas.visitasdomiciliaria.services.response.Response;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common;
import pe.lansabex.visistas.visitasdomiciliaria.utils.ImageLoadingUtils;

public class LoadVisitFileActivity extends AppCompatActivity
{
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.action_save) ImageView action_save;
    @BindView(R.id.iv_file) ImageView iv_file;
    @BindView(R.id.iv_image) ImageView iv_image;
    @BindView(R.id.iv_load) ImageView iv_load;
    @BindView(R.id.tv_file) AppCompatTextView tv_file;

    /**
     * Shown by onPreExecute while the upload runs and dismissed in onPostExecute whatever the
     * result.
     */
    private ProgressDialog progressDialog;
    private PatientEntity patient;
    BackgroundTask mBackgroundTask;
    ImageLoadingUtils utils;
    UserEntity user;
    Context mContext;
    Activity mActivity;

    /**
     * Request codes that tell onActivityResult which screen is returning.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_IMAGE_GALLERY = 2;

    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 0;
    PackageManager mPackageManager = null;
    /**
     * Absolute path of the photo in the preview; empty until one is loaded.
     */
    String path_image = "";
    /**
     * Holds the path from before setImageFile ran, so a cancelled capture can restore it.
     */
    String previous_path_image = "";
    /**
     * An empty value means "keep the patient's stored date" when saving or uploading.
     */
    String date_visit_file = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_visit_file);
        ButterKnife.bind(this);

        setSupportActionBar(findViewById(R.id.toolbar));
        if(getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // initialize must run first: createDialog needs mContext, and getIntentData calls
        // TransformarImagen, which needs utils.
        initialize();
        createDialog();
        getIntentData();
        onButtons();
    }

    private void createDialog()
    {
        progressDialog = new ProgressDialog(mContext, R.style.Base_AppTheme_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Cargando...");
    }

    private void initialize()
    {
        mContext = this;
        mActivity = this;
        utils = new ImageLoadingUtils(mContext);
        mPackageManager = mContext.getPackageManager();
        // The user is looked up by the session id and is sent with the upload.
        user = UserDiskRepository.getInstance().get(new UserByIdSpecification(UserCredential.getInstance().id));
    }

    private void getIntentData()
    {
        // The extra must be present and path_name_visit non-null, since its length is read
        // directly.
        patient = (PatientEntity)getIntent().getSerializableExtra("EXTRA_PATIENT");

        // An empty path means no photo yet, so the preview stays blank and all controls stay
        // visible.
        if (patient.path_name_visit.length() == 0) {}
        else {
            // Both branches load the stored path and hide the controls once the photo is uploaded;
            // only paths containing "Fotografia_", the prefix setImageFile and saveImage give
            // their files, also restore date_visit_file.
            if (patient.path_name_visit.contains("Fotografia_")) {
                path_image = patient.path_name_visit;
                date_visit_file = patient.date_visit_file;
                TransformarImagen(patient.path_name_visit);
                if (patient.has_visit_file) {
                    setVisibility(View.GONE);
                }
            } else {
                path_image = patient.path_name_visit;
                TransformarImagen(patient.path_name_visit);
                if (patient.has_visit_file) {
                    setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The three action controls always change together; GONE locks the screen after a successful
     * upload.
     */
    private void setVisibility(int visibility){
        iv_file.setVisibility(visibility);
        action_save.setVisibility(visibility);
        iv_load.setVisibility(visibility);
    }

    private void onButtons()
    {
        iv_file.setOnClickListener(v ->
        {
            // When the permission is missing, the tap only requests it, so the user must tap again
            // after granting.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
            }
            else
            {
                // An uploaded photo cannot be replaced; an alert is shown instead of the chooser.
                if(patient.has_visit_file)
                {
                    Common.onAlertMessageValidation(mContext, getResources().getString(R.string.message_has_sync_photo));
                }
                else
                {
                    selectImage();
                }
            }
        });

        action_save.setOnClickListener(v ->
        {
                // tv_file is filled only by TransformarImagen, so a non-empty name means a photo
                // has been previewed.
                if(tv_file.getText().toString().length() != 0)
                {
                    patient.path_name_visit = path_image;
                    patient.date_visit_file = date_visit_file.length() == 0 ? patient.date_visit_file : date_visit_file;
                    PatientMonitoringDiskRepository.getInstance().save(patient);
                    Common.onAlertMessageValidation(mContext, getResources().getString(R.string.message_save_photo));
                }
                else
                {
                    Common.onAlertMessageValidation(mContext, getResources().getString(R.string.message_no_save_photo));
                }
        });

        iv_load.setOnClickListener(v ->
        {
            // The current path is persisted before any check, so the record is updated even when
            // the upload is refused below.
            patient.path_name_visit = path_image;
            patient.date_visit_file = date_visit_file.length() == 0 ? patient.date_visit_file : date_visit_file;
            PatientMonitoringDiskRepository.getInstance().save(patient);

            if(tv_file.getText().toString().length() != 0 && patient.path_name_visit.length() != 0)
            {
                String name_image = tv_file.getText().toString();
                // Takes the last path segment: "/a/b/x.png" gives "x.png"; with no slash,
                // lastIndexOf returns -1 and the whole string is kept. Upload starts only when
                // this equals the displayed name.
                String temp = patient.path_name_visit.substring(patient.path_name_visit.lastIndexOf('/') + 1);
                if(name_image.equals(temp))
                {
                    startBackgroundTask();
                }
                else
                    Common.onAlertMessageValidation(mContext, getResources().getString(R.string.message_alert_no_sync_photo));
            }
            else
                Common.onAlertMessageValidation(mContext, getResources().getString(R.string.message_alert_no_sync_photo));
        });
    }

    private void showZoomDialog()
    {
        FragmentManager fm = getSupportFragmentManager();
        ZoomFragment dialogFragment = ZoomFragment.newInstance(path_image);
        dialogFragment.show(fm, "zoom_fragment");
    }

    private void selectImage()
    {
        // The listener matches these labels by text, so a changed label must be changed in both
        // places.
        final CharSequence[] options = {"Tomar foto", "Buscar en galeria"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Base_AppTheme_Dialog);
        builder.setTitle("Añadir Foto");
        builder.setItems(options, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if(options[which].equals("Tomar foto"))
                {
                    // Clearing the date first means a cancelled capture leaves save and upload
                    // falling back to the patient's stored date instead of one from an earlier
                    // pick.
                    date_visit_file = "";
                    capturarFoto(REQUEST_IMAGE_CAPTURE);
                }
                else if(options[which].equals("Buscar en galeria"))
                {
                    date_visit_file = "";
                    capturarFoto(REQUEST_IMAGE_GALLERY);
                }
            }
        });
        builder.show();
    }

    private void capturarFoto(int request)
    {
        File photoFile;
        if (request==REQUEST_IMAGE_CAPTURE)
        {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With no camera app able to handle the intent, the tap does nothing.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null)
            {
                photoFile = null;
                try
                {
                    // setImageFile has already switched path_image to the new empty file; if it
                    // throws, photoFile stays null and no camera starts.
                    photoFile = setImageFile();
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                if (photoFile != null)
                {
                    // The camera writes the full image into that file through a content URI; the
                    // authority string must match the FileProvider declared for the app.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(this,"pe.lansabex.visistas.visitasdomiciliaria.provider", photoFile));
                    startActivityForResult(takePictureIntent, request);
                }
            }

        }
        else
        {
            // The gallery returns its choice as a content URI in the result intent's data.
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), request);
        }
    }

    /**
     * Creates an empty, uniquely named file in the app's external pictures folder: createTempFile
     * adds random digits between the "Fotografia_<timestamp>_" prefix and ".png". The old path is
     * saved to previous_path_image before path_image points to the new file.
     */
    public File setImageFile() throws IOException
    {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "Fotografia_" + timeStamp + "_";
        File storageDir =  getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".png", storageDir);
        previous_path_image = path_image;
        path_image = image.getAbsolutePath();
        return image;
    }

    /**
     * The bitmap comes from the path argument, but the shown name comes from path_image; every
     * caller passes path_image or the same value. The green or monsoon tint only signals
     * connectivity and does not disable the upload button.
     */
    public void TransformarImagen(String path)
    {
        Bitmap bitmap = utils.decodeBitmapFromPath(path);
        iv_image.setImageBitmap(bitmap);
        tv_file.setText(path_image.substring(path_image.lastIndexOf('/') + 1));

        if(Common.isNetworkAvailable(mContext))
        {
            iv_load.setColorFilter(getResources().getColor(R.color.green), PorterDuff.Mode.SRC_IN);
        }
        else
        {
            iv_load.setColorFilter(getResources().getColor(R.color.monsoon), PorterDuff.Mode.SRC_IN);
        }
    }

    public void startBackgroundTask()
    {
        // A new task is created on each call because an AsyncTask instance can execute only once.
        mBackgroundTask = new BackgroundTask(this);
        mBackgroundTask.execute();
    }

    /**
     * The methods below are called by BackgroundTask on the main thread.
     */
    public void onPreExecute()
    {
        progressDialog.show();
    }

    public void onProgressUpdate()
    {

    }

    public void onCancelled()
    {

    }

    public void onPostExecute(Response response)
    {
        // On success the patient is marked as uploaded, persisted and the controls are hidden;
        // either way the dialog is dismissed.
        if(response.result)
        {
            Common.onAlertMessageValidation(mContext, getResources().getString(R.string.message_sync_photo));
            patient.has_visit_file = response.result;
            PatientMonitoringDiskRepository.getInstance().save(patient);
            setVisibility(View.GONE);
        }
        else
            Common.onAlertMessageValidation(mContext, getResources().getString(R.string.message_no_sync_photo));

        progressDialog.dismiss();
    }

    /**
     * Compresses to JPEG at full quality and Base64-encodes it; saveImage decodes it again, so a
     * gallery image ends up as a local copy.
     */
    private String encodeImage(Bitmap bm)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG,100,baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Returns the new file's absolute path, or "" if the file cannot be opened or written; an
     * IOException from createTempFile propagates to the caller.
     */
    public String saveImage(String imageInBase64)throws IOException
    {
        byte[] bytes = Base64.decode(imageInBase64, Base64.DEFAULT);
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "Fotografia_" + timeStamp + "_";
        File storageDir =  getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = File.createTempFile(imageFileName,".png",storageDir);
        FileOutputStream fos = null;

        try
        {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return "";
        }

        BufferedOutputStream bos = new BufferedOutputStream(fos);
        try
        {
            bos.write(bytes);

        } catch (IOException e)
        {
            e.printStackTrace();
            return "";
        } finally {
            // Closing the buffered stream flushes it and closes the underlying FileOutputStream.
            try
            {
                bos.close();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return file.getAbsolutePath();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera has already written into path_image, so only the date and preview need
        // updating.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK)
        {
            date_visit_file = Common.getDateForCamera();
            TransformarImagen(path_image);
        }
        else if(requestCode == REQUEST_IMAGE_CAPTURE)
        {
            // On a cancelled or failed capture, the path set by setImageFile is undone. The empty
            // file stays on disk and the preview is untouched.
            path_image = previous_path_image;
        }
        else if(requestCode == REQUEST_IMAGE_GALLERY)
        {
            // Runs for any result code. Any failure, including a cancelled pick without data, is
            // caught and logged, and path_image is left unchanged.
            try
            {
                Uri selectedImageUri = data.getData();
                Bitmap bitmap;
                try (InputStream inputStream = this.getContentResolver().openInputStream(selectedImageUri))
                {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
                String encodeData = encodeImage(bitmap);
                path_image = saveImage(encodeData);
                date_visit_file = Common.getDateForCamera();
                TransformarImagen(path_image);

            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // The toolbar's up arrow behaves like the back button.
        onBackPressed();
        return true;
    }

    /**
     * Inner class: it reads the activity's user and patient fields directly on the worker thread
     * and passes each lifecycle step to the activity it was given.
     */
    public class BackgroundTask extends AsyncTask<Void, Void, Response>
    {
        private LoadVisitFileActivity _loadVisitFileActivity;
        public BackgroundTask(LoadVisitFileActivity activity)
        {
            _loadVisitFileActivity = activity;
        }
        @Override
        protected void onPreExecute()
        {
            if(_loadVisitFileActivity != null)
                _loadVisitFileActivity.onPreExecute();
        }
        @Override
        protected Response doInBackground(Void... params)
        {
            // A fresh Response is returned when the service call throws, so onPostExecute never
            // receives null.
            Response response = new Response();
            try
            {
                response = ServiceDomainXMLRPC.getService().sendVisitFileFromVerification(user, patient);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return response;
        }
        @Override
        protected void onPostExecute(Response response)
        {
            if(_loadVisitFileActivity != null)
                _loadVisitFileActivity.onPostExecute(response);
        }
        @Override
        protected void onProgressUpdate(Void... values)
        {
            if(_loadVisitFileActivity != null)
                _loadVisitFileActivity.onProgressUpdate();
        }
        @Override
        protected void onCancelled(Response result)
        {
            if(_loadVisitFileActivity != null)
                _loadVisitFileActivity.onCancelled();
        }
    }
}
