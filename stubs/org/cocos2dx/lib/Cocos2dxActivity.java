// Stand-in for the cocos2d-x engine's activity (the engine is not in this repo): a plain Activity. See README.
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Adds nothing to Activity here, unlike the engine's class, which starts the game view.
 */
public class Cocos2dxActivity extends Activity {
}
