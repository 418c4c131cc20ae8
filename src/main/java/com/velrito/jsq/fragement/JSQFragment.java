/*
 * Builds the calculator screen: it inflates the layout, applies the shared thin typeface, and
 * wires a calculator core, display and input handler behind one EventListener. A first-run help
 * overlay stays visible until dismissed, and that choice is stored in LockStateStore under
 * First_Open_Help_Enter_Bill. A downward drag on the dropdown button starts the history activity
 * with request code 0x11. historyOpen blocks repeat launches until onActivityResult clears it and
 * hands the picked process and result to the controller.
 */
package com.velrito.jsq.fragement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.velrito.account.R;
import com.velrito.jsq.activity.CalculatorHistoryActivity;
import com.velrito.jsq.base.APP;
import com.velrito.jsq.jsq.CalculatorCore;
import com.velrito.jsq.jsq.CalculatorDisplay;
import com.velrito.jsq.jsq.CalculatorHost;
import com.velrito.jsq.jsq.CalculatorInputHandler;
import com.velrito.jsq.jsq.CalculatorListener;
import com.velrito.jsq.jsq.EventListener;
import com.velrito.jsq.util.LockStateStore;

/**
 * Calculator page. All digit and operator buttons go to one EventListener, zoom and the
 * arrows toggle the top panel, and dragging the dropdown button opens the history screen.
 */
public class JSQFragment extends Fragment implements android.view.View.OnClickListener, View.OnTouchListener {

	/** Views of this class */
	private View rootView = null;
	private ImageButton zoomButton = null;
	private ImageView leftArrow = null;
	private View topPanel = null;
	private ImageView rightArrow = null;
	private Button dropdownButton = null;
	/**
	 * Raw screen Y where the current touch went down, compared with touchY to detect a downward
	 * drag.
	 */
	float touchDownY;
	/**
	 * True from launching the history activity until its result comes back, so one long drag
	 * starts it only once.
	 */
	private boolean historyOpen;
	/**
	 * Application context taken in onCreateView and used for the calculator objects and
	 * LockStateStore; uses before onCreateView see null.
	 */
	private Context appContext;
	/**
	 * Raw screen Y from the latest ACTION_MOVE.
	 */
	float touchY;
	/**
	 * The one listener for all calculator keys and the display's key events; it also receives
	 * history picks in onActivityResult.
	 */
	private EventListener calculatorController;
	/**
	 * First-run help overlay whose visibility follows the stored First_Open_Help_Enter_Bill flag.
	 */
	private View billHelpView;
	/**
	 * Called when this fragment should create it's view.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,final Bundle savedInstanceState) {
		appContext = getActivity().getApplicationContext();
		// The pager is passed only as the layout-params parent; attachToRoot is false, so the view
		// is returned unattached.
		rootView = inflater.inflate(R.layout.fragment_jsq, (ViewGroup)getActivity().findViewById(R.id.view_pager), false);
		ViewGroup vg = (ViewGroup) rootView.getParent();

		if(vg != null) {
			vg.removeAllViewsInLayout();
		}

		this.dropdownButton = (Button) rootView.findViewById(R.id.btn_for_dropdown);
		this.dropdownButton.setOnTouchListener(this);
		EditText distext1 = (EditText) rootView.findViewById(R.id.distext1);
		EditText distext2 = (EditText) rootView.findViewById(R.id.distext2);
		EditText hisdisplay = (EditText) rootView.findViewById(R.id.hisdisplay);
		
		distext1.setTypeface(APP.getInstance().typefaceThin);
		
		distext2.setTypeface(APP.getInstance().typefaceThin);
		
		hisdisplay.setTypeface(APP.getInstance().typefaceThin);
		// setupCalculator finds the same hisdisplay view again by id, so the typeface set above
		// applies to the view the controller is given.
		setupCalculator(rootView);
		
		zoomButton = (ImageButton)rootView.findViewById(R.id.zoom);
		zoomButton.setOnClickListener(this);
		leftArrow = (ImageView)rootView.findViewById(R.id.view_left);
		leftArrow.setOnClickListener(this);
		rightArrow = (ImageView)rootView.findViewById(R.id.view_right);
		rightArrow.setOnClickListener(this);
		topPanel = (View)rootView.findViewById(R.id.view_top);
		billHelpView =  rootView.findViewById(R.id.iv_help_enter_bill);
		ImageView iKnow = (ImageView)rootView.findViewById(R.id.iv_calculator_i_know);
		iKnow.setOnClickListener(this);

		
		// The flag defaults to true, so the overlay shows until the iKnow tap or
		// onClickCancelHelpCalculator stores false.
		if(LockStateStore.getInstance(appContext).getFlag("First_Open_Help_Enter_Bill", true)) {
			billHelpView.setVisibility(View.VISIBLE);
		} else {
			billHelpView.setVisibility(View.GONE);

		}
		
		// Reset on each view creation so a rebuilt view can open history again.
		historyOpen = false;
		
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * 取消计算器使用指引
	 * @param view
	 */
	public void onClickCancelHelpCalculator(View view) {
		// Has the same effect as the iv_calculator_i_know branch of onClick; the null check covers
		// billHelpView not yet being found.
		LockStateStore.getInstance(appContext).putFlag("First_Open_Help_Enter_Bill", false);
		if(billHelpView != null) {
			billHelpView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//关闭计算器指引页面
		case R.id.iv_calculator_i_know:
			LockStateStore.getInstance(appContext).putFlag("First_Open_Help_Enter_Bill", false);
			billHelpView.setVisibility(View.GONE);
			break;
		case R.id.zoom:
			// Showing the top panel also shows the left arrow; hiding it hides both arrows. The
			// icon switches between zoom_big and zoom_small to match.
			if(topPanel.getVisibility() == View.GONE) {
				zoomButton.setImageDrawable(getResources().getDrawable(R.drawable.zoom_big));
				leftArrow.setVisibility(View.VISIBLE);
				topPanel.setVisibility(View.VISIBLE);
			}
			else {
				zoomButton.setImageDrawable(getResources().getDrawable(R.drawable.zoom_small));
				leftArrow.setVisibility(View.GONE);
				topPanel.setVisibility(View.GONE);
				rightArrow.setVisibility(View.GONE);
			}
			break;
		// The arrows act as a pair: tapping the visible one hides it and shows the other, so after
		// either tap exactly one arrow is visible.
		case R.id.view_left:
			if(leftArrow.getVisibility() == View.GONE) {
				leftArrow.setVisibility(View.VISIBLE);
				rightArrow.setVisibility(View.GONE);
			}
			else {
				leftArrow.setVisibility(View.GONE);
				rightArrow.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.view_right:
			if(rightArrow.getVisibility() == View.GONE) {
				leftArrow.setVisibility(View.GONE);
				rightArrow.setVisibility(View.VISIBLE);
			}
			else {
				leftArrow.setVisibility(View.VISIBLE);
				rightArrow.setVisibility(View.GONE);
			}
		}
	}
	
	
	/**
	 * Links the calculator parts: the host supplies the core, the input handler joins the core
	 * with both displays, the core reports through a CalculatorListener, and the controller gets
	 * the handler plus every key's clicks.
	 */
	private void setupCalculator(View view) {
		calculatorController = new EventListener();
		
		CalculatorHost host = new CalculatorHost(appContext);
		
		CalculatorCore calculatorCore = host.core;
		
		EditText hisDisplay = (EditText)view.findViewById(R.id.hisdisplay);
		CalculatorDisplay calculatorDisplay = (CalculatorDisplay)view.findViewById(R.id.display);
		
		CalculatorInputHandler calculatorInputHandler = new CalculatorInputHandler(appContext, calculatorCore, calculatorDisplay, hisDisplay);
		
		calculatorCore.setListener(new CalculatorListener(appContext, calculatorCore, calculatorInputHandler));
		
		calculatorDisplay.setOnKeyListener(calculatorController);
		
		calculatorController.setHandler(calculatorInputHandler, hisDisplay, appContext, null);
		
		// Every key uses the same controller as its click listener; del and dot are ImageButtons,
		// so they get no typeface.
		Button digit0 = (Button)view.findViewById(R.id.digit0);
		digit0.setOnClickListener(calculatorController);
		digit0.setTypeface(APP.getInstance().typefaceThin);
		
		Button digit1 = (Button)view.findViewById(R.id.digit1);
		digit1.setOnClickListener(calculatorController);
		digit1.setTypeface(APP.getInstance().typefaceThin);
		
		Button digit2 = (Button)view.findViewById(R.id.digit2);
		digit2.setOnClickListener(calculatorController);
		digit2.setTypeface(APP.getInstance().typefaceThin);
		
		Button digit3 = (Button)view.findViewById(R.id.digit3);
		digit3.setOnClickListener(calculatorController);
		digit3.setTypeface(APP.getInstance().typefaceThin);
		
		Button digit4 = (Button)view.findViewById(R.id.digit4);
		digit4.setOnClickListener(calculatorController);
		digit4.setTypeface(APP.getInstance().typefaceThin);
		
		Button digit5 = (Button)view.findViewById(R.id.digit5);
		digit5.setOnClickListener(calculatorController);
		digit5.setTypeface(APP.getInstance().typefaceThin);
		
		Button digit6 = (Button)view.findViewById(R.id.digit6);
		digit6.setOnClickListener(calculatorController);
		digit6.setTypeface(APP.getInstance().typefaceThin);
		
		Button digit7 = (Button)view.findViewById(R.id.digit7);
		digit7.setOnClickListener(calculatorController);
		digit7.setTypeface(APP.getInstance().typefaceThin);
		
		Button digit8 = (Button)view.findViewById(R.id.digit8);
		digit8.setOnClickListener(calculatorController);
		digit8.setTypeface(APP.getInstance().typefaceThin);
		
		Button digit9 = (Button)view.findViewById(R.id.digit9);
		digit9.setOnClickListener(calculatorController);
		digit9.setTypeface(APP.getInstance().typefaceThin);
		
		Button clear = (Button)view.findViewById(R.id.clear);
		clear.setOnClickListener(calculatorController);
		clear.setTypeface(APP.getInstance().typefaceThin);
		
		ImageButton del = (ImageButton)view.findViewById(R.id.del);
		del.setOnClickListener(calculatorController);
		
		Button plus = (Button)view.findViewById(R.id.plus);
		plus.setOnClickListener(calculatorController);
		plus.setTypeface(APP.getInstance().typefaceThin);
		
		Button minus = (Button)view.findViewById(R.id.minus);
		minus.setOnClickListener(calculatorController);
		minus.setTypeface(APP.getInstance().typefaceThin);
		
		Button mul = (Button)view.findViewById(R.id.mul);
		mul.setOnClickListener(calculatorController);
		mul.setTypeface(APP.getInstance().typefaceThin);
		
		Button div = (Button)view.findViewById(R.id.div);
		div.setOnClickListener(calculatorController);
		div.setTypeface(APP.getInstance().typefaceThin);
		
		ImageButton dot = (ImageButton)view.findViewById(R.id.dot);
		dot.setOnClickListener(calculatorController);
		
		Button equal = (Button)view.findViewById(R.id.equal);
		equal.setOnClickListener(calculatorController);
		equal.setTypeface(APP.getInstance().typefaceThin);
		
		Button parent = (Button)view.findViewById(R.id.parent);
		parent.setOnClickListener(calculatorController);
		parent.setTypeface(APP.getInstance().typefaceThin);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		  int action = event.getAction(); //取到手势类型: 见MotionEvent.ACTION_* 
		  switch(action){ 
		   case MotionEvent.ACTION_DOWN: 
			   // Only ACTION_DOWN records the start point; later moves are measured from it.
			   touchDownY = event.getRawY();
		    break; 
		   case MotionEvent.ACTION_MOVE: 
		     //手指落在屏幕上在屏幕活动时的事件 
			   touchY = event.getRawY();
			   event.getRawY();
			   System.out.println(">>movey>>" + touchY + ">>" + touchDownY);
			   // Fires when the finger has moved down by more than the system touch slop, and
			   // upward moves give a negative difference. Example: down at 400, move to 430 with a
			   // slop of 24 gives 30 > 24, so history opens.
			   if((touchY - touchDownY) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
				   if(!historyOpen) {
					   if(v.getId() == R.id.btn_for_dropdown) {
						   historyOpen = true;
						   startActivityForResult(new Intent(getActivity(), CalculatorHistoryActivity.class), 0x11);
						   getActivity().overridePendingTransition(R.anim.top_buttom, R.anim.top_buttom2);
					   }
				   }
			   }
		    break; 
		  }
		  // Returning false leaves the event unconsumed, so the button's own touch handling still
		  // runs.
		  return false;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v("jsq", "requestCode:"+requestCode);
		Log.v("jsq", "resultCode:"+resultCode);
		
		// 0x11 matches the code used in onTouch; the flag is cleared even when the history screen
		// returns no data.
		if(requestCode == 0x11) {
			historyOpen = false;
			if(data != null) {
				String process = data.getStringExtra("process");
				String result = data.getStringExtra("result");
				
				Log.v("jsq", "process:"+process);
				Log.v("jsq", "result:"+result);
				
				calculatorController.applyHistory(process, result);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
