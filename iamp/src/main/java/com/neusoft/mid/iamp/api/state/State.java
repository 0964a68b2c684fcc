/*
 * Lifecycle states numbered in declaration order; toString gives the number, so STARTED prints as
 * "4" rather than its name.
 */
package com.neusoft.mid.iamp.api.state;

public enum State {
    UNKNOW(0),
    INITIATING(1),
    INITIATIED(2),
    STARTING(3),
    STARTED(4),
    STOPING(5),
    STOPED(6);
    private final int state;

    private State(int state) {
        this.state = state;
    }

    @Override
    public String toString(){
        return ""+this.state;
    }
}
