/*
 * Hosts the scientific calculator. onCreate builds the same pipeline as the basic calculator, a
 * CalculatorCore, a CalculatorInputHandler over the display and history field, and a
 * CalculatorListener, but routes every key to an EventListenerHanshu. That listener also gets long
 * clicks from sin, cos, tan and delete. The zoom and left/right image views toggle parts of the
 * layout. A downward drag on the dropdown button opens CalculatorHistoryActivity with request code
 * 17, and onActivityResult reloads a chosen record into the calculator. All setup is done in
 * onCreate; the three init hooks are empty.
 */
package com.velrito.jsq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.velrito.account.R;
import com.velrito.jsq.base.APP;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.jsq.CalculatorCore;
import com.velrito.jsq.jsq.CalculatorDisplay;
import com.velrito.jsq.jsq.CalculatorHost;
import com.velrito.jsq.jsq.CalculatorInputHandler;
import com.velrito.jsq.jsq.CalculatorListener;
import com.velrito.jsq.jsq.EventListenerHanshu;
import com.umeng.message.PushAgent;

public class FunctionActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private ImageView leftView = null;
    private ImageView rightView = null;
    private ImageView zoomButton = null;
    private View topView = null;
    /**
     * Guards against starting the history screen more than once per drag. It is set when a drag
     * opens that screen and cleared when its request-code-17 result arrives.
     */
    private  boolean dropdownOpened;;
    /**
     * Shared handler for every key and for key events on the display; onActivityResult feeds
     * history records back into it.
     */
    private EventListenerHanshu calculator; 
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		PushAgent.getInstance(getApplicationContext()).onAppStart();
        setContentView(R.layout.activity_function);
        dropdownOpened = false;
        zoomButton = (ImageView)findViewById(R.id.zoom);
        zoomButton.setOnClickListener(this);
        
        leftView = (ImageView)findViewById(R.id.view_left);
        leftView.setOnClickListener(this);
        rightView = (ImageView)findViewById(R.id.view_right);
        rightView.setOnClickListener(this);
        
        topView = (View)findViewById(R.id.view_top);
        
        dropdownButton = (Button)findViewById(R.id.btn_for_dropdown); 
        dropdownButton.setOnTouchListener(this);
        
        calculator = new EventListenerHanshu();
        // The same core goes to the input handler and to the listener set on the core, so both
        // work on one core instance.
        CalculatorCore manager = new CalculatorHost(this).core;
        
        // Set up listeners.
        EditText input = (EditText) findViewById(R.id.hisdisplay);
        input.setTypeface(APP.getInstance().typefaceThin);
        CalculatorDisplay result = (CalculatorDisplay) findViewById(R.id.display);
        CalculatorInputHandler control = new CalculatorInputHandler(this, manager, result, input);
        manager.setListener(new CalculatorListener(this, manager, control)); 
        result.setOnKeyListener(calculator);
        // Connects the shared listener to the input handler and the history field; every key wired
        // below reaches them only through this listener.
        calculator.setHandler(control, input, this);
	
        ((EditText)findViewById(R.id.distext1)).setTypeface(APP.getInstance().typefaceThin);
        ((EditText)findViewById(R.id.distext2)).setTypeface(APP.getInstance().typefaceThin);
        
        // Attach listeners to UI fields.
        Button sin = (Button) findViewById(R.id.sin);
        // sin, cos, tan and delete also get long-click handling from the same listener; every
        // other key only gets clicks.
        sin.setOnClickListener(calculator);
        sin.setOnLongClickListener(calculator);
        Button cos = (Button) findViewById(R.id.cos);
        cos.setOnClickListener(calculator);
        cos.setOnLongClickListener(calculator);
        Button tan = (Button) findViewById(R.id.tan);
        tan.setOnClickListener(calculator);
        tan.setOnLongClickListener(calculator);
        
        Button pi = (Button) findViewById(R.id.pi);
        pi.setOnClickListener(calculator);
        
        ImageButton del = (ImageButton) findViewById(R.id.del_func);
        del.setOnClickListener(calculator);
        del.setOnLongClickListener(calculator);
       
        Button lg = (Button) findViewById(R.id.lg);
        lg.setOnClickListener(calculator);
        Button ln = (Button) findViewById(R.id.ln);
        ln.setOnClickListener(calculator);
        Button e = (Button) findViewById(R.id.e);
        e.setOnClickListener(calculator);
        Button sqrt = (Button) findViewById(R.id.sqrt);
        sqrt.setOnClickListener(calculator);
        Button power = (Button) findViewById(R.id.power);
        power.setOnClickListener(calculator);
        
        Button factorial = (Button) findViewById(R.id.factorial);
        factorial.setOnClickListener(calculator);
        Button pec = (Button) findViewById(R.id.pec);
        pec.setOnClickListener(calculator);
        Button parent = (Button) findViewById(R.id.parent);
        parent.setOnClickListener(calculator);
        
        Button digit0 = (Button) findViewById(R.id.digit0_func);
        digit0.setOnClickListener(calculator);
        Button digit1 = (Button) findViewById(R.id.digit1_func);
        digit1.setOnClickListener(calculator);
        Button digit2 = (Button) findViewById(R.id.digit2_func);
        digit2.setOnClickListener(calculator);
        Button digit3 = (Button) findViewById(R.id.digit3_func);
        digit3.setOnClickListener(calculator);
        Button digit4 = (Button) findViewById(R.id.digit4_func);
        digit4.setOnClickListener(calculator);
        Button digit5 = (Button) findViewById(R.id.digit5_func);
        digit5.setOnClickListener(calculator);
        Button digit6 = (Button) findViewById(R.id.digit6_func);
        digit6.setOnClickListener(calculator);
        Button digit7 = (Button) findViewById(R.id.digit7_func);
        digit7.setOnClickListener(calculator);
        Button digit8 = (Button) findViewById(R.id.digit8_func);
        digit8.setOnClickListener(calculator);
        Button digit9 = (Button) findViewById(R.id.digit9_func);
        digit9.setOnClickListener(calculator);
       
        Button plus = (Button) findViewById(R.id.plus_func);
        plus.setOnClickListener(calculator);
        Button minus = (Button) findViewById(R.id.minus_func);
        minus.setOnClickListener(calculator);
        Button mul = (Button) findViewById(R.id.mul_func);
        mul.setOnClickListener(calculator);
        Button div = (Button) findViewById(R.id.div_func);
        div.setOnClickListener(calculator);
        ImageButton dot = (ImageButton)findViewById(R.id.dot_func);
        dot.setOnClickListener(calculator);
        
        Button result1 = (Button) findViewById(R.id.equal_func);
        result1.setOnClickListener(calculator);
        
        sin.setTypeface(APP.getInstance().typefaceThin);
        cos.setTypeface(APP.getInstance().typefaceThin);
        tan.setTypeface(APP.getInstance().typefaceThin);
        pi.setTypeface(APP.getInstance().typefaceThin);
        factorial.setTypeface(APP.getInstance().typefaceThin);
        pec.setTypeface(APP.getInstance().typefaceThin);
        parent.setTypeface(APP.getInstance().typefaceThin);
        lg.setTypeface(APP.getInstance().typefaceThin);
        ln.setTypeface(APP.getInstance().typefaceThin);
        e.setTypeface(APP.getInstance().typefaceThin);
        sqrt.setTypeface(APP.getInstance().typefaceThin);
        power.setTypeface(APP.getInstance().typefaceThin);
        digit0.setTypeface(APP.getInstance().typefaceThin);
        digit1.setTypeface(APP.getInstance().typefaceThin);
        digit2.setTypeface(APP.getInstance().typefaceThin);
        digit3.setTypeface(APP.getInstance().typefaceThin);
        digit4.setTypeface(APP.getInstance().typefaceThin);
        digit5.setTypeface(APP.getInstance().typefaceThin);
        digit6.setTypeface(APP.getInstance().typefaceThin);
        digit7.setTypeface(APP.getInstance().typefaceThin);
        digit8.setTypeface(APP.getInstance().typefaceThin);
        digit9.setTypeface(APP.getInstance().typefaceThin);
        
        plus.setTypeface(APP.getInstance().typefaceThin);
        minus.setTypeface(APP.getInstance().typefaceThin);
        mul.setTypeface(APP.getInstance().typefaceThin);
        div.setTypeface(APP.getInstance().typefaceThin);
        result1.setTypeface(APP.getInstance().typefaceThin);
    }

	@Override
	protected void initView() {
		
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initListener() {

	}

	/**
	 * A view that is GONE cannot be tapped, so tapping view_left or view_right hides the tapped
	 * view and shows the other, and the pair swaps. Zoom toggles the top panel. Expanding shows
	 * the top view and the left toggle with the big icon. Collapsing hides top, left and right
	 * with the small icon. After a collapse here, expanding brings back only the left view, and
	 * the right one stays hidden.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_left: {
			if (leftView.getVisibility() == View.GONE) {
				leftView.setVisibility(View.VISIBLE);
				rightView.setVisibility(View.GONE);
			} else {
				leftView.setVisibility(View.GONE);
				rightView.setVisibility(View.VISIBLE);
			}
			break;
		}
		case R.id.view_right: {
			if (rightView.getVisibility() == View.GONE) {
				leftView.setVisibility(View.GONE);
				rightView.setVisibility(View.VISIBLE);
			} else {
				leftView.setVisibility(View.VISIBLE);
				rightView.setVisibility(View.GONE);
			}
			break;
		}
		case R.id.zoom:{
			if(topView.getVisibility()==View.GONE){
				zoomButton.setImageDrawable(getResources().getDrawable(R.drawable.zoom_big));
				leftView.setVisibility(View.VISIBLE);
				topView.setVisibility(View.VISIBLE);
			}else{
				zoomButton.setImageDrawable(getResources().getDrawable(R.drawable.zoom_small));
				leftView.setVisibility(View.GONE);
				topView.setVisibility(View.GONE);
				rightView.setVisibility(View.GONE);
			}
			break;
		}
		}
	}
	private Button dropdownButton = null;
    float touchStartY;
    float touchMoveY;
	  /**
	   * ACTION_DOWN records the raw Y. On each ACTION_MOVE, a downward distance above the system
	   * touch slop starts the history screen for request code 17. Example: with a 24 px slop, a
	   * press at 400 and a move to 430 gives 30 and opens it; an upward move gives a negative
	   * distance and never does. Returns false so the button still handles the event itself.
	   */
	  @Override
	    public boolean onTouch(View v, MotionEvent event) {
		  
	        switch (event.getAction()) {

	            case MotionEvent.ACTION_DOWN:
	                touchStartY = event.getRawY();
	                break;

	            case MotionEvent.ACTION_MOVE:
	                // touchMoveY and touchStartY are both raw screen coordinates.
	                float nowY = event.getRawY();
	                touchMoveY = nowY;
	                System.out.println(">>movey>>"+touchMoveY+">>"+touchStartY);
	                if (touchMoveY - touchStartY > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
		
	                	// Later MOVE events in the same drag would otherwise each start another
	                	// history activity.
	                	if(dropdownOpened)
	                		break;
	        			switch (v.getId()) {
	        			case R.id.btn_for_dropdown: {
	        				dropdownOpened = true;
	        				Intent intent = new Intent(self(), CalculatorHistoryActivity.class);
	        				startActivityForResult(intent , 17);
	                        self().overridePendingTransition(R.anim.top_buttom, R.anim.top_buttom2);
	        				break;
	        			}
	        			}
					}

	                break;

	            default:
	                break;
	        }
	        return false;
	    }
	  
	  /**
	   * Any result for request code 17 clears the guard, even when the history screen closed with
	   * no data, so the next drag works again. When data came back, its "process" and "result"
	   * extras are reloaded into the calculator.
	   */
	  @Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			Log.v("jsq","requestCode:"+requestCode);
			Log.v("jsq","resultCode:"+resultCode);
			if(requestCode==17){
				dropdownOpened = false;
				if(data!=null){
					String process = data.getStringExtra("process");
					String result = data.getStringExtra("result");
					Log.v("jsq","process:"+process);
					Log.v("jsq","result:"+result);
					calculator.reloadData(process,result);
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		};
}
