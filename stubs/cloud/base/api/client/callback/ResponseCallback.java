// Stand-in for the cloud SDK's ResponseCallback (cloud.base.api.client.callback): told on the main
// thread with the answer, decoded into the type the subclass names.
package cloud.base.api.client.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ResponseCallback<T> {
    public void onResponse(T response) {
    }

    /** T, as the subclass declares it. */
    public Type getResponseType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
