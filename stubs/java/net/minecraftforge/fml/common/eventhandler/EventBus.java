/* Stand-in for Forge 1.8.9's net.minecraftforge.fml.common.eventhandler.EventBus: register keeps each public
 * @SubscribeEvent method of the object under its one parameter type; post calls, in registration order, every
 * method whose type the event is an instance of. A handler's exception propagates to the poster. */
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus
{
    private record Listener(Class<?> type, Object target, Method method) {}

    private final List<Listener> listeners = new ArrayList<>();

    public void register(Object target)
    {
        for (Method method : target.getClass().getMethods())
        {
            if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterCount() == 1)
            {
                listeners.add(new Listener(method.getParameterTypes()[0], target, method));
            }
        }
    }

    public void post(Object event)
    {
        for (Listener listener : listeners)
        {
            if (listener.type().isInstance(event))
            {
                try
                {
                    listener.method().invoke(listener.target(), event);
                }
                catch (InvocationTargetException e)
                {
                    throw new RuntimeException(e.getCause());
                }
                catch (IllegalAccessException e)
                {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
