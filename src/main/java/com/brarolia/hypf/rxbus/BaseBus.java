package com.brarolia.hypf.rxbus;

import io.reactivex.Scheduler;

public class BaseBus {
    static Scheduler mainScheduler;

    public static void config(Scheduler main, Scheduler background) {
        mainScheduler = main;
    }
}
