/*
 * A Toolbar that inflates its own layout with left, center and right containers holding text views
 * and two logo images, and lets callers reach each of them through the position constants. Every
 * setter resolves a position with getView and applies the change, and some also make that view
 * visible. Taps on the three containers go through one BarClick dispatcher to the ToolBarClick
 * callback, if one is set. A custom center view can be inflated once into the center container and
 * is then reachable as CENTER_LAYOUT.
 */
package com.iot.delivery.frame.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iot.delivery.R;

/**
 * desc:ToolBar 控件
 */
public class ToolBar extends Toolbar {
    private LinearLayout ll_left, ll_right, ll_center;
    private TextView tv_center_text, tv_left_text, tv_right_text;
    private ImageView iv_left_logo, iv_right_logo;

    /**
     * These are the position keys that getView understands. Any other value resolves to null, and
     * every setter then does nothing.
     */
    public static final int LEFT_TEXT = 1;
    public static final int CENTER_TEXT = 2;
    public static final int RIGHT_TEXT = 3;
    public static final int LEFT_LOGO = 4;
    public static final int RIGHT_LOGO = 5;
    public static final int CENTER_LAYOUT = 6;

    private LayoutInflater inflater;
    private Context context;
    /**
     * The custom center view from setCenterLayout. It stays null until that method is called, so
     * CENTER_LAYOUT resolves to null before then.
     */
    private View view;
    private ToolBarClick toolBarClick;

    public ToolBar(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Both constructors run this, so the lookups below find the views inflated into this Toolbar
     * itself.
     */
    private void initView() {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_toolbar, this);
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        ll_center = (LinearLayout) findViewById(R.id.ll_center);
        tv_center_text = (TextView) findViewById(R.id.tv_center_text);
        tv_left_text = (TextView) findViewById(R.id.tv_left_text);
        tv_right_text = (TextView) findViewById(R.id.tv_right_text);
        iv_left_logo = (ImageView) findViewById(R.id.iv_left_logo);
        iv_right_logo = (ImageView) findViewById(R.id.iv_right_logo);

        ll_left.setOnClickListener(new BarClick());
        ll_right.setOnClickListener(new BarClick());
        ll_center.setOnClickListener(new BarClick());
    }

    /**
     * Reads toolBarClick at click time, so a callback set after construction still takes effect;
     * with none set, taps are ignored.
     */
    class BarClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (toolBarClick != null) {
                switch (v.getId()) {
                    case R.id.ll_right: {
                        toolBarClick.right();
                    }
                    break;
                    case R.id.ll_left: {
                        toolBarClick.left();
                    }
                    break;
                    case R.id.ll_center: {
                        toolBarClick.center();
                    }
                    break;
                }
            }
        }
    }

    /**
     * 添加中间控件
     */
    public void setCenterLayout(int id) {
        // Adds only when the center container has no children, so a second call is ignored. The
        // view is inflated without a parent, so the params given here set its size rather than the
        // layout_ attributes in its XML.
        if (ll_center.getChildCount() == 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            view = LayoutInflater.from(context).inflate(id, null);
            ll_center.addView(view, layoutParams);
        }
    }

    /**
     * 中间自定义的控件
     */
    public View getCenterLayout() {
        return view;
    }

    /**
     * 设置显示的文字
     */
    public void setText(int postion, String text) {
        // Null or empty text leaves the view and its visibility unchanged; the resource overload
        // below has no such check.
        if (text == null || TextUtils.isEmpty(text)) return;
        // The position must name a text view. LEFT_LOGO or RIGHT_LOGO yields an ImageView, and the
        // cast throws ClassCastException. CENTER_LAYOUT casts only if the custom view is a
        // TextView.
        TextView textView = (TextView) getView(postion);
        if (textView != null) {
            textView.setText(text);
            setVisibility(postion, VISIBLE);
        }
    }

    public void setText(int postion, int res) {
        TextView textView = (TextView) getView(postion);
        if (textView != null) {
            // The string resource is resolved first, and the view is then made visible, as in the
            // other overload.
            textView.setText(getResources().getString(res));
            setVisibility(postion, VISIBLE);
        }
    }

    /**
     * 设置文字颜色
     */
    public void setTextColor(int postion, int color) {
        TextView textView = (TextView) getView(postion);
        if (textView != null) {
            // color is a color resource id, not a color value, because it is resolved through
            // getResources().getColor.
            textView.setTextColor(getResources().getColor(color));
        }
    }

    public void setTextSize(int postion, int size) {
        TextView textView = (TextView) getView(postion);
        if (textView != null) {
            // setTextSize(float) takes the size in scaled pixels.
            textView.setTextSize(size);
        }
    }

    /**
     * 在文字旁边添加图片
     */
    public void setTextDrawable(int postion, Drawable left, Drawable top, Drawable right, Drawable bottom) {
        TextView textView = (TextView) getView(postion);
        if (textView != null) {
            // Sides passed as null get no drawable, and each drawable is drawn at its intrinsic
            // size.
            textView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }

    /**
     * 文字周围填充
     */
    public void setTextDrawablePadding(int postion, int pad) {
        TextView textView = (TextView) getView(postion);
        if (textView != null) {
            textView.setCompoundDrawablePadding(pad);
        }
    }

    /**
     * 设置控件图片资源
     */
    public void setLogo(int postion, int logo) {
        // logo is a drawable resource id. The position must name an ImageView; a text position
        // makes the cast fail.
        ImageView ivLogo = (ImageView) getView(postion);
        if (ivLogo != null) {
            ivLogo.setImageDrawable(getResources().getDrawable(logo));
            setVisibility(postion, VISIBLE);
        }
    }

    /**
     * 设置控件是否显示
     */
    public void setVisibility(int postion, int type) {
        // type is one of View.VISIBLE, INVISIBLE or GONE; an unknown position is skipped.
        View view = getView(postion);
        if (view != null) view.setVisibility(type);
    }

    /**
     * 获取对应位置的控件
     */
    private View getView(int postion) {
        View view = null;
        switch (postion) {
            case ToolBar.LEFT_TEXT: {
                view = tv_left_text;
            }
            break;
            case ToolBar.RIGHT_TEXT: {
                view = tv_right_text;
            }
            break;
            case ToolBar.CENTER_TEXT: {
                view = tv_center_text;
            }
            break;
            case ToolBar.LEFT_LOGO: {
                view = iv_left_logo;
            }
            break;
            case ToolBar.RIGHT_LOGO: {
                view = iv_right_logo;
            }
            break;
            case ToolBar.CENTER_LAYOUT: {
                // this.view is needed because the local variable shadows the field that
                // setCenterLayout fills.
                view = this.view;
            }
            break;
        }
        return view;
    }

    /**
     * 点击事件监听
     */
    public void setCustomClick(ToolBarClick toolBarClick) {
        // Passing null turns container taps back into no-ops.
        this.toolBarClick = toolBarClick;
    }

    public interface ToolBarClick {
        void left();

        void center();

        void right();
    }
}
