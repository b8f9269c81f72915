// Stand-in for CGLib-for-Android's MethodProxy (leo.android.cglib.proxy): names the intercepted
// method, here a java.lang.reflect.Method.
package leo.android.cglib.proxy;

import java.lang.reflect.Method;

public class MethodProxy {

    private final Method method;

    public MethodProxy(Method method) {
        this.method = method;
    }

    public String getMethodName() {
        return method.getName();
    }
}
