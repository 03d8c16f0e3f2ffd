/*
 * Shows a list screen of ListPregnantMotherVerificationWithPhotographyTabFragment pages inside a
 * ViewPager whose tab strip is hidden and whose swipe gestures are swallowed, so the page can
 * change only from code. onCreateView inflates the layout, binds the annotated views through
 * ButterKnife, builds the adapter, then links the tab layout to the pager. onDestroyView releases
 * those bindings. The bound fields are usable only between those two calls.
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

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.MainActivitykt;
import pe.lansabex.visistas.visitasdomiciliaria.adapters.ViewPagerAdapter;

public class ListPregnantMotherVerificationWithPhotographyFragment extends Fragment {
    public static final String TAG_FRAGMENT = "ListPregMotVerifPhoto";
    @BindView(R.id.my_tablayout_list_pregnant_mother_verification_with_photography)
    TabLayout myTablayout;
    TextView tabone;
    TextView tabtwo;
    @BindView(R.id.list_fragment_pregnant_mother_verification_with_photography)
    FrameLayout principalFragment;
    private Unbinder unbinder;
    @BindView(R.id.my_viewpager_list_pregnant_mother_verification_with_photography)
    ViewPager myViewpager;
    /**
     * Set in onAttach by casting the host activity, so hosting this fragment in any other activity
     * type throws ClassCastException there.
     */
    private MainActivitykt _context;
    int[] tab_icons = {};
    String[] title_txv = {"Listado de niños con fotografía", "Lista de Niños Ubicados"};
    @BindView(R.id.bt_map)
    Button bt_map;
    ListPregnantMotherVerificationWithPhotographyTabFragment listaMadresGestantesConFotografia;
    ListPregnantMotherVerificationWithPhotographyTabFragment listaMadresGestantesUbicados;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _context = (MainActivitykt) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_list_pregnant_mother_verification_with_photography, container, false);
        // Must run before setupViewPager, because until ButterKnife assigns them the pager and tab
        // layout fields are still null.
        unbinder = ButterKnife.bind(this, view);
        setupViewPager(myViewpager);
        // Called after setupViewPager has set the adapter, so the tab layout builds one tab per
        // adapter page, titled from the adapter.
        myTablayout.setupWithViewPager(myViewpager);
        // Uses the tab count as the number of retained offscreen pages, so every page stays alive;
        // with the single page added below, the limit is 1.
        myViewpager.setOffscreenPageLimit(myTablayout.getTabCount());
        // The tabs still exist for customTabs and getTabAt, but the user never sees them.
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
        // Clears the bound view fields so the fragment holds no views after its view is gone;
        // calling it twice throws.
        unbinder.unbind();
    }


    /**
     * Inflates the custom_tab layout and places the drawable resource as the top compound
     * drawable; pos must name an existing tab, because getTabAt returns null for any other index.
     */
    public void customTabs(TextView tabText, int tabicon, int pos) {
        TextView tabOne = (TextView) LayoutInflater.from(_context).inflate(R.layout.custom_tab, null);
        tabOne.setCompoundDrawablesWithIntrinsicBounds(0, tabicon, 0, 0);
        myTablayout.getTabAt(pos).setCustomView(tabOne);
    }

    private void setupTabIcons() {
        customTabs(tabone, tab_icons[0], 0);
        customTabs(tabtwo, tab_icons[1], 1);
    }

    private void setupViewPager(ViewPager viewPager) {
        // Pages are added through this fragment's child manager, so they follow its view lifecycle.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        listaMadresGestantesConFotografia = new ListPregnantMotherVerificationWithPhotographyTabFragment(1);
        listaMadresGestantesUbicados = new ListPregnantMotherVerificationWithPhotographyTabFragment(2);
        adapter.addFrag(listaMadresGestantesConFotografia, title_txv[0]);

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
        // Set last, after the pages are added, so the pager reads a complete page list.
        viewPager.setAdapter(adapter);
    }
}
