/*
 * Asks the context's WindowManager for the default display and fills a new Point with that
 * display's real size in pixels.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class DisplaySizeCheck {
    // 画面の実サイズ（ナビゲーションバー等を含む）
    public static Point getRealSize(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
        return size;
    }
}
