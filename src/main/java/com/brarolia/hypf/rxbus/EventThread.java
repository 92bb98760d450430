package com.brarolia.hypf.rxbus;

public enum EventThread {
    MAIN
}
