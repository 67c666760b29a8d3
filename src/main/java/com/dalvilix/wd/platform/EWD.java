package com.dalvilix.wd.platform;

import android.app.Activity;

/**
 * The wrapper's base for a game's plain activity.
 */
public class EWD extends Activity {
}
