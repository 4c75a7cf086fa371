package com.torvoza.forum;

import com.torvoza.forum.easemob.ChatHelper;

/**
 * 应用持有的环信助手（MyApplication.hxSDKHelper）
 */
public class HxSdkHelper extends ChatHelper {
}
