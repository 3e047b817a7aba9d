/*
 * A bottom sheet dialog built from a layout. builder() must run first, because it inflates the
 * view and creates the Dialog that every other method uses. Items become TextViews numbered from 1
 * by position; tapping one dismisses the sheet and reports its number. Any cancel, from the cancel
 * row or from back or outside taps where allowed, reports 0 to the cancel listener. The setters
 * return this so calls can be chained.
 */
package com.oblafen.iosdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uizjs.cfe.R;

/**
 * 仿iOS的底部选择框：标题、按添加顺序排列的选项（从1开始编号）和取消行；取消时回调0
 */
public class ActionSheetDialog {

    /**
     * Blue is the only choice and holds a color resource id, which addSheetItem resolves.
     */
    public enum SheetItemColor {
        Blue(R.color.dialog_blue);

        /**
         * A resource id rather than a color value; context.getColor turns it into a color.
         */
        private final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private TextView txt_title;
    private LinearLayout lLayout_content;
    /**
     * Uses the item listener's interface and is always called with 0.
     */
    private OnSheetItemClickListener mOnCancelListener;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
        txt_title = view.findViewById(R.id.txt_title);
        lLayout_content = view.findViewById(R.id.lLayout_content);
        // The cancel row calls cancel rather than dismiss, so the cancel listener runs; the
        // dismiss after an item tap does not run it.
        view.findViewById(R.id.txt_cancel).setOnClickListener(v -> dialog.cancel());
        dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.setContentView(view);
        // Registered once here, but mOnCancelListener is read when a cancel happens, so
        // setmOnCancelListener works before or after builder.
        dialog.setOnCancelListener(d -> {
            if (mOnCancelListener != null) {
                mOnCancelListener.onClick(0);
            }
        });
        Window window = dialog.getWindow();
        // A ColorDrawable of 0 is fully transparent, so only the layout's own background is drawn.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.BOTTOM);
        // The sheet spans the full width at the bottom of the screen and is only as tall as its
        // content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, final OnSheetItemClickListener listener) {
        // The number is fixed when the item is added, from the count before it, so the first item
        // reports 1 and the third reports 3.
        final int which = lLayout_content.getChildCount() + 1;
        TextView item = new TextView(context);
        item.setText(strItem);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        item.setTextColor(context.getColor(color.color));
        item.setGravity(Gravity.CENTER);
        item.setBackgroundResource(R.drawable.dialog_row);
        item.setOnClickListener(v -> {
            // The sheet is closed before the listener runs, and a null listener just closes it.
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(which);
            }
        });
        // Rows are 50dp high, which is 150px at density 3.0. The text size of 18sp follows the
        // user's font scale.
        int height = (int) (50 * context.getResources().getDisplayMetrics().density);
        lLayout_content.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, height);
        return this;
    }

    public ActionSheetDialog setmOnCancelListener(OnSheetItemClickListener listener) {
        mOnCancelListener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }
}
