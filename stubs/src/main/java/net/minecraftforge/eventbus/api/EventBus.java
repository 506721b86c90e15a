// Stand-in for Forge's event bus: static @SubscribeEvent methods, called by event type and priority.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class EventBus {
    private final List<Method> listeners = new ArrayList<>();

    /** Registers every static @SubscribeEvent method of the class, as Forge does for @EventBusSubscriber classes. */
    public void register(Class<?> subscriber) {
        for (Method method : subscriber.getDeclaredMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                method.setAccessible(true);
                listeners.add(method);
            }
        }
        listeners.sort(Comparator.comparing(method -> method.getAnnotation(SubscribeEvent.class).priority()));
    }

    /**
     * Calls the listeners of the event's type and its supertypes, HIGHEST first, skipping those that do not
     * receive canceled events once it is canceled; returns whether it was canceled.
     */
    public boolean post(Event event) {
        for (Method listener : List.copyOf(listeners)) {
            if (listener.getParameterTypes()[0].isInstance(event)
                    && (!event.isCanceled() || listener.getAnnotation(SubscribeEvent.class).receiveCanceled())) {
                try {
                    listener.invoke(null, event);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException cause ? cause : new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return event.isCanceled();
    }
}
