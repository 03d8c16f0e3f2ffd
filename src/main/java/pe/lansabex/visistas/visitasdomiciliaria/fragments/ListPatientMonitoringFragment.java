/*
 * Shows patient-monitoring lists in a ViewPager with a tab strip inside the main activity. Only
 * one page is added, and swiping is blocked. onAttach stores the host activity. onCreateView
 * inflates the layout, binds its views with ButterKnife, fills the pager with a
 * ListPatientMonitoringTabFragment and links the pager to the tabs, then hides the tabs and
 * consumes all touches on the pager. onDestroyView releases the bindings made in onCreateView.
 */
package pe.lansabex.visistas.visitasdomiciliaria.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.MainActivitykt;
import pe.lansabex.visistas.visitasdomiciliaria.adapters.ViewPagerAdapter;

public class ListPatientMonitoringFragment extends Fragment  {
    public static final String TAG_FRAGMENT = "ListPatientMonitoFrag";
    @BindView(R.id.my_tablayout_list)
    TabLayout myTablayout;
    int[] tab_icons = {

    };
    @BindView(R.id.list_fragment)
    FrameLayout principalFragment;
    TextView tabone;
    TextView tabtwo;
    @BindView(R.id.my_viewpager_list)
    ViewPager myViewpager;
    /**
     * Page titles by position; setupViewPager passes entry 0 as the title of the page it adds.
     */
    String[] title_txv = { "Lista de Visitas Domiciliarias", "Lista de Niños Ubicados"};
    private MainActivitykt _context;
    private Unbinder unbinder;
    /**
     * The two tab fragments differ only by the int passed to their constructor (1 and 2); only the
     * first is added to the adapter.
     */
    ListPatientMonitoringTabFragment listaVisitasDomiciliarias, listaNiñosUbicados;
    @BindView(R.id.bt_map)
    Button bt_map;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the fragment is attached to any other activity type; the stored
        // activity is later used to inflate custom tab views.
        _context = (MainActivitykt) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_list_patient_monitoring, container, false);
        // Must come before setupViewPager and the tab calls, which read myViewpager and
        // myTablayout, fields that stay null until bound.
        unbinder = ButterKnife.bind(this, view);

        //VIEWPPAGER
        setupViewPager(myViewpager);
        // setupWithViewPager builds one tab per adapter page and labels it with that page's title.
        myTablayout.setupWithViewPager(myViewpager);

        // The limit equals the tab count; with the single page added here that is 1.
        myViewpager.setOffscreenPageLimit(myTablayout.getTabCount());

        //OCULTAR INICIALMENTE
        myTablayout.setVisibility(View.GONE);

        //DESABILITAR TOQUE DEL VIEWPAGER
        myViewpager.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView; the binding throws on a second unbind, so each
        // bind must be paired with exactly one unbind.
        unbinder.unbind();

    }


    /**
     * Inflates custom_tab as a TextView, sets image as its top drawable and installs it as the
     * custom view of tab index. index must name an existing tab, because getTabAt returns null
     * otherwise and the call would throw.
     */
    public void customTabs(TextView tabText,int image,int index){
        TextView v = (TextView) LayoutInflater.from(_context).inflate(R.layout.custom_tab, null);
        // The arguments are the left, top, right and bottom drawable resource ids, and 0 means
        // none, so the image sits only above the text.
        v.setCompoundDrawablesWithIntrinsicBounds(0,image,0,0);
        myTablayout.getTabAt(index).setCustomView(v);
    }

    /**
     * Maps icon 0 to tab 0 and icon 1 to tab 1, so it needs at least two tabs and two entries in
     * tab_icons.
     */
    private void setupTabIcons() {

        customTabs(tabone,tab_icons[0],0);
        customTabs(tabtwo,tab_icons[1],1);

    }

    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        listaVisitasDomiciliarias= new ListPatientMonitoringTabFragment(1);
        listaNiñosUbicados = new ListPatientMonitoringTabFragment(2);


        adapter.addFrag(listaVisitasDomiciliarias, title_txv[0]);

        // Every callback is empty, so page changes trigger nothing here.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The adapter is set after its page is added, so the pager reads a page count of 1.
        viewPager.setAdapter(adapter);



    }


}
