// Stand-in for the AndroidEventBus library (org.simple.eventbus): an event bus that registers the
// @Subscriber methods of an object by tag and parameter type, posts events to them on their thread mode,
// and unregisters them.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Subscriptions live in one copy-on-write list that register, unregister and post share; post
 * walks it and calls each subscription whose tag matches and whose boxed parameter type fits the
 * event. This stub keeps no sticky events and has only the MAIN thread mode, unlike
 * AndroidEventBus, which also offers sticky posting and the POST and ASYNC modes.
 */
public class EventBus {
    public static final String DEFAULT_TAG = "default_tag";

    private static final EventBus DEFAULT = new EventBus();

    private static final Map<Class<?>, Class<?>> BOXES = new HashMap<>();

    static {
        BOXES.put(int.class, Integer.class);
        BOXES.put(long.class, Long.class);
        BOXES.put(boolean.class, Boolean.class);
        BOXES.put(double.class, Double.class);
        BOXES.put(float.class, Float.class);
        BOXES.put(short.class, Short.class);
        BOXES.put(byte.class, Byte.class);
        BOXES.put(char.class, Character.class);
    }

    private static final class Subscription {
        final Object target;
        final Method method;
        final String tag;
        final Class<?> paramType;
        final ThreadMode mode;

        Subscription(Object target, Method method, Subscriber annotation) {
            this.target = target;
            this.method = method;
            this.tag = annotation.tag();
            Class<?> type = method.getParameterTypes()[0];
            this.paramType = BOXES.containsKey(type) ? BOXES.get(type) : type;
            this.mode = annotation.mode();
        }

        boolean accepts(String postTag, Object event) {
            if (!tag.equals(postTag)) {
                return false;
            }
            if (event == null) {
                return !method.getParameterTypes()[0].isPrimitive();
            }
            return paramType.isInstance(event);
        }
    }

    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private volatile Handler mainHandler;

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        unregister(subscriber);
        List<Subscription> found = new ArrayList<>();
        // a method overridden in a subclass is registered once
        java.util.Set<String> signatures = new java.util.HashSet<>();
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                    || name.startsWith("androidx.") || name.startsWith("kotlin.")) {
                break;
            }
            for (Method method : c.getDeclaredMethods()) {
                Subscriber annotation = method.getAnnotation(Subscriber.class);
                if (annotation != null && method.getParameterTypes().length == 1
                        && (java.lang.reflect.Modifier.isPrivate(method.getModifiers())
                        || signatures.add(method.getName() + "(" + method.getParameterTypes()[0].getName() + ")"))) {
                    method.setAccessible(true);
                    found.add(new Subscription(subscriber, method, annotation));
                }
            }
        }
        subscriptions.addAll(found);
    }

    public void unregister(Object subscriber) {
        List<Subscription> gone = new ArrayList<>();
        for (Subscription s : subscriptions) {
            if (s.target == subscriber) {
                gone.add(s);
            }
        }
        subscriptions.removeAll(gone);
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(Object event, String tag) {
        for (Subscription s : subscriptions) {
            if (s.accepts(tag, event)) {
                deliver(s, event);
            }
        }
    }

    private void deliver(final Subscription s, final Object event) {
        if (s.mode == ThreadMode.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // the subscriber may have been unregistered in the meantime
                    if (subscriptions.contains(s)) {
                        invoke(s, event);
                    }
                }
            });
        } else {
            invoke(s, event);
        }
    }

    private static void invoke(Subscription s, Object event) {
        try {
            s.method.invoke(s.target, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
