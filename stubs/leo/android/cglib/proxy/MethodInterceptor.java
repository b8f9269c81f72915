// Stand-in for CGLib-for-Android's MethodInterceptor (leo.android.cglib.proxy), which no registry
// serves: the callback a generated proxy hands each call to.
package leo.android.cglib.proxy;

public interface MethodInterceptor {

    Object intercept(Object object, Object[] args, MethodProxy methodProxy) throws Exception;
}
