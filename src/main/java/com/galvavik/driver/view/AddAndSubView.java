/*
 * Builds a horizontal stepper: a minus button, a centered text view and a plus button, each in its
 * own inner LinearLayout inside one main layout. The value lives in num as a count of tenths and
 * is shown through the volume_unit string as num/10, so num 25 displays 2.5. Each button click
 * moves num by one tenth, refuses to go below zero and reports the new value to an optional
 * OnNumChangeListener. The size fields start at -1, meaning unset. setTextWidthHeight turns them
 * into concrete sizes and is re-run by each size setter.
 */
package com.galvavik.driver.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavik.android.common.log.SPDLog;
import com.galvavik.driver.R;

public class AddAndSubView extends LinearLayout {

    Context context;

    LinearLayout mainLinearLayout, rightLinearLayout, centerLinearLayout, leftLinearLayout;
    // 按钮，数字显示框
    Button addButton, subButton;
    TextView textView;
    // 显示框的高度、宽度
    int textViewLayoutWidth, textViewLayoutHeight;
    // 输入框的最小高度、宽度
    int textViewHeight, textViewMinHeight, textViewMinimumWidth, textViewMinimumHeight;
    // 数字
    int num;
    // 数字监听器
    public interface OnNumChangeListener {
        void onNumChange(View view, int num);
    }

    /**
     * Optional. When it is null, value changes are still applied, but no one is told about them.
     */
    OnNumChangeListener onNumChangeListener;

    public AddAndSubView(Context context, int num) {
        super(context);
        this.context = context;
        this.num = num;
        control();
    }

    /**
     * Passes attrs only to LinearLayout and reads nothing from them, so a view from XML always
     * starts at 0.
     */
    public AddAndSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.num = 0;
        control();
    }

    public AddAndSubView(Context context) {
        super(context);
        this.context = context;
        this.num = 0;
        control();
    }


    /**
     * The order matters. Sizes are reset before setViewsLayoutParm reads them, and views are
     * created before their params are set. setTextWidthHeight can cast the text view's params only
     * after setViewsLayoutParm has given it LinearLayout params.
     */
    private void control() {
        initTextWithHeight();
        initialise();
        setViewsLayoutParm();
        insertView();
        setViewListener();
    }

    /**
     *  显示框的高度、宽度
     *  textViewLayoutWidth = -1,根据weight自动分配宽度
     *  textViewLayoutHeight = -1,根据文本自动分配高度
     *
     *  输入框的最小高度、宽度
     *  textViewMinimumWidth = -1,最小宽度为80dip
     *  textViewMinimumHeight = -1,没有最小高度限制
     *
     *  显示框的高度较输入框的最小高度
     *  textViewHeight = -1,没有固定高度限制
     *  textViewMinHeight = -1,没有最小高度限制
     */
    private void initTextWithHeight() {
        //显示框的宽度、高度
        textViewLayoutWidth = -1;
        textViewLayoutHeight = -1 ;
        //输入框的最小高度、宽度
        textViewMinimumWidth = -1;
        textViewMinimumHeight = -1;
        //显示框的高度与最小高度
        textViewMinHeight = -1;
        textViewHeight = -1;
    }

    private void initialise() {
        mainLinearLayout = new LinearLayout(context);
        rightLinearLayout = new LinearLayout(context);
        centerLinearLayout = new LinearLayout(context);
        leftLinearLayout = new LinearLayout(context);
        addButton = new Button(context);
        subButton = new Button(context);
        textView = new TextView(context);

        //加号按钮
        addButton.setText(this.getResources().getString(R.string.text_add));
        addButton.setTextColor(this.getResources().getColor(R.color.white));
        addButton.setTextSize(12);
        addButton.setGravity(Gravity.CENTER);
        //减号按钮
        subButton.setText(this.getResources().getString(R.string.text_reduce));
        subButton.setTextColor(this.getResources().getColor(R.color.gray));
        subButton.setTextSize(12);
        subButton.setGravity(Gravity.CENTER);
        //进行标示
        addButton.setTag("+");
        // The "+" and "-" tags are the only way OnButtonClickListener tells the two buttons apart,
        // so they must match its equals checks.
        subButton.setTag("-");
        //输入框

        textView.setText(this.getResources().getString(R.string.volume_unit, (double)num/10));
    }
    /**
     * 设置两个按钮的宽度，输入框的属性设置
     */
    private void setViewsLayoutParm() {
        // One params object, WRAP_CONTENT by 100 px, is handed to the text view and to the center,
        // left, right and main layouts. Views keep the object itself, not a copy, so the later
        // gravity, weight and width assignments reach all of them: all five end at FILL_PARENT
        // wide, weight 1 and gravity CENTER. The buttons get their own fixed 120 by 100 px params.
        LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 100);
        LinearLayout.LayoutParams mviewLayoutParams = new LinearLayout.LayoutParams(
                120, 100);
        addButton.setLayoutParams(mviewLayoutParams);
        addButton.setBackgroundResource(R.drawable.spd_red_button_bg);//加号按钮的背景
        subButton.setLayoutParams(mviewLayoutParams);
        subButton.setBackgroundResource(R.drawable.spd_red_button_bg);//减号按钮的背景
        textView.setLayoutParams(viewLayoutParams);
        textView.setBackgroundResource(R.drawable.tab_frame);//中间的背景
        textView.setGravity(Gravity.CENTER);

        /**
         * 设置输入框的最小宽度与高度，写在setTextWidthHeight()中
         */
        setTextWidthHeight();

        viewLayoutParams.gravity = Gravity.CENTER;
        centerLinearLayout.setLayoutParams(viewLayoutParams);

        //获得焦点,使得输入框没有自动获得焦点
        centerLinearLayout.setFocusable(true);
        centerLinearLayout.setFocusableInTouchMode(true);

        //对左右部分进行权重分配
        viewLayoutParams.width = LayoutParams.WRAP_CONTENT;
        viewLayoutParams.weight = 1;
        leftLinearLayout.setLayoutParams(viewLayoutParams);
        rightLinearLayout.setLayoutParams(viewLayoutParams);

        //总部分的对齐属性
        viewLayoutParams.width = LayoutParams.FILL_PARENT;
        mainLinearLayout.setLayoutParams(viewLayoutParams);
        mainLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

    }


    /**
     * 对该部分高度和宽度的计算
     *
     *  textViewMinimumWidth 未设置时为80dip
     *  textViewHeight 大于0时生效，不小于textViewMinHeight
     *  textViewLayoutHeight 大于0时生效，不小于textViewMinimumHeight
     *  textViewLayoutWidth 大于0时生效，不小于textViewMinimumWidth
     */
    private void setTextWidthHeight() {

        /*对最小宽度的设置
         * textViewMinimumWidth 小于0时使用默认值80dip
         */
        if (textViewMinimumWidth < 0) {
            // Example: at a display density of 2.0, 80 dip becomes 160 px. The result is stored
            // back, so later calls skip this branch.
            float fPx = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,80, context.getResources().getDisplayMetrics());
            textViewMinimumWidth = Math.round(fPx);//将返回的数字对其进行四舍五入
        }
        //设置最小宽度
        textView.setMinimumWidth(textViewMinimumWidth);
        /**
         * 设置了固定高度
         */
        if (textViewHeight > 0) {

			/*
			 * 固定高度不小于最小高度
			 */
            if (textViewMinHeight >= 0 && textViewMinHeight > textViewHeight) {
                // A fixed height applies only above 0 and is raised to textViewMinHeight when that
                // is larger, so height 40 with a minimum of 60 gives 60. Both are -1 by default,
                // so no height is set at construction.
                textViewHeight = textViewMinHeight;
            }
            textView.setHeight(textViewHeight);
        }

		/*
		 * TextView的布局高度
		 */
        if (textViewLayoutHeight > 0) {
			/*
			 * 布局高度不小于最小高度
			 */
            if (textViewMinimumHeight>0 && textViewMinimumHeight > textViewLayoutHeight) {
                // The same clamp for the layout height against textViewMinimumHeight, which only
                // counts when it is above 0.
                textViewLayoutHeight = textViewMinimumHeight;
            }
            // The cast assumes the text view already has LinearLayout params, which
            // setViewsLayoutParm sets first. They are shared with the layouts, so a copy is
            // changed.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) textView.getLayoutParams());
            layoutParams.height = textViewLayoutHeight;//进行文本高度的控制
            textView.setLayoutParams(layoutParams);
        }

        //宽度
        if (textViewLayoutWidth > 0) {
            // By now the minimum width is at least the 80 dip default. So a layout width of 50 px
            // on a density 2.0 screen is raised to 160 px.
            if (textViewMinimumWidth>0 && textViewMinimumWidth > textViewLayoutWidth) {
                textViewLayoutWidth = textViewMinimumWidth;
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) textView.getLayoutParams());
            layoutParams.width = textViewLayoutWidth;
            textView.setLayoutParams(layoutParams);
        }
    }
    /**
     *  对各个部分进行连接
     */
    private void insertView() {
        // The index order left, center, right puts minus on the left and plus on the right.
        mainLinearLayout.addView(leftLinearLayout, 0);
        mainLinearLayout.addView(centerLinearLayout, 1);
        mainLinearLayout.addView(rightLinearLayout, 2);
        leftLinearLayout.addView(subButton);
        centerLinearLayout.addView(textView);
        rightLinearLayout.addView(addButton);
        addView(mainLinearLayout);
    }
    /**
     * 设置数字
     *
     * @param num
     *            数字
     * */
    public void setNum(int num) {
        this.num = num;
        textView.setText(this.getResources().getString(R.string.volume_unit, (double)num/10));
    }

    /**
     * 获取数字
     *
     * @return 数字
     */
    public int getNum() {
        // Returns num in tenths, not a value parsed from the displayed text.
        return textView.getText().toString() != null ? num : 0;
    }

    /**
     * 设置输入框最小宽度，只接受大于0的值
     * @param editTextMinimumWidth
     *            最小宽度
     */
    public void setTextViewMinimumWidth(int editTextMinimumWidth) {
        // Non-positive values are ignored, and the previous minimum stays. The new minimum does
        // not go through setTextWidthHeight, so an existing layout width is not re-clamped until
        // another size setter runs.
        if (editTextMinimumWidth > 0) {
            this.textViewMinimumWidth = editTextMinimumWidth;
            textView.setMinimumWidth(editTextMinimumWidth);
        }
    }

    /**
     * 设置输入框最小高度，只接受大于0的值
     * @param editTextMinimumHeight
     *            输入框最小高度
     */
    public void setTextViewMinimumHeight(int editTextMinimumHeight) {
        if (editTextMinimumHeight > 0) {
            this.textViewMinimumHeight = editTextMinimumHeight;
            textView.setMinimumHeight(editTextMinimumHeight);
        }
    }

    /**
     * 设置输入框的最小高度，只接受大于0的值
     * @param textViewMinHeight
     *            输入框的最小高度
     */
    public void setTextViewMinHeight(int textViewMinHeight) {
        if (textViewMinHeight > 0) {
            this.textViewMinHeight = textViewMinHeight;
            textView.setMinHeight(textViewMinHeight);
        }
    }

    /**
     * 设置输入框的高度
     * @param textViewHeight
     *            输入框的固定高度
     */
    public void setTextViewHeight(int textViewHeight) {
        // Any value is stored. A value of 0 or less is no longer applied, and the height set
        // earlier on the text view stays. setTextWidthHeight re-runs every clamp, so it can also
        // rewrite the layout width and height fields.
        this.textViewHeight = textViewHeight;
        setTextWidthHeight();
    }

    /**
     * 设置布局的宽度
     */
    public void setTextViewLayoutWidth(int textViewLayoutWidth) {
        this.textViewLayoutWidth = textViewLayoutWidth;
        setTextWidthHeight();
    }

    /**
     * 设置布局的高度
     */
    public void setTextViewLayoutHeight(int textViewLayoutHeight) {
        this.textViewLayoutHeight = textViewLayoutHeight;
        setTextWidthHeight();
    }

    /**
     * get the left button
     *
     * @return the left button
     */
    public Button getsubButton() {
        return subButton;
    }

    /**
     * get the right button
     *
     * @return the right button
     */
    public Button getaddButton() {
        return addButton;
    }

    /**
     * set the two buttons' background drawables and clear their text
     */
    public void Drawable(Drawable addBtnDrawable, Drawable subBtnDrawable) {
        // Unlike setButtonBgColor, this method and setButtonBgResource also clear the button
        // labels, so the drawables have to show plus and minus themselves.
        addButton.setBackgroundDrawable(addBtnDrawable);
        subButton.setBackgroundDrawable(subBtnDrawable);
        addButton.setText("");
        subButton.setText("");
    }
    /**
     * 设置按钮的背景资源并清空文字
     *
     * @param addBtnResource
     *            +按钮的背景
     * @param subBtnResource
     *            -按钮的背景
     */
    public void setButtonBgResource(int addBtnResource, int subBtnResource) {
        addButton.setBackgroundResource(addBtnResource);
        subButton.setBackgroundResource(subBtnResource);
        addButton.setText("");
        subButton.setText("");
    }

    /**
     * 设置两个按钮的颜色
     *
     * @param addBtnColor
     *            ++
     * @param subBtnColor
     *            --
     */
    public void setButtonBgColor(int addBtnColor, int subBtnColor) {
        addButton.setBackgroundColor(addBtnColor);
        subButton.setBackgroundColor(subBtnColor);
    }

    public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener) {
        this.onNumChangeListener = onNumChangeListener;
    }

    private void setViewListener() {
        // Each button gets its own listener instance, and both read and write the same num and
        // textView.
        addButton.setOnClickListener(new OnButtonClickListener());
        subButton.setOnClickListener(new OnButtonClickListener());
    }

    class OnButtonClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            String numString = textView.getText().toString();
            // Empty text resets num to 0 and shows a bare "0" rather than the volume_unit format.
            // It does not call the listener.
            if (numString == null || numString.equals(""))// 如果此时文本框没有数据，则填入0
            {
                num = 0;
                textView.setText("0");
                return;
            }
            if (v.getTag().equals("+"))// 加法
            {
                num++;
                // num can only turn negative here by overflow: at Integer.MAX_VALUE the increment
                // wraps to Integer.MIN_VALUE. That step is undone before the toast.
                if (num < 0) {
                    num--;

                    Toast.makeText(
                            context,
                            AddAndSubView.this.getResources().getString(
                                    R.string.message_input_biger_zero),
                            Toast.LENGTH_LONG).show();
                } else {
                    textView.setText(AddAndSubView.this.getResources().getString(R.string.volume_unit, (double)num/10));
                    if (onNumChangeListener != null) {
                        onNumChangeListener.onNumChange(AddAndSubView.this, num);
                    }
                }
            } else if (v.getTag().equals("-"))// 减法
            {
                num--;
                // At 0 the decrement gives -1, which is undone, so the buttons never take num
                // below zero. The text and the listener are left untouched.
                if (num < 0){
                    num++;
                    Toast.makeText(
                            context,
                            AddAndSubView.this.getResources().getString(
                                    R.string.message_input_biger_zero),
                            Toast.LENGTH_LONG).show();
                } else {
                    textView.setText(AddAndSubView.this.getResources().getString(R.string.volume_unit, (double)num/10));
                    if (onNumChangeListener != null) {
                        onNumChangeListener.onNumChange(AddAndSubView.this, num);
                    }
                }
            }
        }
    }

    /**
     * Parses the edited text as a decimal and stores it in tenths. Negative values only show a
     * toast and leave num unchanged. Unparsable text shows a toast and logs the exception. Empty
     * text sets 0 and does notify the listener, unlike the button path.
     */
    class OnTextChangeListener implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            String numString = s.toString();

            if (numString == null || numString.equals(""))// 如果此时文本框没有数据，则置为0
            {
                num = 0;
                if (onNumChangeListener != null) {
                    onNumChangeListener.onNumChange(AddAndSubView.this, num);
                }
                return;
            } else {
                double numInt = 0;
                try{
                    numInt= Double.parseDouble(numString);
                }catch (NumberFormatException e)
                {
                    Toast.makeText(context,
                            AddAndSubView.this.getResources().getString(R.string.message_error_input),
                            Toast.LENGTH_LONG).show();
                    SPDLog.e("AddAndSubView", "NumberFormatException",e);
                    return;
                }
                if (numInt < 0) {
                    Toast.makeText(
                            context,
                            AddAndSubView.this.getResources().getString(
                                    R.string.message_input_biger_zero),
                            Toast.LENGTH_LONG).show();
                } else {
                    // The cast truncates toward zero: "2.57" becomes 25.7 and then 25.
                    num = (int)(numInt*10);
                    if (onNumChangeListener != null) {
                        onNumChangeListener.onNumChange(AddAndSubView.this, num);
                    }
                }
            }

        }

        /**
         * Nothing is needed before or during the change, because all the work happens once the
         * edit is complete.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

        }

    }

}
