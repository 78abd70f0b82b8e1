// Stand-in for the SMS verification SDK's EventHandler: told the outcome of a verification.
package cn.smssdk;

public abstract class EventHandler {
    public abstract void afterEvent(int event, int result, Object data);
}
