package lib.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type at compile time: {@code new GenericType<List<Foo>>() {}.getType()}
 * gives the full {@code List<Foo>} type, e.g. for Gson.
 */
public abstract class GenericType<T> {

    private final Type type;

    protected GenericType() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("GenericType must be created with a type argument");
        }
        type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
