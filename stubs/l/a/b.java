// Stand-in for TypeBuilder's type-capturing helper, under the short name the app's code uses (l.a.b):
// new b<List<X>>(){}.getType() gives the type argument of the anonymous subclass.
package l.a;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class b<T> {

    private final Type type;

    protected b() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalArgumentException("type argument missing");
        }
        type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
