/*
 * Common base for POST requests: it carries the HttpServer annotation with Conn.SERVICE and the
 * HttpSecret annotation once, so each POST class only adds its own HttpInlet path.
 */
package com.mivinia.yke.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyPost;
import com.fenrilio.helper.http.note.HttpSecret;
import com.fenrilio.helper.http.note.HttpServer;

@HttpServer(Conn.SERVICE)
@HttpSecret("Keys")
public abstract class BaseAsyPost<T> extends AsyPost<T>{
    public BaseAsyPost(AsyCallBack<T> callBack) {
        super(callBack);
    }
}
