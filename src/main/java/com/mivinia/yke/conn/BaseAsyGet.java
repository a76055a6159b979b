/*
 * Common base for GET requests: it carries the HttpServer annotation with Conn.SERVICE and the
 * HttpSecret annotation once, so each GET class only adds its own HttpInlet path.
 */
package com.mivinia.yke.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyGet;
import com.fenrilio.helper.http.note.HttpSecret;
import com.fenrilio.helper.http.note.HttpServer;

@HttpServer(Conn.SERVICE)
@HttpSecret("Keys")
public abstract class BaseAsyGet<T> extends AsyGet<T>{
    public BaseAsyGet(AsyCallBack<T> callBack) {
        super(callBack);
    }
}
