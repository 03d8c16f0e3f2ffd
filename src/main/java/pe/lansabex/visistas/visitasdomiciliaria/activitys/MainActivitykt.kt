/*
 * Hosts the main screen after login: a navigation drawer, a toolbar and one content area that
 * shows a single fragment at a time. On creation it loads the logged-in user from the disk
 * repository, marks the session open, fills the drawer header, and picks the first screen, which
 * is the password change screen while that is pending. Drawer selections flow through
 * onNavigationItemSelected into setFragmentContent. That method detaches every fragment, hides or
 * shows drawer items by role, and then reattaches the fragment for the chosen tag or adds a new
 * one. Logging out clears the open-session flag, starts SplashActivity and finishes this activity.
 */
package pe.lansabex.visistas.visitasdomiciliaria.activitys

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Base64
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment

import butterknife.ButterKnife

import com.google.android.material.navigation.NavigationView

import de.hdodenhof.circleimageview.CircleImageView

import pe.lansabex.visistas.visitasdomiciliaria.R
import pe.lansabex.visistas.visitasdomiciliaria.fragments.ChangePassFragment
import pe.lansabex.visistas.visitasdomiciliaria.fragments.ConfigurationDetailFragment
import pe.lansabex.visistas.visitasdomiciliaria.fragments.DownloadFragment
import pe.lansabex.visistas.visitasdomiciliaria.fragments.DownloadMuestraFragment
import pe.lansabex.visistas.visitasdomiciliaria.fragments.DownloadTechnicalAssistanceFragment
import pe.lansabex.visistas.visitasdomiciliaria.fragments.HomeFragmentkt
import pe.lansabex.visistas.visitasdomiciliaria.fragments.InterventionCountReportFragment
import pe.lansabex.visistas.visitasdomiciliaria.fragments.ListPatientFragment
import pe.lansabex.visistas.visitasdomiciliaria.fragments.ListPatientMonitoringFragment
import pe.lansabex.visistas.visitasdomiciliaria.fragments.ListPatientVerificationWithPhotographyFragment
import pe.lansabex.visistas.visitasdomiciliaria.fragments.ListPregnantMotherVerificationFragment
import pe.lansabex.visistas.visitasdomiciliaria.fragments.ListPregnantMotherVerificationWithPhotographyFragment
import pe.lansabex.visistas.visitasdomiciliaria.fragments.PregnantMothersListFragment
import pe.lansabex.visistas.visitasdomiciliaria.fragments.SyncFragment
import pe.lansabex.visistas.visitasdomiciliaria.fragments.TechnicalAssistanceMonthListFragment
import pe.lansabex.visistas.visitasdomiciliaria.fragments.UpdatePeriodFragment
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByUsernameSpecification
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential
import pe.lansabex.visistas.visitasdomiciliaria.utils.Common

/**
 * The user record is looked up by the username in UserCredential in several methods rather than
 * kept in a field, so each method sees what the repository holds at that moment. Views are found
 * by id on each use instead of being cached.
 */
@SuppressLint("SetTextI18n")
class MainActivitykt : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * The order matters: the toolbar must be installed before any title is written, and the header
     * and menu are filled before the listener is attached. The starting fragment is chosen last,
     * once the session flag has been saved.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.setContentView(R.layout.activity_main)
        ButterKnife.bind(this)
        setHeaderToolbar()
        setToolbar()

        // The version label, search view and refresh icon are optional in the layout, so they are
        // looked up as nullable and changed only when present.
        val versionTextView: TextView? = findViewById(R.id.tv_version)
        if (versionTextView != null) {
            versionTextView.text = "Versión: 1.10"
        }

        // Search and refresh start hidden; setFragmentContent shows them again only for the list
        // screens that use them.
        val searchView: SearchView? = findViewById(R.id.search_view)
        if (searchView != null) {
            searchView.visibility = View.INVISIBLE
        }

        val refresh: ImageView? = findViewById(R.id.refresh)
        if (refresh != null) {
            refresh.visibility = View.INVISIBLE
        }

        // Throws if the repository returns nothing for this username, since the result is typed as
        // non-null UserEntity.
        val user: UserEntity = UserDiskRepository.getInstance().get(UserByUsernameSpecification(UserCredential.getInstance().username))

        // Saves the user with hasOpenSession set to true; the logout branch of setFragmentContent
        // sets it back to false.
        setOpenSession(true)

        // The warning does not block navigation; the first fragment is still shown below the
        // dialog.
        if (!user.has_email()) {
            buildAlertMessageNoEmail()
        }

        // A user needing a password change starts on that screen with a matching title; every
        // other user starts on the home screen. setFragmentContent applies the same test again, so
        // this choice and the later redirect always agree.
        if (user.change_password_firts == false || user.status) {
            val tv: TextView = findViewById(R.id.toolbar_title)
            tv.text = "Cambiar contraseña"
            setFragmentContent(R.id.nav_changepassword)
        } else {
            val tv: TextView = findViewById(R.id.toolbar_title)
            tv.text = "Principal"
            setFragmentContent(R.id.nav_home)
        }

        // Every branch here ends with the user's period full name in the footer.
        if (user.coRol == Common.ROL_PROMSA_MINSA || user.coRol == Common.ROL_RESPONSABLE_PROMSA_EESS) {
            val footerPadron: TextView = findViewById(R.id.footerpadron)
            footerPadron.text = if (user.period.id?.trim().isNullOrEmpty()) {
                user.period.periodFullName
            } else {
                user.period.periodFullName
            }
        } else {
            val footerPadron: TextView = findViewById(R.id.footerpadron)
            footerPadron.text = user.period.periodFullName
        }

        // Attached only after the first fragment is shown, so the start-up selection does not go
        // through onNavigationItemSelected and no menu item starts checked.
        val navigationView: NavigationView = findViewById(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(this)
    }

    /**
     * Fills the drawer header for the logged-in user. Only coordinator, nominal-roll, PROMSA and
     * social-actor roles get their name and role text; for any other role the header keeps the
     * text from the layout. The picture is set whatever the role.
     */
    private fun setHeaderToolbar() {
        val user: UserEntity = UserDiskRepository.getInstance().get(UserByUsernameSpecification(UserCredential.getInstance().username))

        val navView: NavigationView = findViewById(R.id.nav_view)
        // Index 0 is the first header view of the drawer; the layout must define at least one
        // header, or getHeaderView returns null and the lookups below fail.
        val headerView = navView.getHeaderView(0)
        val tvHeaderNombres: TextView = headerView.findViewById(R.id.header_nombres)
        val tvRolUsuario: TextView = headerView.findViewById(R.id.tvRolUsuario)
        val tvTipoActorSocial: TextView = headerView.findViewById(R.id.tvTipoActorSocial)
        val circleImage: CircleImageView = headerView.findViewById(R.id.circle_image)

        // Staff roles show the name field, while social actors further down show fullName plus
        // their actor type.
        if (user.coRol == Common.ROL_COORDINADOR || user.coRol == Common.ROL_RESPONSABLE_PADRON_NOMINAL || user.coRol == Common.ROL_PROMSA_MINSA || user.coRol == Common.ROL_RESPONSABLE_PROMSA_EESS) {
            tvHeaderNombres.text = user.name
            tvRolUsuario.text = user.deRol

            if (user.coRol == Common.ROL_PROMSA_MINSA) {
                tvTipoActorSocial.visibility = View.VISIBLE
                // Any tipo_promsa other than "1", null included, is shown as "Gestor PI".
                tvTipoActorSocial.text = if (user.tipo_promsa == "1") "Gestor Macroregional" else "Gestor PI"
            }
        } else if (user.coRol == Common.ROL_ACTOR_SOCIAL) {
            tvHeaderNombres.text = user.fullName
            tvRolUsuario.text = user.deRol
            tvTipoActorSocial.visibility = View.VISIBLE
            // Reads the element at index 1 of tipo_id, so that value must hold at least two
            // elements or this line throws.
            tvTipoActorSocial.text = user.tipo_id[1]
        }

        // The image is stored as Base64; "false" marks a user without a picture
        if (user.image.isNotEmpty() && !user.image.contentEquals("false")) {
            // Base64.decode throws IllegalArgumentException on malformed input. decodeByteArray
            // returns null for bytes that are not an image, and the view then shows no bitmap.
            val decodedString = Base64.decode(user.image, Base64.DEFAULT)
            val decodedByte =
                BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
            circleImage.setImageBitmap(decodedByte)
        }
    }

    /**
     * Warns that a user without an email cannot synchronise visits.
     */
    private fun buildAlertMessageNoEmail() {
        val builder = AlertDialog.Builder(ContextThemeWrapper(this, R.style.Base_AppTheme_Dialog))
        val mensajeNoEmail = "El usuario no tiene configurado su correo electrónico; por lo tanto , no podrá sincronizar las visitas. Por favor póngase en contacto con el administrador del sistema."

        // Not cancelable, so back and outside touches do not close the dialog; only the OK button
        // dismisses it.
        builder.setMessage(mensajeNoEmail)
            .setCancelable(false)
            .setNeutralButton(android.R.string.ok) { dialog, _ ->
                dialog.cancel()
            }

        val alert = builder.create()
        alert.show()
    }

    /**
     * Installs the layout toolbar as the action bar and replaces the up arrow with the principal
     * drawable tinted white, so that tapping it opens the drawer instead of going up.
     */
    private fun setToolbar() {
        val toolbar: Toolbar? = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        val actionBar: ActionBar? = supportActionBar
        if (actionBar != null) {
            // The !! throws if the drawable resource cannot be loaded.
            val upArrow: Drawable = ResourcesCompat.getDrawable(resources, R.drawable.principal, null)!!
            val whiteArrow: Drawable = DrawableCompat.wrap(upArrow)
            // DrawableCompat.wrap returns a drawable that accepts a tint on older API levels. The
            // tint is an ARGB color int, so -0x1 has every bit set.
            DrawableCompat.setTint(whiteArrow, -0x1)

            actionBar.setHomeAsUpIndicator(whiteArrow)
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * The home item is the up indicator installed by setToolbar; here it opens the drawer from the
     * start edge and consumes the event.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            val drawer: DrawerLayout = findViewById(R.id.drawer_layout)
            drawer.openDrawer(GravityCompat.START)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The toolbar title is set from the menu item before setFragmentContent runs, so that the
     * "Cambiar contraseña" title set there when a password change is pending wins over the menu
     * title.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        val titleItem = menuItem.title.toString()
        val tv: TextView = findViewById(R.id.toolbar_title)

        tv.text = titleItem
        // Menu items are unchecked before the switch and the chosen one is checked after it, so at
        // most one top-level item stays highlighted.
        unCheckAllMenuItems()
        setFragmentContent(menuItem.itemId)
        // When setFragmentContent redirected to the password screen, the item checked here is
        // still the one the user tapped.
        menuItem.isChecked = true

        val drawer: DrawerLayout = findViewById(R.id.drawer_layout)
        // Returning true keeps the selection shown in the drawer.
        drawer.closeDrawer(GravityCompat.START)

        return true
    }

    /**
     * Central screen switch shared by onCreate and onNavigationItemSelected. It resets the toolbar
     * extras, may replace the requested id with the password screen, adjusts drawer item
     * visibility by role, and then shows the fragment for the id. An id that matches no branch
     * leaves the content area empty, since every fragment has already been detached.
     */
    private fun setFragmentContent(itemId: Int) {
        var id = itemId
        // Detach comes first so that only the fragment attached or added below stays visible in
        // activity_content.
        detachAllFragments()

        val searchView: SearchView = findViewById(R.id.search_view)
        searchView.visibility = View.INVISIBLE

        val refresh: ImageView = findViewById(R.id.refresh)
        refresh.visibility = View.INVISIBLE
        // Default toolbar state for every screen: search, refresh and back icon hidden.
        backIconVisibility(View.GONE)

        // Read fresh on every call, so a password change or role change saved elsewhere takes
        // effect on the next navigation.
        val user: UserEntity = UserDiskRepository.getInstance().get(UserByUsernameSpecification(UserCredential.getInstance().username))

        // Every option except logging out leads to the change password screen while it is pending
        if ((user.change_password_firts == false || user.status) && id != R.id.nav_log_out) {
            val tv: TextView = findViewById(R.id.toolbar_title)
            tv.text = "Cambiar contraseña"
            id = R.id.nav_changepassword
        }

        // Items are addressed by their position in the drawer menu resource, not by id. Reordering
        // or inserting items in that menu changes which entries these lines hide or show.
        // Visibility is only ever set here, so it persists on the menu across calls, and repeated
        // calls for the same user set the same values.
        if (user.coRol == Common.ROL_COORDINADOR || user.coRol == Common.ROL_RESPONSABLE_PADRON_NOMINAL) {
            findViewById<NavigationView>(R.id.nav_view).menu.getItem(1).isVisible = false
            findViewById<NavigationView>(R.id.nav_view).menu.getItem(2).isVisible = false
            findViewById<NavigationView>(R.id.nav_view).menu.getItem(4).isVisible = false

            // Item 3, the children list, stays visible under the located-children title.
            findViewById<NavigationView>(R.id.nav_view).menu
                .getItem(3).title = applicationContext.resources.getString(R.string.list_item_ubicados)
            // Along with items 1, 2 and 4, coordinator and nominal-roll users lose these entries,
            // leaving the renamed list and the remaining positions.
            findViewById<NavigationView>(R.id.nav_view).menu.getItem(5).isVisible = false
            findViewById<NavigationView>(R.id.nav_view).menu.getItem(6).isVisible = false
            findViewById<NavigationView>(R.id.nav_view).menu.getItem(10).isVisible = false
            findViewById<NavigationView>(R.id.nav_view).menu.getItem(11).isVisible = false
        }

        // PROMSA roles swap the children-related positions 2 to 4 for positions 5 to 7. Positions
        // 8 and 9 are shown only for the MINSA variant.
        if (user.coRol == Common.ROL_PROMSA_MINSA || user.coRol == Common.ROL_RESPONSABLE_PROMSA_EESS) {
            findViewById<NavigationView>(R.id.nav_view).menu.getItem(2).isVisible = false
            findViewById<NavigationView>(R.id.nav_view).menu.getItem(3).isVisible = false
            findViewById<NavigationView>(R.id.nav_view).menu.getItem(4).isVisible = false
            findViewById<NavigationView>(R.id.nav_view).menu.getItem(5).isVisible = true
            findViewById<NavigationView>(R.id.nav_view).menu.getItem(6).isVisible = true
            findViewById<NavigationView>(R.id.nav_view).menu.getItem(7).isVisible = true

            if (user.coRol == Common.ROL_PROMSA_MINSA) {
                findViewById<NavigationView>(R.id.nav_view).menu.getItem(8).isVisible = true
                findViewById<NavigationView>(R.id.nav_view).menu.getItem(9).isVisible = true
            }

            findViewById<NavigationView>(R.id.nav_view).menu.getItem(10).isVisible = false
            findViewById<NavigationView>(R.id.nav_view).menu.getItem(11).isVisible = false

            // Positions 12 and 13 are shown only for PROMSA MINSA users whose tipo_promsa is "2";
            // for anyone else they keep their menu-resource visibility.
            if (user.coRol == Common.ROL_PROMSA_MINSA && user.tipo_promsa == "2") {
                findViewById<NavigationView>(R.id.nav_view).menu.getItem(12).isVisible = true
                findViewById<NavigationView>(R.id.nav_view).menu.getItem(13).isVisible = true
            }
        }

        // Each branch follows one pattern: findFragmentByTag finds a fragment detached earlier,
        // which is attached again with its state; otherwise a new fragment is added under that
        // tag. Every tag is used by one branch only, so at most one instance of each screen
        // exists. The commits are scheduled asynchronously, not run immediately.
        when (id) {
            R.id.nav_intervention_count -> {
                val refresh: ImageView = findViewById(R.id.refresh)
                refresh.visibility = View.VISIBLE
                // This screen and the list screens below turn the refresh icon back on after
                // setFragmentContent hid it.
                var fragment: Fragment? = supportFragmentManager.findFragmentByTag("intervcount_fragment")

                if (fragment != null) {
                    supportFragmentManager.beginTransaction().attach(fragment).commit()
                } else {
                    fragment = InterventionCountReportFragment()
                    fragment.arguments = Bundle()
                    supportFragmentManager.beginTransaction().add(R.id.activity_content, fragment, "intervcount_fragment").commit()
                }
            }
            R.id.nav_conf_detail -> {
                var fragment: Fragment? = supportFragmentManager.findFragmentByTag("config_det_fragment")
                if (fragment != null) {
                    supportFragmentManager.beginTransaction().attach(fragment).commit()
                } else {
                    fragment = ConfigurationDetailFragment()
                    fragment.arguments = Bundle()
                    supportFragmentManager.beginTransaction().add(R.id.activity_content, fragment, "config_det_fragment").commit()
                }
            }
            R.id.nav_sync -> {
                var fragment: Fragment? = supportFragmentManager.findFragmentByTag("sync_fragment")
                if (fragment != null) {
                    supportFragmentManager.beginTransaction().attach(fragment).commit()
                } else {
                    fragment = SyncFragment()
                    fragment.arguments = Bundle()
                    supportFragmentManager.beginTransaction().add(R.id.activity_content, fragment, "sync_fragment").commit()
                }
            }
            // The home fragment is the only one added without an arguments Bundle.
            R.id.nav_home -> {
                var fragment: Fragment? = supportFragmentManager.findFragmentByTag("home_fragment")
                if (fragment != null) {
                    supportFragmentManager.beginTransaction().attach(fragment).commit()
                } else {
                    fragment = HomeFragmentkt()
                    supportFragmentManager.beginTransaction().add(R.id.activity_content, fragment, "home_fragment").commit()
                }
            }
            // Only the children list and pregnant-mothers list show both search and refresh; the
            // views are looked up again inside these branches.
            R.id.nav_listadodeninios -> {
                val searchView: SearchView = findViewById(R.id.search_view)
                searchView.visibility = View.VISIBLE
                val refresh: ImageView = findViewById(R.id.refresh)
                refresh.visibility = View.VISIBLE
                var fragment: Fragment? = supportFragmentManager.findFragmentByTag("listpatient_fragment")

                if (fragment != null) {
                    supportFragmentManager.beginTransaction().attach(fragment).commit()
                } else {
                    fragment = ListPatientFragment()
                    fragment.arguments = Bundle()
                    supportFragmentManager.beginTransaction().add(R.id.activity_content, fragment, "listpatient_fragment").commit()
                }
            }
            R.id.nav_listadoMadreGestantes -> {
                val searchView: SearchView = findViewById(R.id.search_view)
                searchView.visibility = View.VISIBLE
                val refresh: ImageView = findViewById(R.id.refresh)
                refresh.visibility = View.VISIBLE
                var fragment: Fragment? = supportFragmentManager.findFragmentByTag("PregnantMothersListFrag")

                if (fragment != null) {
                    supportFragmentManager.beginTransaction().attach(fragment).commit()
                } else {
                    fragment = PregnantMothersListFragment()
                    fragment.arguments = Bundle()
                    supportFragmentManager.beginTransaction()
                        .add(R.id.activity_content, fragment, "PregnantMothersListFrag").commit()
                }
            }
            // The verification lists and the sample, download, technical-assistance, password and
            // period screens keep the default toolbar with search and refresh hidden.
            R.id.nav_listado_madres_gestantes -> {
                var fragment: Fragment? = supportFragmentManager.findFragmentByTag("ListPregMotVerif")
                if (fragment != null) {
                    supportFragmentManager.beginTransaction().attach(fragment).commit()
                } else {
                    fragment = ListPregnantMotherVerificationFragment()
                    fragment.arguments = Bundle()
                    supportFragmentManager.beginTransaction()
                        .add(R.id.activity_content, fragment, "ListPregMotVerif").commit()
                }
            }
            R.id.nav_listado_verificacion_madres_gestantes -> {
                var fragment: Fragment? = supportFragmentManager.findFragmentByTag("ListPregMotVerifPhoto")
                if (fragment != null) {
                    supportFragmentManager.beginTransaction().attach(fragment).commit()
                } else {
                    fragment = ListPregnantMotherVerificationWithPhotographyFragment()
                    fragment.arguments = Bundle()
                    supportFragmentManager.beginTransaction()
                        .add(R.id.activity_content, fragment, "ListPregMotVerifPhoto").commit()
                }
            }
            R.id.nav_listado_verificacion_ninios -> {
                var fragment: Fragment? = supportFragmentManager.findFragmentByTag("ListPatientVerifPhoto")
                if (fragment != null) {
                    supportFragmentManager.beginTransaction().attach(fragment).commit()
                } else {
                    fragment = ListPatientVerificationWithPhotographyFragment()
                    fragment.arguments = Bundle()
                    supportFragmentManager.beginTransaction()
                        .add(R.id.activity_content, fragment, "ListPatientVerifPhoto").commit()
                }
            }
            R.id.nav_listadomuestragenerada -> {
                var fragment: Fragment? = supportFragmentManager.findFragmentByTag("ListPatientMonitoFrag")
                if (fragment != null) {
                    supportFragmentManager.beginTransaction().attach(fragment).commit()
                } else {
                    fragment = ListPatientMonitoringFragment()
                    fragment.arguments = Bundle()
                    supportFragmentManager.beginTransaction()
                        .add(R.id.activity_content, fragment, "ListPatientMonitoFrag").commit()
                }
            }
            R.id.nav_descargarninios -> {
                var fragment: Fragment? = supportFragmentManager.findFragmentByTag("download_fragment")
                if (fragment != null) {
                    supportFragmentManager.beginTransaction().attach(fragment).commit()
                } else {
                    fragment = DownloadFragment()
                    fragment.arguments = Bundle()
                    supportFragmentManager.beginTransaction().add(R.id.activity_content, fragment, "download_fragment").commit()
                }
            }
            R.id.nav_download_technical_assistance -> {
                var fragment: Fragment? = supportFragmentManager.findFragmentByTag("downloadtechinalassistance_fragment")
                if (fragment != null) {
                    supportFragmentManager.beginTransaction().attach(fragment).commit()
                } else {
                    fragment = DownloadTechnicalAssistanceFragment()
                    fragment.arguments = Bundle()
                    supportFragmentManager.beginTransaction()
                        .add(R.id.activity_content, fragment, "downloadtechinalassistance_fragment")
                        .commit()
                }
            }
            R.id.nav_technical_assistance_list -> {
                var fragment: Fragment? = supportFragmentManager.findFragmentByTag("TA_MonthList_Fragment")
                if (fragment != null) {
                    supportFragmentManager.beginTransaction().attach(fragment).commit()
                } else {
                    fragment = TechnicalAssistanceMonthListFragment()
                    fragment.arguments = Bundle()
                    supportFragmentManager.beginTransaction()
                        .add(R.id.activity_content, fragment, "TA_MonthList_Fragment").commit()
                }
            }
            R.id.nav_descargarmuestra -> {
                var fragment: Fragment? = supportFragmentManager.findFragmentByTag("DownloadMuestraFrag")
                if (fragment != null) {
                    supportFragmentManager.beginTransaction().attach(fragment).commit()
                } else {
                    fragment = DownloadMuestraFragment()
                    fragment.arguments = Bundle()
                    supportFragmentManager.beginTransaction()
                        .add(R.id.activity_content, fragment, "DownloadMuestraFrag").commit()
                }
            }
            R.id.nav_changepassword -> {
                var fragment: Fragment? = supportFragmentManager.findFragmentByTag("changepassword_fragment")
                if (fragment != null) {
                    supportFragmentManager.beginTransaction().attach(fragment).commit()
                } else {
                    fragment = ChangePassFragment()
                    fragment.arguments = Bundle()
                    supportFragmentManager.beginTransaction()
                        .add(R.id.activity_content, fragment, "changepassword_fragment").commit()
                }
            }
            R.id.nav_updateperiod -> {
                var fragment: Fragment? = supportFragmentManager.findFragmentByTag("updateperiod_fragment")
                if (fragment != null) {
                    supportFragmentManager.beginTransaction().attach(fragment).commit()
                } else {
                    fragment = UpdatePeriodFragment()
                    fragment.arguments = Bundle()
                    supportFragmentManager.beginTransaction()
                        .add(R.id.activity_content, fragment, "updateperiod_fragment").commit()
                }
            }
            // setOpenSession(false) is saved before SplashActivity starts, and finish removes this
            // activity from the back stack, so back does not return here after logging out.
            R.id.nav_log_out -> {
                setOpenSession(false)
                startActivity(Intent(applicationContext, SplashActivity::class.java))
                finish()
            }
        }
    }

    /**
     * Each fragment is detached in its own transaction. Detaching keeps the fragment in the
     * manager, so a later findFragmentByTag can reattach it with its state. This also hides the
     * search view, for any caller that does not go through setFragmentContent.
     */
    private fun detachAllFragments() {
        val searchView: SearchView = findViewById(R.id.search_view)
        searchView.visibility = View.INVISIBLE

        val fragments: List<Fragment> = supportFragmentManager.fragments
        for (fragment in fragments) {
            supportFragmentManager.beginTransaction().detach(fragment).commit()
        }
    }

    /**
     * menu.size() counts only top-level items, so items inside submenus are not unchecked here.
     * The menu is read again from the NavigationView on each pass.
     */
    private fun unCheckAllMenuItems() {
        val nav: NavigationView = findViewById(R.id.nav_view)
        val i = nav.menu.size()
        for (j in 0 until i) {
            findViewById<NavigationView>(R.id.nav_view).menu.getItem(j).isChecked = false
        }
    }

    /**
     * The first back press closes an open drawer; only when the drawer is closed does back go to
     * the default handling, which finishes the activity.
     */
    override fun onBackPressed() {
        val drawer: DrawerLayout = findViewById(R.id.drawer_layout)
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            val drawer2: DrawerLayout = findViewById(R.id.drawer_layout)
            drawer2.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Public so that code holding a reference to this activity can retitle the toolbar. The next
     * navigation overwrites this title.
     */
    fun setToolbarTitle(title: String) {
        val tv: TextView = findViewById(R.id.toolbar_title)
        tv.text = title
    }

    /**
     * Inner class, so finish() ends the enclosing activity. Intents whose action is not
     * ACTION_CLOSE are ignored.
     */
    inner class ActivityReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == ACTION_CLOSE) {
                finish()
            }
        }
    }

    /**
     * setFragmentContent resets this to GONE on every navigation, so a fragment that needs the back
     * icon has to show it again.
     */
    fun backIconVisibility(visibility: Int) {
        findViewById<ImageView>(R.id.ivBackIcon).visibility = visibility
    }

    /**
     * Reads the stored user again, sets only hasOpenSession and saves the whole record back, so
     * any other fields changed on that stored record in the meantime are kept.
     */
    fun setOpenSession(bln: Boolean) {
        val user: UserEntity = UserDiskRepository.getInstance().get(UserByUsernameSpecification(UserCredential.getInstance().username))
        user.hasOpenSession = bln
        UserDiskRepository.getInstance().save(user)
    }

    companion object {
        @JvmField
        var ACTION_CLOSE = "ACTION_CLOSE"
    }
}
