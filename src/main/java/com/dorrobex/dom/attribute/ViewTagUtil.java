/*
 * Keeps a view's string id in a view tag and reports the view's visible rectangle, converted by
 * AttrRegistry to standard units.
 */
package com.dorrobex.dom.attribute;

import android.graphics.Rect;
import android.view.View;

import com.dorrobex.dom.style.AttrRegistry;
import com.dorrobex.dom.view.data.AttributeMap;
import com.uizjs.cfe.R;

/**
 * View tag 工具类
 */
public class ViewTagUtil {

	/**
	 * The tag key is R.color.abc_tint_seek_thumb, and setViewId must use the same key; a tag
	 * stored under it that is not a String fails the cast.
	 */
	public static final String getViewId(View view) {
		return (String) view.getTag(R.color.abc_tint_seek_thumb);
	}

	public static final void setViewId(View view, String id) {
		view.setTag(R.color.abc_tint_seek_thumb, id);
	}

	
    /**
     * Width and height come from the locally visible part, so a clipped view reports less than its
     * full size; x and y come from the window location. right and bottom add values that have
     * already been converted; x and left, and y and top, are duplicates.
     */
    public static Object getViewRect(View view) {
        AttributeMap rect = new AttributeMap();
        Rect visibleRect = new Rect();
        view.getLocalVisibleRect(visibleRect);
        // 转为标准单位
        int width = visibleRect.width();
        int height = visibleRect.height();
        int stdWidth = AttrRegistry.toStandardUnit(width);
        int stdHeight = AttrRegistry.toStandardUnit(height);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        x = AttrRegistry.toStandardUnit(x);
        y = AttrRegistry.toStandardUnit(y);
        rect.put("x", x);
        rect.put("y", y);
        rect.put("left", x);
        rect.put("top", y);
        rect.put("right", x + stdWidth);
        rect.put("bottom", y + stdHeight);
        rect.put("width", stdWidth);
        rect.put("height", stdHeight);
        return rect;
    }

	
}
