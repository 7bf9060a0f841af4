package com.alnedex.network.resp;

/** Balance of one score type (integral query). */
public class AlnedexIntegralResult {
    private int current;

    public int getCurrent() {
        return current;
    }
}
