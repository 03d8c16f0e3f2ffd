/*
 * Lists the weeks of one month for the logged-in user, and a left swipe on a row reveals a
 * "REGISTRAR" button that opens the registration list activity for that week. The month comes from
 * the "idMonth" argument read in onCreate. onCreateView loads the user, builds the adapter from
 * that month's weeks sorted by id, sets the toolbar title and wires the back icon, which detaches
 * the fragments and adds a new month list. SwipeController limits each swipe to the button width,
 * stores the button's rectangle while drawing, and turns a tap inside it into onFormClicked. The
 * tapped row index is kept so onResume can reload the weeks when the user returns.
 */
package pe.lansabex.visistas.visitasdomiciliaria.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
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
import pe.lansabex.visistas.visitasdomiciliaria.activitys.TechnicalAssistanceRegistrationListActivity;
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterTechnicalAssistanceWeek;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.BaseEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.WeekEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.MonthDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.MonthByUserAndIdMonthSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;

public class TechnicalAssistanceWeekListFragment extends Fragment {

    private Unbinder unbinder;
    public static final String TAG_FRAGMENT = "TA_WeekList_Fragment";

    @BindView(R.id.recyclerView)
    protected RecyclerView _recyclerview;
    private MainActivitykt _context;

    private AdapterTechnicalAssistanceWeek mAdapter;
    private ProgressDialog progressDialog;
    /**
     * Row whose button was tapped, set in onFormClicked; -1 means no row, and onResume refreshes
     * the row only when the value is 0 or more.
     */
    private int weekselected = -1;
    private boolean firstVisit;
    /**
     * 0 until onCreate reads the "idMonth" argument; each repository query in this class filters
     * by it.
     */
    private int idMonth = 0;
    UserEntity userLogueado;
    /**
     * Shared by the ItemTouchHelper and the item decoration, so the decoration paints the button
     * for the row the helper last drew.
     */
    private SwipeController swipeController;
    private SearchView search_view;
    private ImageView ivBackIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressDialog = new ProgressDialog(_context, R.style.Base_AppTheme_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Cargando...");

        // requireArguments throws IllegalStateException when no Bundle was set; getInt gives 0
        // when the key is absent.
        this.idMonth = requireArguments().getInt("idMonth");
    }

    @Override
    public void onResume() {

        // The first resume after onCreateView is skipped. Later ones, such as coming back from the
        // registration activity, dismiss the dialog shown in onFormClicked and reread the weeks.
        if (firstVisit) {
            firstVisit = false;
        } else {

            progressDialog.dismiss();

            // The weeks are the weekList of the month found for this user and idMonth, sorted by
            // id as in setDataAdapter.
            List<WeekEntity> weekList = MonthDiskRepository.getInstance().get(new MonthByUserAndIdMonthSpecification(userLogueado, this.idMonth)).weekList;
            Collections.sort(weekList, Comparator.comparingInt(BaseEntity::getId));

            mAdapter = new AdapterTechnicalAssistanceWeek(weekList, this.idMonth, _context);

            _recyclerview.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

            // With weekselected 1, the id in row 1 is looked up in the freshly read weekList and
            // the match is put back in row 1; if no id matches, the row is set to null.
            if (this.weekselected > -1) {
                String idWeek = mAdapter.weeks.get(weekselected).id;
                WeekEntity week = weekList.stream().filter(x -> x.id.equals(idWeek)).findAny().orElse(null);
                mAdapter.weeks.set(weekselected, week);
                _recyclerview.setAdapter(mAdapter);
            }
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_technical_assistance_week_list, container, false);
        unbinder = ButterKnife.bind(this, view);

        this.firstVisit = true;
        this.userLogueado = UserDiskRepository.getInstance().get(new UserByIdSpecification(UserCredential.getInstance().id));

        this.setDataAdapter();
        this.setupRecyclerView();

        // The back icon is shown when this list opens and hidden again when it is tapped.
        _context.backIconVisibility(View.VISIBLE);
        ivBackIcon = (ImageView) _context.findViewById(R.id.ivBackIcon);

        // The back icon belongs to the activity, so each onCreateView replaces its listener. A tap
        // detaches each fragment in the manager and adds a new month list with an empty Bundle
        // under its tag.
        ivBackIcon.setOnClickListener(list -> {

            _context.backIconVisibility(View.GONE);

            List<Fragment> fragmentList = getActivity().getSupportFragmentManager().getFragments();
            if (fragmentList != null) {
                for (Fragment fragmentIteration : fragmentList) {
                    getActivity().getSupportFragmentManager().beginTransaction().detach(fragmentIteration).commit();
                }
            }

            getActivity().getSupportFragmentManager().findFragmentByTag(TechnicalAssistanceWeekListFragment.TAG_FRAGMENT);

            Bundle args = new Bundle();

            Fragment navigationFragment = new TechnicalAssistanceMonthListFragment();
            navigationFragment.setArguments(args);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_content, navigationFragment, TechnicalAssistanceMonthListFragment.TAG_FRAGMENT)
                    .commit();

        });

        return view;
    }

    private void setDataAdapter() {

        UserDiskRepository.getInstance().get(new UserByIdSpecification(UserCredential.getInstance().id));
        List<WeekEntity> weekList = MonthDiskRepository.getInstance().get(new MonthByUserAndIdMonthSpecification(userLogueado, this.idMonth)).weekList;
        Collections.sort(weekList, Comparator.comparingInt(BaseEntity::getId));

        mAdapter = new AdapterTechnicalAssistanceWeek(weekList, this.idMonth, getContext());

        // The month is read a second time for the title; a monthName of "Marzo" gives "Listado de
        // Marzo".
        _context.setToolbarTitle("Listado de " + MonthDiskRepository.getInstance().get(new MonthByUserAndIdMonthSpecification(userLogueado, idMonth)).monthName);
    }

    private void setupRecyclerView() {
        _recyclerview.setLayoutManager(new LinearLayoutManager(_context, LinearLayoutManager.VERTICAL, false));
        // A tap on the swiped button sends the month id, the week's idWeek and its weekName as
        // extras. It also stores the row for onResume, shows the loading dialog that onResume
        // dismisses, and starts the activity.
        swipeController = new SwipeController(new SwipeControllerActions() {
            @Override
            public void onFormClicked(int position) {
                Intent intent = new Intent(_context, TechnicalAssistanceRegistrationListActivity.class);

                intent.putExtra("EXTRA_ID_MONTH", idMonth);
                intent.putExtra("EXTRA_ID_WEEK", mAdapter.weeks.get(position).idWeek);
                intent.putExtra("EXTRA_NAME_WEEK", mAdapter.weeks.get(position).weekName);
                weekselected = position;

                progressDialog.show();

                _context.startActivity(intent);
            }
        });

        // The helper feeds swipe gestures on this list into swipeController.
        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeController);
        itemTouchhelper.attachToRecyclerView(_recyclerview);

        // A decoration's onDraw paints before the rows, so the button appears behind the row
        // sliding left.
        _recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                swipeController.onDraw(canvas);
            }
        });

        _recyclerview.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((position, view) -> {

        });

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
        unbinder.unbind();
    }

    /////////////////////////////////////////////////////
    //------------------INCIO-SWIPE-CONTROLLER-----------
    /////////////////////////////////////////////////////

    private class SwipeController extends ItemTouchHelper.Callback {
        /**
         * True while the latest touch seen by the first listener was ACTION_DOWN.
         */
        private boolean swipeBack = false;

        /**
         * Hit rectangle of the button, set by drawButtons only while the state is RIGHT_VISIBLE
         * and null otherwise; a tap is checked only when it is non-null.
         */
        private RectF[] buttonInstance = null;
        /**
         * Last row passed to onChildDraw; onDraw paints the button for this row.
         */
        private RecyclerView.ViewHolder currentItemViewHolder = null;
        /**
         * Pixels: the farthest the row may slide, and the width of the button behind it.
         */
        private static final int buttonWidth = 268;
        private SwipeControllerActions buttonsActions = null;

        ButtonsState buttonShowedState = ButtonsState.GONE;

        public SwipeController(SwipeControllerActions buttonsActions) {
            this.buttonsActions = buttonsActions;
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Only left swipes are reported; no drag directions are allowed.
            return makeMovementFlags(0, ItemTouchHelper.LEFT);
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // The state resets to GONE on each swipe frame. dX -400 passes the -268 limit, so the
            // row is drawn at -268, the state becomes RIGHT_VISIBLE, a touch listener is installed
            // and row clicks are turned off. dX -100 draws the row at -100 with the state left
            // GONE, and dX 0 turns row clicks back on.
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

                buttonShowedState = ButtonsState.GONE;

                if (dX == 0) {
                    setItemsClickable(recyclerView, true);
                } else if (dX < -buttonWidth) {
                    buttonShowedState = ButtonsState.RIGHT_VISIBLE;
                    dX = -buttonWidth;

                    setTouchListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

                    setItemsClickable(recyclerView, false);
                }

                // Draws the row moved by the possibly clamped dX; rows outside the swipe state are
                // not drawn here.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
            currentItemViewHolder = viewHolder;
        }

        private void setTouchListener(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX,
                                      final float dY, final int actionState, final boolean isCurrentlyActive) {
            // Returning false lets the RecyclerView still handle each event. A press while the
            // button is shown swaps in the listener that waits for the release.
            recyclerView.setOnTouchListener((view, event) -> {
                swipeBack = event.getAction() == MotionEvent.ACTION_DOWN;
                if (swipeBack) {

                    if (buttonShowedState != ButtonsState.GONE) {
                        setTouchDownListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                    }
                }

                return false;
            });
        }

        private void setTouchDownListener(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX,
                                          final float dY, final int actionState, final boolean isCurrentlyActive) {
            // On release the row is redrawn at dX 0 and the listener is replaced by one that
            // ignores touches. If the lift point lies in button 0, onFormClicked gets the row's
            // adapter position, and the state goes back to GONE.
            recyclerView.setOnTouchListener((view, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    super.onChildDraw(c, recyclerView, viewHolder, 0F, dY, actionState, isCurrentlyActive);
                    recyclerView.setOnTouchListener((view1, event1) -> false);

                    if (buttonsActions != null && buttonInstance != null && buttonShowedState == ButtonsState.RIGHT_VISIBLE) {

                        if (getInstanceButtonsContains(event.getX(), event.getY()) == 0) {
                            buttonsActions.onFormClicked(viewHolder.getAdapterPosition());
                        }
                    }

                    buttonShowedState = ButtonsState.GONE;

                }
                return false;
            });
        }

        /**
         * Linear search for the first rectangle holding the point, or -1 when none does; with one
         * button, 0 means a hit. The caller checks that buttonInstance is non-null first.
         */
        private int getInstanceButtonsContains(float x, float y) {

            int positionButtonClicked = -1;

            int i = 0;
            while (i < buttonInstance.length && positionButtonClicked == -1) {
                RectF rectF = buttonInstance[i];
                if (rectF.contains(x, y))
                    positionButtonClicked = i;
                i++;
            }

            return positionButtonClicked;
        }

        /**
         * Only rows on screen now are changed; rows bound later keep their own clickable state.
         */
        private void setItemsClickable(RecyclerView recyclerView, boolean isClickable) {
            for (int i = 0; i < recyclerView.getChildCount(); ++i) {
                recyclerView.getChildAt(i).setClickable(isClickable);
            }
        }

        /**
         * Paints a light blue rectangle buttonWidth wide at the row's right edge, the label, and a
         * 50x50 icon tinted white by the SRC_IN filter; the icon is decoded and scaled on each
         * call.
         */
        private void drawButtons(Canvas c, RecyclerView.ViewHolder viewHolder) {
            View itemView = viewHolder.itemView;
            Paint p = new Paint();

            p.setColor(Color.parseColor("#add8e6"));
            RectF buttonDelete = new RectF(itemView.getRight() - buttonWidth, itemView.getTop(), itemView.getRight(), itemView.getBottom());
            c.drawRoundRect(buttonDelete, 0, 0, p);
            drawText("REGISTRAR", c, buttonDelete, p);

            /* Add icon */
            Paint pi = new Paint();
            PorterDuffColorFilter cl = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            pi.setColorFilter(cl);

            Bitmap resizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_recording), 50, 50, true);
            // For a row with top 0 and bottom 200, the icon is drawn at the row's right minus 176
            // and y = 0 - 67 + 100 = 33.
            c.drawBitmap(resizedBitmap, itemView.getRight() - 176, itemView.getTop() - 67 + ((itemView.getBottom() - itemView.getTop()) / 2), pi);

            // The rectangle is kept only when the state is RIGHT_VISIBLE, so a tap counts only
            // after the row has slid the full button width.
            if (buttonShowedState == ButtonsState.RIGHT_VISIBLE) {
                buttonInstance = new RectF[1];
                buttonInstance[0] = buttonDelete;
            } else
                buttonInstance = null;

        }

        /**
         * Centers the label: x is centerX minus half the measured width, and y is centerY plus 9,
         * half the 18-pixel text size in integer division.
         */
        private void drawText(String text, Canvas c, RectF button, Paint p) {
            int textSize = 18;
            p.setColor(Color.WHITE);
            p.setAntiAlias(true);
            p.setTextSize(textSize);

            float textWidth = p.measureText(text);
            c.drawText(text, button.centerX() - (textWidth / 2), button.centerY() + (textSize / 2), p);
        }

        /**
         * Called from the item decoration on each list redraw; it paints nothing until a row has
         * been swiped.
         */
        public void onDraw(Canvas c) {
            if (currentItemViewHolder != null) {

                drawButtons(c, currentItemViewHolder);

            }
        }

    }

    /**
     * Its default onFormClicked does nothing; setupRecyclerView supplies the subclass that opens
     * the registration activity.
     */
    public abstract class SwipeControllerActions {
        public void onFormClicked(int position) {
        }

    }

    /**
     * GONE while no button can be tapped; RIGHT_VISIBLE once a swipe goes past buttonWidth.
     */
    enum ButtonsState {
        GONE,
        RIGHT_VISIBLE;
    }
}
