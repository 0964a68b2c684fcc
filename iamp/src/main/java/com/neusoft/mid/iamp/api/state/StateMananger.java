/*
 * Guards the lifecycle order stopped, initiating, initiated, starting, started, stopping, stopped.
 * Each method moves one step only from its expected state; otherwise it returns false and leaves
 * the state unchanged.
 */
package com.neusoft.mid.iamp.api.state;

public class StateMananger {
    /**
     * Starts stopped, so beginInit is the only call that can succeed first.
     */
    private State state = State.STOPED;
    
    //已停止,正在初始化
    public boolean beginInit(){
        if(state != State.STOPED){return false;}
        state = State.INITIATING;
        return true;
    }
    //正在初始化，已初始化
    public boolean endInit(){
        if(state != State.INITIATING){return false;}
        state = State.INITIATIED;
        return true;
    }
  //已初始化，正在启动
    public boolean beginStart(){
        if(state != State.INITIATIED){return false;}
        state = State.STARTING;
        return true;
    }
  //正在启动，已启动
    public boolean endStart(){
        if(state != State.STARTING){return false;}
        state = State.STARTED;
        return true;
    }
  //已初始化/已启动，正在停止
    public boolean beginStop(){
        // Stopping may begin right after init, without a start.
        if(state != State.INITIATIED && state != State.STARTED){return false;}
        state = State.STOPING;
        return true;
    }
  //正在停止，已停止
    public boolean endStop(){
        if(state != State.STOPING){return false;}
        state = State.STOPED;
        return true;
    }
}
