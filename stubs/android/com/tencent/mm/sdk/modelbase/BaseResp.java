// Stand-in for the old WeChat SDK type com.tencent.mm.sdk.modelbase.BaseResp (not served).
package com.tencent.mm.sdk.modelbase;

/** A response from WeChat to the app; a type only. */
public abstract class BaseResp {
}
