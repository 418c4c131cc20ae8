/*
 * AlertDialog with a custom progress layout whose message can be set at any time. Until onCreate
 * inflates the layout, setMessage keeps the text in pendingMessage; onCreate then applies it, and
 * later calls write straight to the TextView.
 */
package com.velrito.jsq.wiget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velrito.account.R;

public class ProgressDialog2
    extends AlertDialog {

    private CharSequence pendingMessage;
    private Context context;
    private TextView messageView;

    public ProgressDialog2(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.common_progress, null);
        // Looks up the framework id android.R.id.message inside the inflated common_progress
        // layout.
        messageView = (TextView) view.findViewById(android.R.id.message);
        setContentView(view);
        if (pendingMessage != null) {
            setMessage(pendingMessage);
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        if (messageView != null) {
            messageView.setText(message);
        } else {
            pendingMessage = message;
        }
    }
}
