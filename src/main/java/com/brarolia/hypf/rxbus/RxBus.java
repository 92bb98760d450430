package com.brarolia.hypf.rxbus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus extends BaseBus {
    private static final RxBus DEFAULT = new RxBus();
    private final Subject<Object[]> bus = PublishSubject.<Object[]>create().toSerialized();
    private final Map<Object, List<Disposable>> subscriptions = new ConcurrentHashMap<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void register(Object target) {
        unregister(target);
        List<Disposable> list = new ArrayList<>();
        for (Method method : target.getClass().getDeclaredMethods()) {
            RxSubscribe subscribe = method.getAnnotation(RxSubscribe.class);
            if (subscribe == null) {
                continue;
            }
            method.setAccessible(true);
            list.add(bus.filter(event -> (int) event[0] == subscribe.code())
                    .observeOn(mainScheduler)
                    .subscribe(event -> method.invoke(target, event[1])));
        }
        subscriptions.put(target, list);
    }

    public void unregister(Object target) {
        List<Disposable> list = subscriptions.remove(target);
        if (list != null) {
            for (Disposable disposable : list) {
                disposable.dispose();
            }
        }
    }

    public void post(int code, Object event) {
        bus.onNext(new Object[]{code, event});
    }
}
