// Stand-in for the old WeChat SDK type com.tencent.mm.sdk.modelbase.BaseReq (not served).
package com.tencent.mm.sdk.modelbase;

/** A request from WeChat to the app; a type only. */
public abstract class BaseReq {
}
