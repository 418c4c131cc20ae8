/*
 * Hosts a basic four-function calculator used to enter an amount and returns that amount to the
 * activity that started it. initView builds the calculation pipeline: a CalculatorCore from
 * CalculatorHost, a CalculatorInputHandler tying that core to the result display and the history
 * field, and a CalculatorListener set on the core. Every key is then routed to one EventListener.
 * Dragging down on the dropdown button opens CalculatorHistoryActivity with request code 17, and a
 * chosen record comes back through onActivityResult into the same EventListener. OK sends the
 * amount back in the "result" extra with result code 19.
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
import android.widget.Toast;

import com.velrito.account.R;
import com.velrito.jsq.base.APP;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.jsq.CalculatorCore;
import com.velrito.jsq.jsq.CalculatorDisplay;
import com.velrito.jsq.jsq.CalculatorHost;
import com.velrito.jsq.jsq.CalculatorInputHandler;
import com.velrito.jsq.jsq.CalculatorListener;
import com.velrito.jsq.jsq.EventListener;

public class CalculatorForJizhangActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {
    /**
     * Shared handler for every keypad button and for key events on the display; onClick and
     * onActivityResult also read from and write back to it, and it is only assigned in initView.
     */
    private EventListener calculator; 
    /**
     * Set when a downward drag launches the history screen and cleared when any result for request
     * code 17 arrives; while it is set, further move events start nothing.
     */
    private  boolean dropdownOpened;
    private View topBar;
    private View backHolder;
    private Button okButton;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calculator_for_jizhang);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initView() {
		topBar = findViewById(R.id.panel_top_bar);
		backHolder = findViewById(R.id.back_holder);
		backHolder.setOnClickListener(this);
		okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);
		dropdownButton = (Button) findViewById(R.id.btn_for_dropdown);
		dropdownButton.setOnTouchListener(this);
		dropdownOpened = false;
		((EditText)findViewById(R.id.distext1)).setTypeface(APP.getInstance().typefaceThin);
		((EditText)findViewById(R.id.distext2)).setTypeface(APP.getInstance().typefaceThin);
        
        calculator = new EventListener();
        // Only the core is kept from the host. It goes to the input handler and to the listener
        // set on it, so both work on this one core instance.
        CalculatorCore manager = new CalculatorHost(appContext).core;
        
        // Set up listeners.
        EditText input = (EditText) findViewById(R.id.hisdisplay);
        input.setTypeface(APP.getInstance().typefaceThin);
        CalculatorDisplay result = (CalculatorDisplay) findViewById(R.id.display);
        CalculatorInputHandler control = new CalculatorInputHandler(appContext, manager, result, input);
        manager.setListener(new CalculatorListener(appContext, manager, control)); 
        result.setOnKeyListener(calculator);
        // Connects the shared listener to the input handler and the history field; the keys wired
        // below reach them only through this listener.
        calculator.setHandler(control, input, appContext, null);
	
        // Attach listeners to UI fields.
        Button digit0 = (Button) findViewById(R.id.digit0);
        // All keypad keys, including clear, delete, operators, dot and equals, get this same
        // listener. Only the Button keys get the thin typeface, because delete and dot are
        // ImageButtons.
        digit0.setOnClickListener(calculator);
        digit0.setTypeface(APP.getInstance().typefaceThin);
        Button digit1 = (Button) findViewById(R.id.digit1);
        digit1.setOnClickListener(calculator);
        digit1.setTypeface(APP.getInstance().typefaceThin);
        Button digit2 = (Button) findViewById(R.id.digit2);
        digit2.setOnClickListener(calculator);
        digit2.setTypeface(APP.getInstance().typefaceThin);
        Button digit3 = (Button) findViewById(R.id.digit3);
        digit3.setOnClickListener(calculator);
        digit3.setTypeface(APP.getInstance().typefaceThin);
        Button digit4 = (Button) findViewById(R.id.digit4);
        digit4.setOnClickListener(calculator);
        digit4.setTypeface(APP.getInstance().typefaceThin);
        Button digit5 = (Button) findViewById(R.id.digit5);
        digit5.setOnClickListener(calculator);
        digit5.setTypeface(APP.getInstance().typefaceThin);
        Button digit6 = (Button) findViewById(R.id.digit6);
        digit6.setOnClickListener(calculator);
        digit6.setTypeface(APP.getInstance().typefaceThin);
        Button digit7 = (Button) findViewById(R.id.digit7);
        digit7.setOnClickListener(calculator);
        digit7.setTypeface(APP.getInstance().typefaceThin);
        Button digit8 = (Button) findViewById(R.id.digit8);
        digit8.setOnClickListener(calculator);
        digit8.setTypeface(APP.getInstance().typefaceThin);
        Button digit9 = (Button) findViewById(R.id.digit9);
        digit9.setOnClickListener(calculator);
        digit9.setTypeface(APP.getInstance().typefaceThin);
        Button clearButton1 = (Button) findViewById(R.id.clear);
        clearButton1.setOnClickListener(calculator);
        clearButton1.setTypeface(APP.getInstance().typefaceThin);
        ImageButton delButton1 = (ImageButton)findViewById(R.id.del);
        delButton1.setOnClickListener(calculator);
 
       
        Button plus = (Button) findViewById(R.id.plus);
        plus.setOnClickListener(calculator);
        plus.setTypeface(APP.getInstance().typefaceThin);
        Button minus = (Button) findViewById(R.id.minus);
        minus.setOnClickListener(calculator);
        minus.setTypeface(APP.getInstance().typefaceThin);
        Button mul = (Button) findViewById(R.id.mul);
        mul.setOnClickListener(calculator);
        mul.setTypeface(APP.getInstance().typefaceThin);
        Button div = (Button) findViewById(R.id.div);
        div.setOnClickListener(calculator);
        div.setTypeface(APP.getInstance().typefaceThin);
        ImageButton dotButton1 = (ImageButton)findViewById(R.id.dot);
        dotButton1.setOnClickListener(calculator);
        
        Button result1 = (Button) findViewById(R.id.equal);
        result1.setOnClickListener(calculator);
        result1.setTypeface(APP.getInstance().typefaceThin);

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {

	}	
	float touchStartY;
    float touchMoveY;
	  /**
	   * ACTION_DOWN stores the raw screen Y. Each ACTION_MOVE compares the current raw Y with it,
	   * and when the finger has moved down by more than the system touch slop, the history screen
	   * starts for request code 17. Example: with a 24 px slop, a press at 300 and a move to 330
	   * gives 30 > 24 and opens it, while a move to 280 gives −20 and does nothing. Returning
	   * false leaves the event to the button's own handling.
	   */
	  @Override
	    public boolean onTouch(View v, MotionEvent event) {
		  
	        switch (event.getAction()) {

	            case MotionEvent.ACTION_DOWN:
	                touchStartY = event.getRawY();
	                break;

	            case MotionEvent.ACTION_MOVE:
	                touchMoveY = event.getY();
	                float nowY = event.getRawY();
	                System.out.println(">>movey>>"+touchMoveY+">>"+touchStartY);
	                if (nowY - touchStartY > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
		
	                	// MOVE events keep arriving for the rest of the drag, so without this
	                	// check each one would start another history activity.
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
	 * back_holder just finishes with a slide-down exit, and btn_ok returns the entered amount.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_holder: {
			finish();
			overridePendingTransition(R.anim.tran_none, R.anim.tran_out_to_bottom);
		}
			break;
		case R.id.btn_ok: {
			// Uses the calculator's current result, or the text of the second display field when
			// that is empty. Any result over 8 characters is refused, and the decimal point counts
			// as a character: "12345.67" (8) is returned, while "123456789" (9) only shows a toast
			// saying the maximum amount is exceeded and keeps the screen open.
			String result = calculator.getResult();
        	if(result.length()==0){
             	EditText input = (EditText)findViewById(R.id.distext2);
             	result = input.getText().toString();
        	}
        	if(result.length()>8){
        		Toast.makeText(appContext, "已超出最大记账数额", Toast.LENGTH_SHORT).show();
        		break;
        	}
            Intent data = new Intent();
            data.putExtra("result", result);
            // The starting activity receives result code 19 with the amount in the "result" extra.
            setResult(19, data);
            finish();
            overridePendingTransition(R.anim.tran_none, R.anim.tran_out_to_bottom);
            
			break;
		}
		}
	}
	private Button dropdownButton = null;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v("jsq","requestCode:"+requestCode);
		Log.v("jsq","resultCode:"+resultCode);
		// The guard is cleared for any result code, including when the history screen closes
		// without data, so a later drag can open it again. When data is present, its "process" and
		// "result" extras are handed to the calculator to restore that record.
		if(requestCode==17){
			dropdownOpened = false;
			if(data!=null){
				String process = data.getStringExtra("process");
				String result = data.getStringExtra("result");
				Log.v("jsq","process:"+process);
				Log.v("jsq","result:"+result);
				calculator.applyHistory(process,result);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	};
}
