/*
 * A form row that inflates a label, a content text, an edit box and a right-side image and text
 * into itself, then shows either the content text or the edit box. The two-argument constructor
 * reads the XML attributes that choose the label, whether input is allowed and of which kind,
 * whether the field is required, and whether a separate ID card edit box is used; initViews
 * applies them. Callers read values back through getEditTextStr or getTextStr, which trim the text
 * and return empty text when a view is missing.
 */
package com.ixrilia.slaughter.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.util2.CallbackHolder;

/**
 * 自定义条目布局
 */
public class ItemLayout extends RelativeLayout {

    public static int defaultInputType = InputType.TYPE_CLASS_NUMBER;
    private TextView contentText, leftText, rightText;
    private EditText editText;
    private ImageView rightImg;
    private RelativeLayout itemLayout;

    private String leftLabel;//左侧文本
    private int inputType;
    private boolean inputAllowed;
    private boolean mustInput;
    private boolean rightImgVisible;
    private Context context;
    private boolean idCard = false;


    /**
     * Inflates nothing, so every child view field stays null and the null-checked methods here do
     * nothing.
     */
    public ItemLayout(Context context) {
        super(context);
    }

    /**
     * 构造方法
     */
    public ItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        // 获取 xml中相关属性
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ItemLayout);
        leftLabel = array.getString(R.styleable.ItemLayout_left_text);
        // Code 0, or any value other than 1, 2 or 3, leaves the input type set in the layout.
        inputType = array.getInt(R.styleable.ItemLayout_i_input_type, 0);
        inputAllowed = array.getBoolean(R.styleable.ItemLayout_input, false);
        mustInput = array.getBoolean(R.styleable.ItemLayout_must_input, false);
        rightImgVisible = array.getBoolean(R.styleable.ItemLayout_right_img_visible, true);
        idCard = array.getBoolean(R.styleable.ItemLayout_id_card, false);
        array.recycle();
        initViews(context);
    }

    /**
     * Reads no attributes, so initViews runs with a null label and every flag false: content text
     * shown, no edit box, and the right image hidden.
     */
    public ItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initViews(context);
    }

    /**
     * 初始化各个控件
     *
     * @param context Context
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_newdata, this);
        contentText = (TextView) findViewById(R.id.tv_content);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightText = (TextView) findViewById(R.id.tv_right);
        rightImg = (ImageView) findViewById(R.id.img_right);
        // The ID card row uses its own EditText; setEditVisible runs before the label text is set,
        // so its hint reads an empty label, and the hint is therefore set again from leftLabel.
        if(idCard){
            editText = (EditText) findViewById(R.id.edit_content_id_card);
            setEditVisible(true);
            editText.setHint("请输入" + leftLabel);
        }else{
            editText = (EditText) findViewById(R.id.edit_content);
        }

        itemLayout = (RelativeLayout) findViewById(R.id.layout_item);

        leftText.setText(leftLabel);//保存左侧文本,此处必须写在所有get调用之前

        // Here the label is already set, so setEditVisible builds the hint from it; a label 数量
        // gives the hint 请输入数量.
        if (inputAllowed&&!idCard) {//id_card之外设置为true的话是要显示edittext的
            setEditVisible(true);
            if (inputType == 1) {//小数输入
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
            if (inputType == 2) {//数字输入
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            if (inputType == 3) {//带符号的小数输入
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            }
        }
        // The required marker is applied last, so it wins over both right_img_visible false and
        // the hiding done by setEditVisible.
        if (!rightImgVisible) {
            rightImg.setVisibility(INVISIBLE);
        }
        if (mustInput) {
            rightImg.setVisibility(VISIBLE);
            rightImg.setImageResource(R.drawable.bitian);
        }
    }

    /**
     * 设置必须输入图标的显示与隐藏
     *
     * @param flag 可见性
     */
    public void setMustSrcEnable(int flag) {
        if (rightImg != null) {
            rightImg.setVisibility(flag);
        }
    }


    public void setLeftText(String str) {
        if (leftText != null) {
            // A colon is appended here and getLeftStr removes every colon again, so 金额 is shown as
            // 金额: and read back as 金额.
            leftText.setText(str + ":");
        }
    }

    /**
     * 设置content内容，并设置content为色值tab_text_normal
     *
     * @param str 文本内容
     */
    public void setTvContent(String str) {
        if (contentText != null) {
            contentText.setText(str);
            // Each new text also resets the color to tab_text_normal, undoing an earlier
            // setTvContentColor.
            setTvContentColor(R.color.tab_text_normal);
        }
    }

    /**
     * 切换显示EditText与TextView的开关
     *
     * @param flag 真显示EditText，假显示TextView
     */
    public void setEditVisible(boolean flag) {
        // Both views must exist; showing the edit box also hides the right image, including a
        // required marker, and refreshes the hint from the current label.
        if (editText != null && contentText != null) {
            if (flag) {
                editText.setVisibility(VISIBLE);
                contentText.setVisibility(GONE);
                rightImg.setVisibility(INVISIBLE);//隐藏右侧图标
                editText.setHint("请输入" + getLeftStr());
            } else {
                editText.setVisibility(GONE);
                contentText.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 设置右边的图片
     */
    public void setImgRight(int res) {
        if (rightImg != null) {
            rightImg.setImageResource(res);
        }
    }

    /**
     * 得到输入框中的文本
     *
     * @return 输入框中的文本
     */
    public String getEditTextStr() {
        return editText == null ? "" : editText.getText().toString().trim();
    }

    /**
     * 得到textview中的文本
     */
    public String getTextStr() {
        return contentText == null ? "" : contentText.getText().toString().trim();
    }

    /**
     * 得到左边文本
     *
     * @return String
     */
    public String getLeftStr() {
        return leftText == null ? "" : leftText.getText().toString().trim().replace(":", "");
    }

    /**
     * 设置 editex 的提示字符
     */
    public void setEditHintText(String str) {
        if (editText != null) {
            editText.setHint(str);
        }
    }


    /**
     * 设置大布局的单击事件
     */
    public void setItemClick(final CallbackHolder.Callback2 callback) {
        // Needs a constructor that inflated the layout, since itemLayout is used directly.
        itemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCallback();
            }
        });
    }

    /**
     * 设置右边的图片是否显示
     *
     * @param visible View.GONE VISIBLE INVISIBLE
     */
    public void setImgRightVisible(int visible) {
        if (rightImg != null) {
            rightImg.setVisibility(visible);
        }
    }

    /**
     * 设置 editex 的值  会自动去除首尾的空格
     */
    public void setEditText(String str) {
        if (editText != null) {
            // str must be non-null; it is trimmed before being set.
            editText.setText(str.trim());
        }
    }

    /**
     * 获取输入框 让可以手动控制
     *
     * @return editText自己
     */
    public EditText getEditText() {
        return editText;
    }

    /**
     * 设置光标位置
     */
    public void setSelectionEnd(String num) {
        if (editText != null) {
            // Places the cursor at the trimmed length of num, not of the box's text, so num should
            // be the text just set; after setEditText(" 12 "), setSelectionEnd(" 12 ") puts the
            // cursor at 2.
            editText.setSelection(num.trim().length());
        }
    }

    /**
     * 设置内容文本颜色
     */
    public void setTvContentColor(int res) {
        if (contentText != null) {
            // Uses the context field, which only the two- and three-argument constructors set.
            contentText.setTextColor(context.getResources().getColor(res));
        }
    }

    public void setEditInputType(int inputType) {
        if (editText != null) {
            editText.setInputType(inputType);
        }
    }

    public void setTvRightText(String content) {
        if (rightText != null) {
            // Showing right text hides the image with GONE, so it no longer takes space.
            rightImg.setVisibility(View.GONE);//隐藏图片
            rightText.setText(content);//右侧文字
        }
    }


}
