/*
 * An immutable carrier posted through EventBus; receivers switch on getType and cast the two Pair
 * values as that type requires, since the generics are lost once posted.
 */
package app.common.base.utils.event;

import androidx.core.util.Pair;

/**
 * The one EventBus message of the app: a type code and a pair of values whose meaning depends on
 * the type.
 */
public class EventMessage<A, B> {
    private final int type;
    private final Pair<A, B> data;

    public EventMessage(int type, Pair<A, B> data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Pair<A, B> getData() {
        return data;
    }
}
