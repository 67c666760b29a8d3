package com.dalvilix.wd.platform;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The wrapper's base for a Cocos game's activity.
 */
public class CWD extends Cocos2dxActivity {
}
