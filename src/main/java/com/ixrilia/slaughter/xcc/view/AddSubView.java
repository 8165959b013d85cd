/*
 * Wraps an inflated layout holding an edit field, a message label and two tap targets that add or
 * subtract 1 from the number in the field. Both click handlers read the field through getEtNumber
 * or getEtNumberDouble, write the result back and move the cursor to the end. setState decides
 * which of those two paths runs: enabling editing sets the decimal input flag, and the handlers
 * test that flag to choose double arithmetic.
 */
package com.ixrilia.slaughter.xcc.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;

public class AddSubView extends RelativeLayout {
    private TextView addButton;
    private TextView subButton;
    private TextView msgText;
    private EditText contentEdit;
    public AddSubView(Context context) {
        super(context);
        initViews(context);
    }

    public AddSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AddSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context){
        LayoutInflater.from(context).inflate(R.layout.an_edittext,this);
        addButton = ((TextView) findViewById(R.id.tv_add));
        contentEdit = ((EditText) findViewById(R.id.edittext_content));
        msgText = ((TextView) findViewById(R.id.tv_msg));
        subButton = ((TextView) findViewById(R.id.tv_sub));
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setState may hide the buttons with INVISIBLE; a click that still reaches a
                // hidden button is ignored.
                if (v.getVisibility() == INVISIBLE){
                    return;
                }
                // Empty text is turned into "0" first so the parse below does not fail, e.g. an
                // empty field becomes "1", or "1.0" on the decimal path.
                if(contentEdit.getText().toString().equals("")){
                    contentEdit.setText("0");
                }
                // Tests the same bit that setState turns on through TYPE_NUMBER_FLAG_DECIMAL;
                // concatenating a Double writes a decimal point, so 2 becomes "3.0".
                if ((contentEdit.getInputType() & 8192) != 0){
                    Double num = getEtNumberDouble();
                    contentEdit.setText((num+1)+"");
                }else {
                    int number = getEtNumber();
                    contentEdit.setText((number+1)+"");
                }
                contentEdit.setSelection(contentEdit.getText().length());
            }
        });

        subButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getVisibility() == INVISIBLE) {
                    return;
                }
                String str = contentEdit.getText().toString();
                // Text that is exactly empty or "0" is left unchanged, so an untouched or zeroed
                // field is not stepped down from these two values.
                if (str.equals("")||str.equals("0")){
                    return;
                }else {
                    // The decimal path needs the decimal flag 8192 set in the input type; on that path 2.5
                    // steps down to 1.5.
                    if ((contentEdit.getInputType() & 8192) != 0){
                        Double num = getEtNumberDouble();
                        contentEdit.setText((num-1)+"");
                    }else {
                        int num = getEtNumber();
                        contentEdit.setText((num-1)+"");
                    }
                    contentEdit.setSelection(contentEdit.getText().length());
                }
            }
        });
    }


    /**
     * Uses Integer.parseInt, so the field must hold a plain integer; text such as "1.5" throws
     * NumberFormatException.
     */
    public int getEtNumber(){
        return Integer.parseInt(contentEdit.getText().toString());
    }

    public Double getEtNumberDouble(){
        return Double.parseDouble(contentEdit.getText().toString());
    }

    public EditText getEditText() {
        EditText result = null;
        if (contentEdit != null) {
            result = contentEdit;
        }
        return result;
    }

    /**
     * simpleState is a View visibility constant applied to both buttons. msg must not be null; any
     * non-empty msg shows the label, and "-1" shows it without replacing its text.
     */
    public void setState(int simpleState, boolean isEdited, String msg){
        subButton.setVisibility(simpleState);
        addButton.setVisibility(simpleState);
        if(isEdited){
            contentEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }else{
            // Read-only mode: disabling, removing focus and clearing the key listener together
            // stop typing, while the buttons can still change the value through setText.
            contentEdit.setEnabled(false);
            contentEdit.setFocusable(false);
            contentEdit.setTextColor(getResources().getColor(R.color.breed_black));
            contentEdit.setKeyListener(null);
        }
        if(!msg.equals("")){
            msgText.setVisibility(VISIBLE);
            if (msg.equals("-1")){
                msgText.setVisibility(VISIBLE);
            }else {
                msgText.setText(msg);
            }

        }
    }

    public void setMsgSize(int size){
        msgText.setTextSize(size);
    }
}
