/*
 * Shows in a vertical list the alert options passed in through the intent. onCreate binds the list
 * view, sets up the toolbar with an up arrow, reads the options from EXTRA_ALERTS, builds the
 * adapter over them and attaches it to the RecyclerView. setDataAdapter must run before
 * setRecyclerView, or a null adapter would be attached.
 */
package pe.lansabex.visistas.visitasdomiciliaria.activitys;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterAlertQuestionaryOption;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.AlertOption;

public class MessageAlertQuestionaryActivity extends AppCompatActivity {

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;

    List<AlertOption> alerts_messages;
    private AdapterAlertQuestionaryOption mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_alert_questionary);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The extra must be an ArrayList of AlertOption, or the cast fails.
        alerts_messages = (ArrayList<AlertOption>) getIntent().getSerializableExtra("EXTRA_ALERTS");

        setDataAdapter();
        setRecyclerView();


    }

    private void setDataAdapter() {
        mAdapter = new AdapterAlertQuestionaryOption(alerts_messages);
    }

    private void setRecyclerView() {
        // Vertical and not reversed, so options appear top to bottom in list order.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * The toolbar's up arrow behaves like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
