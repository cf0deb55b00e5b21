// Stand-in for SafeWebViewBridge (cn.pedant.SafeWebViewBridge), which no registry serves: a plain WebChromeClient that keeps the bridge's name and class; it injects no bridge.
package cn.pedant.SafeWebViewBridge;

import android.webkit.WebChromeClient;

public class InjectedChromeClient extends WebChromeClient {

    protected final String injectedName;
    protected final Class injectedCls;

    public InjectedChromeClient(String injectedName, Class injectedCls) {
        this.injectedName = injectedName;
        this.injectedCls = injectedCls;
    }
}
