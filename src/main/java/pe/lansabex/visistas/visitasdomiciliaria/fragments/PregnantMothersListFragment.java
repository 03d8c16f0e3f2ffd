/*
 * Loads the logged-in user's mothers from disk into an AdapterPregnantMother and starts a
 * follow-up activity from a row tap or a swipe button. Before each start it shows a dialog, and
 * onResume dismisses it and reloads the list on return. onAttach casts the host to MainActivitykt,
 * and onCreate builds the dialog on it, so onAttach must run first. The inner SwipeController
 * keeps the swipe state: onChildDraw records the row and whether its buttons are open, an item
 * decoration has them painted, and touch listeners set on the list turn a later tap into a
 * callback.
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

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.ContactPregnantMotherActivity;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.MainActivitykt;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.PregnantMotherHistoryListActivity;
import pe.lansabex.visistas.visitasdomiciliaria.activitys.PregnantMotherRegistrationListActivity;
import pe.lansabex.visistas.visitasdomiciliaria.adapters.AdapterPregnantMother;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.PregnantMotherEntity;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UserEntity;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.PregnantMotherDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.disk.UserDiskRepository;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.PregnantMotherByUserSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.repository.specification.UserByIdSpecification;
import pe.lansabex.visistas.visitasdomiciliaria.session.UserCredential;

/**
 * Lists the pregnant mothers stored for the logged-in user. A row tap opens her contact data, and
 * swiping a row left reveals REGISTRAR (visit registration) and HISTORIAL (visit history). The
 * search view and refresh icon of MainActivitykt filter the list.
 */
public class PregnantMothersListFragment
        extends Fragment
        implements SearchView.OnQueryTextListener {

    /**
     * Set in onAttach by casting the host activity, so a host of any other type fails there with a
     * ClassCastException.
     */
    private MainActivitykt _context;

    private Unbinder unbinder;

    @BindView(R.id.recyclerView)
    protected RecyclerView _recyclerview;

    private ProgressDialog progressDialog;

    private AdapterPregnantMother mAdapter;

    /**
     * Kept as a field because the item decoration added in setupRecyclerView calls its onDraw on
     * every redraw of the list.
     */
    private SwipeController swipeController;

    /**
     * True between onCreateView and the first onResume, so that resume does not reload what
     * onCreateView just loaded.
     */
    private boolean firstVisit;
    private SearchView search_view;
    private ImageView refresh;

    UserEntity userLogueado;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses _context, which onAttach has set by now because onAttach runs before onCreate.
        progressDialog = new ProgressDialog(_context, R.style.Base_AppTheme_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Cargando...");
    }

    /**
     * Later resumes follow a return from an activity started from this list: the dialog shown
     * before startActivity is dismissed and the list is reread from disk.
     */
    @Override
    public void onResume() {
        if (firstVisit) {
            firstVisit = false;
        } else {
            // dismiss does nothing when the dialog is not showing.
            progressDialog.dismiss();
            // setDataAdapter makes a new adapter from a fresh disk read, so any search filter
            // applied to the old one is dropped and the list must be given the new adapter.
            setDataAdapter();
            _recyclerview.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pregnant_mothers_list, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The search view and refresh button belong to the host activity's layout; MainActivitykt
        // shows them for this screen.
        search_view = _context.findViewById(R.id.search_view);
        search_view.setOnQueryTextListener(this);

        refresh = _context.findViewById(R.id.refresh);
        // Refresh sends an empty query down the same filter path as a submitted search.
        refresh.setOnClickListener(v -> filter(""));

        firstVisit = true;
        // Looked up by the session's user id and kept, so every later reload in setDataAdapter
        // reads the same user's mothers.
        userLogueado = UserDiskRepository.getInstance().get(new UserByIdSpecification(UserCredential.getInstance().id));
        setDataAdapter();
        setupRecyclerView();

        return view;
    }

    private void setDataAdapter() {
        // Needs userLogueado, so onCreateView sets it before the first call.
        List<PregnantMotherEntity> pregnantMothers = PregnantMotherDiskRepository.getInstance().read(new PregnantMotherByUserSpecification(userLogueado));
        mAdapter = new AdapterPregnantMother(pregnantMothers, _context);
        // The click listener is static in the adapter, so it is set again on every new adapter.
        mAdapter.setOnItemClickListener((pos, v) -> {
            Intent intent = new Intent(_context, ContactPregnantMotherActivity.class);
            // The lambda reads the field mAdapter when the tap happens, so it reaches the adapter
            // current at that moment, not the one it was built with.
            intent.putExtra("EXTRA_PATIENT", mAdapter.patients.get(pos));
            progressDialog.show();
            _context.startActivity(intent);
        });
    }

    private void setupRecyclerView() {
        _recyclerview.setLayoutManager(new LinearLayoutManager(_context, LinearLayoutManager.VERTICAL, false));
        // The anonymous subclass overrides both hooks, and each receives the adapter position of
        // the row whose button was tapped.
        swipeController = new SwipeController(new SwipeControllerActions() {

            @Override
            public void onFormClicked(int position) {
                Intent intent = new Intent(_context, PregnantMotherRegistrationListActivity.class);
                intent.putExtra("EXTRA_PATIENT", mAdapter.patients.get(position));
                progressDialog.show();
                _context.startActivity(intent);
            }

            @Override
            public void onHistoryClicked(int position) {
                Intent intent = new Intent(_context, PregnantMotherHistoryListActivity.class);
                intent.putExtra("EXTRA_PATIENT", mAdapter.patients.get(position));
                progressDialog.show();
                _context.startActivity(intent);
            }
        });

        // ItemTouchHelper asks swipeController for the allowed directions and has it draw each
        // frame of a swipe.
        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeController);
        itemTouchhelper.attachToRecyclerView(_recyclerview);

        // A decoration's onDraw runs before the rows are drawn, so the buttons end up under the
        // row that onChildDraw has moved left to uncover them.
        _recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                swipeController.onDraw(c);
            }
        });

        _recyclerview.setAdapter(mAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _context = (MainActivitykt) getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls _recyclerview, so the list must not be touched after the view is
        // destroyed.
        unbinder.unbind();
    }

    /**
     * Filtering happens only on submit, after which the search view collapses.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {
        filter(s);
        search_view.setIconified(true);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Returning true marks the change as handled, so the search view takes no default action
        // for it.
        return true;
    }

    public void filter(String s) {
        // The adapter filters itself, and then the whole list is redrawn because no narrower
        // change notice is given.
        mAdapter.filter(s);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Both hooks default to doing nothing, so a subclass overrides only the ones it needs. This is
     * an inner class, so each instance needs this fragment.
     */
    public abstract class SwipeControllerActions {
        public void onFormClicked(int position){}
        public void onHistoryClicked(int position){}
    }

    /**
     * GONE: no buttons open. RIGHT_VISIBLE: the row has been swiped past buttonWidth and both
     * buttons are uncovered at its right edge.
     */
    enum ButtonsState {
        GONE,
        RIGHT_VISIBLE
    }

    /**
     * Swipe-to-reveal controller: a left swipe uncovers REGISTRAR and HISTORIAL under the row, and
     * a later tap on one of them runs the matching SwipeControllerActions callback.
     */
    private class SwipeController extends ItemTouchHelper.Callback
    {
        /**
         * Width in pixels of the uncovered area, split evenly between the two buttons: 134 px
         * each.
         */
        private static final int buttonWidth = 268;
        /**
         * True after an ACTION_DOWN reaches the first touch listener, false after any other
         * action.
         */
        private boolean swipeBack = false;
        /**
         * Hit rectangles, with index 0 for REGISTRAR and 1 for HISTORIAL. It is null when
         * drawButtons last ran with the buttons closed.
         */
        private RectF[] buttonInstance=null;

        /**
         * The last row passed to onChildDraw, in any action state. onDraw paints the buttons
         * behind it.
         */
        private RecyclerView.ViewHolder currentItemViewHolder = null;
        private ButtonsState buttonShowedState = ButtonsState.GONE;
        private SwipeControllerActions buttonsActions = null;

        public SwipeController(SwipeControllerActions buttonsActions) {
            this.buttonsActions = buttonsActions;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // No drag directions and a swipe only to the left, so rows can be swiped but never
            // dragged.
            return makeMovementFlags(0, ItemTouchHelper.LEFT);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Rows are never reordered.
            return false;
        }

        /**
         * Nothing is removed from the adapter when a swipe completes.
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // Only swipe frames are handled, but every call still updates currentItemViewHolder
            // below.
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE)
            {
                // The state is reset on each frame and set again only while the row is past the
                // limit, so releasing short of buttonWidth leaves the buttons closed.
                buttonShowedState = ButtonsState.GONE;
                // dX 0 means the row is back in place, so the rows take clicks again.
                if(dX== 0f)
                    setItemsClickable(recyclerView,true);
                else if(dX<-buttonWidth)
                {
                    // Example: a swipe at dX -400 is clamped to -268, so the row stops with
                    // exactly the button area uncovered. Row clicks are then blocked so that a tap
                    // reaches the buttons.
                    buttonShowedState=ButtonsState.RIGHT_VISIBLE;
                    dX=-buttonWidth;
                    setTouchListener(c,recyclerView,viewHolder,dX,dY,actionState,isCurrentlyActive);
                    setItemsClickable(recyclerView,false);
                }
                // Draws the row at the possibly clamped dX.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
            currentItemViewHolder = viewHolder;
        }

        /**
         * Replaces any touch listener on the list with one that waits for a touch down while
         * buttons are open and then hands over to setTouchDownListener. Returning false leaves the
         * event to the list's own handling.
         */
        private void setTouchListener(Canvas c, final RecyclerView recyclerView,
                                      final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    swipeBack = event.getAction()==MotionEvent.ACTION_DOWN;
                    if(swipeBack)
                    {
                        if(buttonShowedState!= ButtonsState.GONE)
                            setTouchDownListener(c,recyclerView,viewHolder,dX,dY,actionState,isCurrentlyActive);
                    }

                    return false;
                }
            });
        }

        /**
         * On the next touch up, moves the row back to dX 0, swaps in a listener that ignores
         * touches, and maps the up point to a button. The captured canvas and values come from the
         * frame that opened the buttons.
         */
        private void setTouchDownListener(final Canvas c, final RecyclerView recyclerView,
                                          final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction()==MotionEvent.ACTION_UP)
                    {
                        // Calls the base drawing with dX 0, skipping this class's clamping, to
                        // pull the row back into place.
                        SwipeController.super.onChildDraw(c,recyclerView,viewHolder,0f,dY,actionState,isCurrentlyActive);
                        recyclerView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return false;
                            }
                        });
                        // buttonInstance is null unless the last drawButtons ran with
                        // RIGHT_VISIBLE. A row with no adapter position, for example one already
                        // removed, starts nothing.
                        if(buttonsActions!=null&&buttonInstance!=null&&buttonShowedState==ButtonsState.RIGHT_VISIBLE&&viewHolder.getAdapterPosition()!=RecyclerView.NO_POSITION)
                        {
                            // Gives -1 when the up point lies outside both buttons, and -1 matches
                            // no case.
                            int clickedItemPos = getInstanceButtonsContains(event.getX(),event.getY());
                            switch (clickedItemPos){
                                case 0:
                                    buttonsActions.onFormClicked(viewHolder.getAdapterPosition());
                                    break;
                                case 1:
                                    buttonsActions.onHistoryClicked(viewHolder.getAdapterPosition());
                                    break;
                            }
                        }
                        // The buttons are marked closed after any touch up, whether or not a
                        // button was hit.
                        buttonShowedState=ButtonsState.GONE;
                    }
                    return false;
                }
            });
        }

        /**
         * Returns the index of the first rectangle that contains the point. It is only called when
         * buttonInstance is non-null.
         */
        private int getInstanceButtonsContains(float x,float y)
        {
            for(int i=0;i<buttonInstance.length;i++)
            {
                if(buttonInstance[i].contains(x,y))
                    return i;
            }
            return -1;
        }

        /**
         * Changes only the rows attached at this moment; rows bound later keep their own setting.
         */
        private void setItemsClickable(RecyclerView recyclerView,boolean isClickable)
        {
            for(int i=0;i<recyclerView.getChildCount();++i)
            {
                recyclerView.getChildAt(i).setClickable(isClickable);
            }
        }

        /**
         * Paints two full-height buttons that end at the row's right edge, each half of
         * buttonWidth wide, with a white label and icon. Example for a row whose right edge is
         * 1080: REGISTRAR spans 812 to 946 and HISTORIAL 946 to 1080.
         */
        private void drawButtons(Canvas c, RecyclerView.ViewHolder viewHolder) {
            float buttonWidthWithoutPadding = buttonWidth;
            View itemView = viewHolder.itemView;
            Paint p = new Paint();

            p.setColor(Color.parseColor("#add8e6"));

            RectF leftButton = new RectF(itemView.getRight() - buttonWidthWithoutPadding, itemView.getTop(), itemView.getRight() - (buttonWidthWithoutPadding / 2), itemView.getBottom());
            c.drawRoundRect(leftButton, 0, 0, p);
            drawText("REGISTRAR", c, leftButton, p);

            Paint pe = new Paint();
            pe.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));

            // The icon is decoded and scaled to 50x50 on every draw. Its left edge is 50 px inside
            // the button, and its top is the row's vertical middle minus 67.
            c.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_edit), 50, 50, true),
                    itemView.getRight() - buttonWidthWithoutPadding + 50,
                    itemView.getTop() - 67 + (itemView.getBottom() - itemView.getTop())/2, pe);

            Paint pr = new Paint();
            pr.setColor(Color.parseColor("#dea5a4"));

            RectF rightButton = new RectF(itemView.getRight()-(buttonWidthWithoutPadding / 2),itemView.getTop(),itemView.getRight(),itemView.getBottom());
            c.drawRoundRect(rightButton,0,0,pr);
            drawText("HISTORIAL",c,rightButton,pr);

            Paint prb = new Paint();
            prb.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));

            c.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_recording), 50, 50, true),
                    itemView.getRight() - (buttonWidthWithoutPadding / 2) + 50,
                    itemView.getTop() - 67 + (itemView.getBottom() - itemView.getTop())/2, prb);

            // Reset on each draw so that a closed state leaves no hit areas from an earlier frame.
            buttonInstance=null;
            if(buttonShowedState== ButtonsState.RIGHT_VISIBLE)
            {
                buttonInstance = new RectF[2];
                buttonInstance[0]=leftButton;
                buttonInstance[1]=rightButton;
            }
        }

        /**
         * Reuses the button's paint and turns it white, so it must be called after the button is
         * filled. The text is centred horizontally, with its baseline 9 px below the button's
         * centre.
         */
        private void drawText(String text, Canvas c, RectF button, Paint p) {
            float textSize = 18;
            p.setColor(Color.WHITE);
            p.setAntiAlias(true);
            p.setTextSize(textSize);

            float textWidth = p.measureText(text);
            c.drawText(text,button.centerX()-(textWidth/2),button.centerY()+ ((float) 9),p);
        }

        public void onDraw(Canvas c)
        {
            // Does nothing until onChildDraw has recorded a row.
            if(currentItemViewHolder!=null) {
                drawButtons(c, currentItemViewHolder);
            }
        }
    }
}
