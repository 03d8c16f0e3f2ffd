/*
 * Displays a screen made of a ViewPager whose pages are child fragments. The TabLayout is linked
 * to the pager but hidden. onCreateView inflates the layout, binds the annotated views through
 * ButterKnife, fills the pager through setupViewPager and then blocks swiping. onDestroyView
 * releases those bindings.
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

import androidx.annotation.NonNull;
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

public class ListPatientVerificationWithPhotographyFragment extends Fragment {
    public static final String TAG_FRAGMENT = "ListPatientVerifPhoto";
    @BindView(R.id.list_fragment_verification_with_photography)
    FrameLayout principalFragment;
    private Unbinder unbinder;
    ListPatientVerificationWithPhotographyTabFragment listaNiñosConFotografia, listaNiñosUbicados;
    @BindView(R.id.my_viewpager_list_verification_with_photography)
    ViewPager myViewpager;
    @BindView(R.id.my_tablayout_list_verification_with_photography)
    TabLayout myTablayout;
    @BindView(R.id.bt_map)
    Button bt_map;
    TextView tabone, tabtwo;
    int[] tab_icons = {};
    private MainActivitykt _context;
    /**
     * Titles are indexed by page position, so the first page added takes title_txv[0].
     */
    String[] title_txv = new String[]{"Listado de niños con fotografía", "Lista de Niños Ubicados"};


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity is cast to MainActivitykt, so attaching to any other activity type
        // throws ClassCastException here.
        _context = (MainActivitykt) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached here, because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_list_patient_verification_with_photography, container, false);
        // The Unbinder is kept so that onDestroyView can null the bound view fields.
        unbinder = ButterKnife.bind(this, view);

        // The adapter is installed before the tab layout is linked, so the tabs are built from its
        // page titles when they are linked.
        setupViewPager(myViewpager);

        myTablayout.setupWithViewPager(myViewpager);
        // The limit follows the tab count, so with the single page added it is 1 and that page
        // stays alive.
        myViewpager.setOffscreenPageLimit(myTablayout.getTabCount());
        // With the tab strip hidden and touches consumed below, page changes can come only from
        // code.
        myTablayout.setVisibility(View.GONE);

        // Consume all touches so the pages cannot be swiped
        myViewpager.setOnTouchListener(new View.OnTouchListener() {
            @Override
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
        // This assumes onCreateView ran and set unbinder, and it may run only once per binding,
        // since a second unbind throws.
        unbinder.unbind();
    }

    /**
     * The inflated custom_tab root must be a TextView. The icon goes in the top drawable slot,
     * above the text. The position must name an existing tab, because getTabAt returns null
     * otherwise.
     */
    public void customTabs(TextView tabone, int tab_icon, int posision) {
        tabone = (TextView) LayoutInflater.from(_context).inflate(R.layout.custom_tab, null);
        tabone.setCompoundDrawablesWithIntrinsicBounds(0, tab_icon, 0, 0);
        myTablayout.getTabAt(posision).setCustomView(tabone);
    }

    private void setupTabIcons() {
        customTabs(tabone, tab_icons[0], 0);
        customTabs(tabtwo, tab_icons[1], 1);
    }

    private void setupViewPager(ViewPager viewPager) {
        // Pages go into this fragment's child manager, not the activity's fragment manager.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        // The constructor argument selects each page's variant, 1 or 2.
        listaNiñosConFotografia = new ListPatientVerificationWithPhotographyTabFragment(1);
        listaNiñosUbicados = new ListPatientVerificationWithPhotographyTabFragment(2);

        // The adapter holds one page, so the pager and its linked tab layout show one tab titled
        // from title_txv[0].
        adapter.addFrag(listaNiñosConFotografia, title_txv[0]);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // The adapter is set last, so the pager first lays out an adapter that already has its
        // page.
        viewPager.setAdapter(adapter);
    }
}
