/*
 * Shows the logged-in user's months in a vertical list, and a tap on a month swaps the visible
 * fragments for that month's week list. onCreateView loads the user through the session id, builds
 * the adapter from that user's months sorted by id, and attaches it. onResume skips its reload on
 * the pass that follows view creation and rebuilds the adapter on later resumes. Each new adapter
 * gets the same click listener, which passes the chosen month's idMonth to the week list as the
 * "idMonth" argument.
 */
package pe.lansabex.visistas.visitasdomiciliaria.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.MainActivitykt;
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterTechnicalAssistanceMonth;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.BaseEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.MonthEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.MonthDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.MonthByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.MonthByUserSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;

public class TechnicalAssistanceMonthListFragment extends Fragment {

    private Unbinder unbinder;
    public static final String TAG_FRAGMENT = "TA_MonthList_Fragment";

    @BindView(R.id.recyclerView)
    protected RecyclerView _recyclerview;
    /**
     * Host activity, cast in onAttach and used as the Context for the dialog and the layout
     * manager; a host that is not MainActivitykt makes the cast throw ClassCastException.
     */
    private MainActivitykt _context;

    private AdapterTechnicalAssistanceMonth mAdapter;
    private ProgressDialog progressDialog;
    /**
     * Row index to refresh on resume; -1 means no row, and onResume only touches a row when the
     * value is 0 or more.
     */
    private int monthselected = -1;
    /**
     * Set true in onCreateView so the onResume right after view creation keeps the list
     * setDataAdapter just built; later resumes reload it.
     */
    private boolean firstVisit;
    UserEntity userLogueado;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onAttach runs before onCreate, so _context is already set here.
        progressDialog = new ProgressDialog(_context, R.style.Base_AppTheme_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Cargando...");
    }

    @Override
    public void onResume() {

        if (firstVisit) {
            firstVisit = false;
        } else {

            progressDialog.dismiss();

            List<MonthEntity> monthList = MonthDiskRepository.getInstance().read(new MonthByUserSpecification(userLogueado));
            // Sorting by id keeps the row order stable across reloads; ids 3, 1, 2 show as 1, 2,
            // 3.
            Collections.sort(monthList, Comparator.comparingInt(BaseEntity::getId));

            // A fresh adapter built on the reloaded list replaces the old one and gets the same
            // click listener.
            mAdapter = new AdapterTechnicalAssistanceMonth(monthList);
            setItemClickListener();

            _recyclerview.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

            // With monthselected 2, the month in row 2 is read again by its id and replaces that
            // row, then the adapter is set again so the row redraws.
            if (this.monthselected > -1) {
                String id = mAdapter.months.get(monthselected).id;
                MonthEntity month = MonthDiskRepository.getInstance().get(new MonthByIdSpecification(id));
                mAdapter.months.set(monthselected, month);
                _recyclerview.setAdapter(mAdapter);
            }
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_technical_assistance_month_list, container, false);
        unbinder = ButterKnife.bind(this, view);

        this.firstVisit = true;
        // The user must be loaded before setDataAdapter, because the months are queried by this
        // user.
        this.userLogueado = UserDiskRepository.getInstance().get(new UserByIdSpecification(UserCredential.getInstance().id));

        this.setDataAdapter();
        this.setupRecyclerView();

        return view;
    }

    /**
     * Builds the adapter but does not attach it; setupRecyclerView attaches it to the list.
     */
    private void setDataAdapter() {

        UserDiskRepository.getInstance().get(new UserByIdSpecification(UserCredential.getInstance().id));
        List<MonthEntity> monthList = MonthDiskRepository.getInstance().read(new MonthByUserSpecification(userLogueado));
        Collections.sort(monthList, Comparator.comparingInt(BaseEntity::getId));

        mAdapter = new AdapterTechnicalAssistanceMonth(monthList);

        setItemClickListener();
    }

    /**
     * A tap detaches each fragment the activity's manager returns, each in its own transaction,
     * then adds a new week list under its tag into activity_content. Detaching keeps this fragment
     * in the manager rather than removing it.
     */
    private void setItemClickListener() {
        mAdapter.setOnItemClickListener((position, view) -> {

            List<Fragment> fragmentList = getActivity().getSupportFragmentManager().getFragments();
            if (fragmentList != null) {
                for (Fragment fragmentIteration : fragmentList) {
                    getActivity().getSupportFragmentManager().beginTransaction().detach(fragmentIteration).commit();
                }
            }

            getActivity().getSupportFragmentManager().findFragmentByTag(TechnicalAssistanceMonthListFragment.TAG_FRAGMENT);

            Bundle args = new Bundle();

            // position indexes mAdapter.months, the sorted list, so the row shown and the idMonth
            // sent match.
            args.putInt("idMonth", mAdapter.months.get(position).idMonth);

            Fragment navigationFragment = new TechnicalAssistanceWeekListFragment();
            navigationFragment.setArguments(args);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_content, navigationFragment, TechnicalAssistanceWeekListFragment.TAG_FRAGMENT)
                    .commit();
        });
    }

    private void setupRecyclerView() {
        _recyclerview.setLayoutManager(new LinearLayoutManager(_context, LinearLayoutManager.VERTICAL, false));
        _recyclerview.setAdapter(mAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _context = (MainActivitykt) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound list view; the binding throws IllegalStateException if it is unbound a
        // second time.
        unbinder.unbind();
    }

}
