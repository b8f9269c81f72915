// Stand-in for the TypeBuilder library (ikidou), which no registry serves: newInstance(raw) starts a
// parameterised type, addTypeParam(arg) adds a type argument, build() builds the
// java.lang.reflect.Type (e.g. Outer<Inner> for Gson).
package ikidou.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TypeBuilder {

    private final Class<?> raw;
    private final List<Type> args = new ArrayList<>();

    private TypeBuilder(Class<?> raw) {
        this.raw = raw;
    }

    public static TypeBuilder newInstance(Class<?> raw) {
        return new TypeBuilder(raw);
    }

    public TypeBuilder addTypeParam(Type arg) {
        args.add(arg);
        return this;
    }

    public Type build() {
        if (args.isEmpty()) {
            return raw;
        }
        final Type[] arguments = args.toArray(new Type[0]);
        final Type owner = raw.getEnclosingClass();
        return new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return arguments.clone();
            }

            @Override
            public Type getRawType() {
                return raw;
            }

            @Override
            public Type getOwnerType() {
                return owner;
            }

            @Override
            public boolean equals(Object o) {
                if (!(o instanceof ParameterizedType)) {
                    return false;
                }
                ParameterizedType other = (ParameterizedType) o;
                return raw.equals(other.getRawType()) && Arrays.equals(arguments, other.getActualTypeArguments());
            }

            @Override
            public int hashCode() {
                return raw.hashCode() ^ Arrays.hashCode(arguments);
            }

            @Override
            public String toString() {
                StringBuilder sb = new StringBuilder(raw.getName()).append('<');
                for (int n = 0; n < arguments.length; n++) {
                    sb.append(n == 0 ? "" : ", ").append(arguments[n].getTypeName());
                }
                return sb.append('>').toString();
            }
        };
    }
}
