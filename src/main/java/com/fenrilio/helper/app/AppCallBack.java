package com.fenrilio.helper.app;

/**
 * 页面之间传递的回调的标记接口，由 AppApplication 按类保存。
 */
public interface AppCallBack {
}
