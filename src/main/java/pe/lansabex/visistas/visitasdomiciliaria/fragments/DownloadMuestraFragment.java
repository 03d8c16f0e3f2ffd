/*
 * Hosts the monitoring download screen as a ViewPager with a TabLayout. onCreateView binds the
 * views, builds a ViewPagerAdapter of DownloadMuestraTabFragment pages, links the tab strip to the
 * pager and then hides the strip. Only the first page, built with 1 and titled by title_txv[0], is
 * added to the adapter, so the pager shows a single page.
 */
package pe.lansabex.visistas.visitasdomiciliaria.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

//centralizador de pestañas
public class DownloadMuestraFragment  extends Fragment {

    public static final String TAG_FRAGMENT = "DownloadMuestraFrag";
    @BindView(R.id.my_viewpager)
    ViewPager myViewpager;
    @BindView(R.id.principal_fragment)
    FrameLayout principalFragment;
    @BindView(R.id.my_tablayout)
    TabLayout myTablayout;

    private Unbinder unbinder;

    int[] tab_icons = {

    };

    /**
     * Page titles, indexed by the position of the page passed to adapter.addFrag.
     */
    String[] title_txv = {
            "Monitoreo de Visitas Domiciliarias",
            "Monitoreo de Niños Ubicados",
    };
    TextView tabone, tabtwo;

    private MainActivitykt _context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this._context = (MainActivitykt) this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_download_muestra, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The adapter must be set before setupWithViewPager so the tab layout can build its tabs
        // from it.
        setupViewPager(myViewpager);
        myTablayout.setupWithViewPager(myViewpager);
        // Sets the offscreen limit to the tab count so every page stays created; with the one
        // added page this is 1.
        myViewpager.setOffscreenPageLimit(myTablayout.getTabCount());
        myTablayout.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    DownloadMuestraTabFragment monitoreoVisitasDomiciliarias;
    DownloadMuestraTabFragment monitoreoNiñosUbicados;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Inflates a fresh custom_tab TextView, overwriting the passed argument, sets imgresource as
     * its top drawable and installs it as the custom view of the tab at pos.
     */
    public void customTabs(TextView tabtxv, int imgresource, int pos) {
        tabtxv = (TextView) LayoutInflater.from(_context).inflate(R.layout.custom_tab, null);
        tabtxv.setCompoundDrawablesWithIntrinsicBounds(0, imgresource, 0, 0);
        myTablayout.getTabAt(pos).setCustomView(tabtxv);
    }

    private void setupTabIcons() {
        customTabs(tabone, tab_icons[0], 0);
        customTabs(tabtwo, tab_icons[1], 1);
    }

    private void setupViewPager(ViewPager viewpager) {

        // Pages are managed by the child fragment manager, so they follow this fragment's
        // lifecycle.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        monitoreoVisitasDomiciliarias = new DownloadMuestraTabFragment(1);
        monitoreoNiñosUbicados = new DownloadMuestraTabFragment(2);

        adapter.addFrag(monitoreoVisitasDomiciliarias, title_txv[0]);

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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


        // The adapter is attached only after its page has been added.
        viewpager.setAdapter(adapter);

    }

}
