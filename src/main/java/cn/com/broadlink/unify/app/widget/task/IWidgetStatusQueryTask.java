/*
 * Contract for a repeatable widget status query: an interval plus a run step.
 */
package cn.com.broadlink.unify.app.widget.task;

public interface IWidgetStatusQueryTask {

    int intervalTime();

    void run();
}
