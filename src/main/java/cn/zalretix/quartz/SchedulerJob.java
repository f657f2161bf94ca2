/*
 * Quartz job base whose execute only delegates to the subclass's jobExecute, passing the execution
 * context unchanged.
 */
package cn.zalretix.quartz;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Quartz定时任务,由子类实现jobExecute
 */
public abstract class SchedulerJob implements Job {

	public abstract void jobExecute(JobExecutionContext cxt) throws JobExecutionException;

	@Override
	public void execute(JobExecutionContext cxt) throws JobExecutionException {
		jobExecute(cxt);
	}
}
