package pe.lansabex.visistas.visitasdomiciliaria.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterTechnicalAssistance;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.TechnicalAssistanceDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.TechnicalAssistanceByUserAndMonthAndWeekSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;

/**
 * Lists the technical assistances of the logged-in user for the month and week given in the
 * "EXTRA_ID_MONTH", "EXTRA_ID_WEEK" and "EXTRA_NAME_WEEK" extras. A row tap opens its registration
 * form.
 */
public class TechnicalAssistanceRegistrationListActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.recyclerView)
    protected RecyclerView _recyclerview;
    @BindView(R.id.tv_titlte)
    protected TextView tv_titlte;
    @BindView(R.id.tvListaVacia)
    protected TextView tvListaVacia;
    @BindView(R.id.tv_version)
    TextView tv_version;

    private ProgressDialog progressDialog;
    private AdapterTechnicalAssistance mAdapter;
    private UserEntity user;
    private int idMonth;
    private int idWeek;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technical_assistance_registration_list);
        ButterKnife.bind(this);

        tv_version.setText("Versión: 1.10");

        progressDialog = new ProgressDialog(this, R.style.Base_AppTheme_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Cargando...");

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Keys as TechnicalAssistanceWeekListFragment puts them; idWeek is WeekEntity.idWeek.
        Intent _intent = getIntent();
        idMonth = _intent.getIntExtra("EXTRA_ID_MONTH", 0);
        idWeek = _intent.getIntExtra("EXTRA_ID_WEEK", 0);
        tv_titlte.setText(_intent.getStringExtra("EXTRA_NAME_WEEK"));

        user = UserDiskRepository.getInstance().get(new UserByIdSpecification(UserCredential.getInstance().id));

        mAdapter = new AdapterTechnicalAssistance(TechnicalAssistanceDiskRepository.getInstance().read(new TechnicalAssistanceByUserAndMonthAndWeekSpecification(user, idMonth, idWeek)));
        setupRecyclerView();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void setupRecyclerView() {
        _recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        _recyclerview.setAdapter(mAdapter);
        checkEmpty();

        // The listener belongs to this adapter instance, so it serves only the list shown here.
        mAdapter.setOnItemClickListener((position, v) -> {
            Intent intent = new Intent(getApplicationContext(), TechnicalAssistanceRegistrationFormActivity.class);
            intent.putExtra("EXTRA_TECHNICAL_ASSISTANCE", mAdapter.visits.get(position));
            progressDialog.show();
            startActivity(intent);
        });
    }

    private void checkEmpty() {
        tvListaVacia.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * This runs on return from the form, which saves the record it was given. The dialog shown
     * before the form started is dismissed and the week is read again, so estado and error show
     * what was saved.
     */
    @Override
    public void onRestart() {
        progressDialog.dismiss();
        mAdapter.visits = TechnicalAssistanceDiskRepository.getInstance().read(new TechnicalAssistanceByUserAndMonthAndWeekSpecification(user, idMonth, idWeek));
        _recyclerview.setAdapter(mAdapter);
        checkEmpty();
        super.onRestart();
    }
}
