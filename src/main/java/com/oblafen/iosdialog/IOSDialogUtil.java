/*
 * Builds native dialogs from the JSON parameters that script code passes in, and sends the user's
 * choice back through the same module context. The action sheet reports each tapped row, and its
 * cancel listener, as {"index": which}. The alert reports index 1 for the positive button and 0
 * for the negative one. Bad or missing input is reported as {"status": -1, "msg": ...} instead, so
 * callers must tell the two payload shapes apart by their keys.
 */
package com.oblafen.iosdialog;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * jsmethod
 *  actionSheetDialog:{
 "title":"测试标题",
 "items":["选择1","选择2","选择3"]
 }
 alertDialog:
 {
 "title":"测试标题",
 "msg":"测试内容",
 "positive":"确定",
 "negative":"取消"
 }
 * Callback
 * {"index":0}
 {"index":1}

 */
public class IOSDialogUtil extends UZModule {
    public IOSDialogUtil(UZWebView uzWebView) {
        super(uzWebView);
    }

    /**
     * actionSheetDialog
     * @param moduleContext
     */
    public void jsmethod_actionSheetDialog(final UZModuleContext moduleContext){
        Log.d("bay", "调用了actionSheetDialog");
        try {
            String title=moduleContext.optString("title");
            // If "items" is absent, this is null and the next line throws; the catch block below
            // turns that into the status -1 callback.
            JSONArray items=moduleContext.optJSONArray("items");
            final int length=items.length();
            // The dialog is built and configured before show() is called, so every item and
            // listener must be added before the last step.
            ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getContext())
                    .builder();
            if(!TextUtils.isEmpty(title)) {
                actionSheetDialog.setTitle(title);
            }
            actionSheetDialog.setCancelable(true);
            actionSheetDialog.setCanceledOnTouchOutside(true);
            for (int i=0;i<length;i++){
                String content=items.getString(i);
                // Each row gets its own listener, but the index sent back is the `which` value
                // that ActionSheetDialog supplies, not the loop variable i.
                actionSheetDialog.addSheetItem(content, ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                moduleContext.success(getAlertJson(which),true);
                            }
                        });
            }
            // Cancelling reports through the same index payload as a row tap, so the script sees
            // only whatever `which` value ActionSheetDialog passes on cancel.
            actionSheetDialog.setmOnCancelListener(new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    moduleContext.success(getAlertJson(which),true);
                }
            });
            actionSheetDialog.show();
        }catch (Exception e){
            // Any failure while reading items or building the dialog ends here, and no dialog is
            // shown.
            Log.d("bay", "json格式有误");
            moduleContext.success(getResultJson(-1,"json格式有误"),true);
        }
    }

    /**
     * Builds the error payload; a failed put is only printed, so the object may come back with
     * fewer keys.
     */
    private JSONObject getResultJson(int status,String msg){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("status",status);
            jsonObject.put("msg",msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  jsonObject;
    }

    /**
     * Builds the choice payload shared by both dialog methods, for example {"index": 1} for the
     * alert's positive button.
     */
    private JSONObject getAlertJson(int index){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("index",index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  jsonObject;
    }

    /**
     * alertDialog
     * @param moduleContext
     */
    public void jsmethod_alertDialog(final UZModuleContext moduleContext){
        Log.d("bay", "调用了alertDialog");
        // Rejects a call that has no parameters before any dialog is built.
        if(moduleContext.empty()){
            moduleContext.success(getResultJson(-1,"json格式有误"),true);
            return;
        }
        try {
            String title=moduleContext.optString("title");
            String msg=moduleContext.optString("msg");
            AlertDialog alertDialog = new AlertDialog(getContext()).builder();
            // The alert cannot be dismissed by back or an outside touch, so the only callbacks
            // come from the buttons added below.
            alertDialog.setCancelable(false);
            if(!TextUtils.isEmpty(title)) {
                alertDialog.setTitle(title);
            }
            if(!TextUtils.isEmpty(msg)) {
                alertDialog.setMsg(msg);
            }
            String positive=moduleContext.optString("positive");
            if(!TextUtils.isEmpty(positive)) {
                // A button is added only when its label is non-empty; if both labels are empty,
                // this code wires no callback at all.
                alertDialog.setPositiveButton(positive, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moduleContext.success(getAlertJson(1),true);
                    }
                });
            }
            String negative=moduleContext.optString("negative");
            if(!TextUtils.isEmpty(negative)) {
                // The negative button reports index 0, the opposite of the positive button's 1.
                alertDialog.setNegativeButton(negative, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moduleContext.success(getAlertJson(0),true);
                    }
                });
            }
            alertDialog.show();
        }catch (Exception e){
            Log.d("bay", "json格式有误");
            moduleContext.success(getResultJson(-1,"json格式有误"),true);
        }
    }
}
