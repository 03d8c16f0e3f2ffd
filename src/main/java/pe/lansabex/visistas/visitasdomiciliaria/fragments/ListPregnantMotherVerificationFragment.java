/*
 * Builds a screen that hosts verification lists in a ViewPager linked to a TabLayout, with the tab
 * strip hidden and touch swiping blocked, so the user cannot switch pages by gesture. onAttach
 * keeps the host activity cast to MainActivitykt, which customTabs later uses as the inflation
 * context. onCreateView inflates the layout, binds views through ButterKnife, fills the pager's
 * adapter and then links the tabs, since setupWithViewPager builds its tabs from the adapter's
 * pages. onDestroyView releases the bindings made in onCreateView.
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

public class ListPregnantMotherVerificationFragment extends Fragment {

    private Unbinder unbinder;
    private MainActivitykt _context;

    @BindView(R.id.my_tablayout_list_pregnant_mother_verification)
    TabLayout myTablayout;
    @BindView(R.id.my_viewpager_list_pregnant_mother_verification)
    ViewPager myViewpager;
    @BindView(R.id.list_fragment_pregnant_mother_verification)
    FrameLayout principalFragment;
    ListPregnantMotherVerificationTabFragment listaMadresGestantes, listaMadresGestantesUbicados;
    TextView tabone, tabtwo;
    @BindView(R.id.bt_map)
    Button bt_map;

    public static final String TAG_FRAGMENT = "ListPregMotVerif";

    int[] tab_icons = {

    };


    String[] title_txv = {
            "Listado de niños con fotografía",
            "Lista de Niños Ubicados"
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type; the activity is read through getActivity rather than from the context parameter.
        _context = (MainActivitykt) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_list_pregnant_mother_verification, container, false);

        // Must run before setupViewPager, because myViewpager and myTablayout stay null until
        // bound; the returned Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        setupViewPager(myViewpager);
        myTablayout.setupWithViewPager(myViewpager);
        // After setupWithViewPager the tab count matches the adapter's page count, so every page
        // is kept alive instead of only the default single neighbour.
        myViewpager.setOffscreenPageLimit(myTablayout.getTabCount());
        myTablayout.setVisibility(View.GONE);
        // Consume los toques para bloquear el deslizamiento entre páginas
        myViewpager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true marks each event as handled, so the pager's own onTouchEvent
                // never runs and drags cannot move between pages.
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
        // Clears the bound fields so the fragment no longer holds the destroyed views; a second
        // call throws IllegalStateException.
        unbinder.unbind();
    }

    /**
     * Inflates custom_tab into a new TextView, shows the icon above its text and installs it on
     * the tab at position; the textView argument is overwritten, so the caller's field is never
     * assigned, and getTabAt returns null for a position past the tab count.
     */
    public void customTabs(TextView textView, int icon, int position) {
        textView = (TextView) LayoutInflater.from(_context).inflate(R.layout.custom_tab, null);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        myTablayout.getTabAt(position).setCustomView(textView);
    }

    private void setupTabIcons() {

        customTabs(tabone, tab_icons[0], 0);

        customTabs(tabtwo, tab_icons[1], 1);
    }


    /**
     * Each tab fragment is built with an int argument, 1 or 2, and only the fragment passed to
     * addFrag becomes a page, under the first title.
     */
    private void setupViewPager(ViewPager viewPager) {
        // Uses the child fragment manager, so the pages follow this fragment's view.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        //Instanciamos los fragments de las listas
        listaMadresGestantes = new ListPregnantMotherVerificationTabFragment(1);
        listaMadresGestantesUbicados = new ListPregnantMotherVerificationTabFragment(2);
        //Agregamos el fragment
        adapter.addFrag(listaMadresGestantes, title_txv[0]);
        // All three callbacks are empty, so page changes trigger nothing here.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter is attached last, so the registered page is already in it when the pager
        // first reads its count.
        viewPager.setAdapter(adapter);
    }
}
